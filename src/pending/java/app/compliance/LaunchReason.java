package app.compliance;

import xm.a_2;
import xm.b_2;

public enum LaunchReason {
    COLD_START,
    NETWORK_RECOVERED;

    /**
     * Built once from values(), so getEntries returns the same object on every call.
     */
    private static final a_2 $ENTRIES = b_2.a(values());

    public static a_2<LaunchReason> getEntries() {
        return $ENTRIES;
    }
}
