/*
 * Two launch triggers; getEntries returns them as an immutable list in declaration order.
 */
package app.compliance;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LaunchReason {
    COLD_START,
    NETWORK_RECOVERED;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<LaunchReason> getEntries() {
        return $ENTRIES;
    }
}
