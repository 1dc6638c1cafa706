/*
 * Saves a single boolean show flag through PrefsFacade and logs each write. The nested Key is a
 * singleton naming the key "Key" in the TopicsUpdateTipUtils namespace, with false as its default.
 * Callers use the shared Key.INSTANCE because its constructor is private.
 */
package com.bridania.atp.utils;

import app.core.PrefsFacade;
import app.kv.StoreKey;
import app.util.AndroidKt;

public final class TopicsUpdateTipUtils {
    public static final TopicsUpdateTipUtils INSTANCE;

    public static final class Key implements StoreKey {

        public static final Key INSTANCE;

        static {
            INSTANCE = new Key();
        }

        private Key() {
        }

        @Override
        public String getKey() {
            return "Key";
        }

        @Override
        public String getNameSpace() {
            return "TopicsUpdateTipUtils";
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
        INSTANCE = new TopicsUpdateTipUtils();
    }

    public final void save(boolean show) {
        AndroidKt.logChat(this, "save :: show=" + show);
        // Every call writes the same key, so each save replaces the value from the previous one.
        PrefsFacade.setFlag(Key.INSTANCE, show);
    }
}
