package app.compliance;

import xm.a_2;
import xm.b_2;

public enum ConsentState {
    UNINITIALIZED,
    COMPLIANT,
    NON_COMPLIANT;

    /**
     * Built once from values(), so getEntries returns the same object on every call.
     */
    private static final a_2<ConsentState> $ENTRIES = b_2.a(values());

    public static a_2<ConsentState> getEntries() {
        return $ENTRIES;
    }
}
