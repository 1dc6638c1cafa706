/*
 * Lists the two translation directions; getEntries returns a Kotlin EnumEntries list built once
 * from values().
 */
package com.bridania.atp.activity.search.translate;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TranslateMode {
    ENGLISH_TO_CHINESE,
    CHINESE_TO_ENGLISH;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<TranslateMode> getEntries() {
        return $ENTRIES;
    }
}
