/*
 * Stores a boolean show flag per user id through PrefsFacade and logs each read and write. Key
 * maps an id to the key grade_<id> in the GradeUtils namespace, with false as its default value. A
 * new Key is built on every call, so only the id decides which entry is touched.
 */
package com.bridania.atp.utils;

import app.core.PrefsFacade;
import app.kv.StoreKey;
import app.util.LogKt;

public final class GradeUtils {
    public static final GradeUtils INSTANCE;

    public static final class Key implements StoreKey {
        private final long id;

        public final long getId() {
            return this.id;
        }

        public Key(long id) {
            this.id = id;
        }

        @Override
        public String getKey() {
            // For example, id 42 gives grade_42, so each id gets its own entry.
            return "grade_" + this.id;
        }

        @Override
        public String getNameSpace() {
            return "GradeUtils";
        }

        @Override
        public boolean isUser() {
            return false;
        }

        @Override
        public Object getDefaultValue() {
            return Boolean.FALSE;
        }
    }

    static {
        INSTANCE = new GradeUtils();
    }

    public final boolean isShow(long uid) {
        boolean isEnabled = PrefsFacade.isEnabled(new Key(uid));
        LogKt.logDebug(this, "isShow :: uid = " + uid + ", isShow=" + isEnabled);
        return isEnabled;
    }

    public final void save(long uid, boolean show) {
        LogKt.logDebug(this, "save :: uid = " + uid + ",show=" + show);
        PrefsFacade.setFlag(new Key(uid), show);
    }
}
