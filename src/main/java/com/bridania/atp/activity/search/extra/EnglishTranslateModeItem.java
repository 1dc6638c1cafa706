/*
 * A TranslateModeItem variant with type 2 and code "12"; the type-3 variant shares that code, so
 * only type and icon differ.
 */
package com.bridania.atp.activity.search.extra;

import com.dradenor.camera.R;

public final class EnglishTranslateModeItem extends TranslateModeItem {
    public EnglishTranslateModeItem() {
        super.setModeType(2);
        super.setModeCode("12");
        super.setIconRes(R.drawable.camera_icon_english_translation);
    }
}
