/*
 * Three consent states; getEntries returns an immutable list built once from values(), in
 * declaration order.
 */
package app.compliance;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ConsentState {
    UNINITIALIZED,
    COMPLIANT,
    NON_COMPLIANT;

    private static final EnumEntries<ConsentState> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ConsentState> getEntries() {
        return $ENTRIES;
    }
}
