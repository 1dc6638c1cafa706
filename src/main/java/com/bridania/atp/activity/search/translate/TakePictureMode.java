/*
 * Lists the two capture modes; getEntries returns a Kotlin EnumEntries list built once from
 * values().
 */
package com.bridania.atp.activity.search.translate;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TakePictureMode {
    TAKE_PICTURE_TRANSLATE,
    TAKE_PICTURE_WORD;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<TakePictureMode> getEntries() {
        return $ENTRIES;
    }
}
