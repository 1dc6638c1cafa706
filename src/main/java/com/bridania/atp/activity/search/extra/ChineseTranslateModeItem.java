/*
 * A TranslateModeItem variant that sets mode type 3, mode code "12" and its own icon.
 */
package com.bridania.atp.activity.search.extra;

import com.dradenor.camera.R;

public final class ChineseTranslateModeItem extends TranslateModeItem {
    public ChineseTranslateModeItem() {
        super.setModeType(3);
        super.setModeCode("12");
        super.setIconRes(R.drawable.camera_icon_chinese_translation);
    }
}
