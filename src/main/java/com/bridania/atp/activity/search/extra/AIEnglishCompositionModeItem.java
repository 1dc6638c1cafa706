/*
 * Configures a camera mode item in its constructor with the same label, code "10" and toast as the
 * type-7 composition item, but type 8 and its own icon.
 */
package com.bridania.atp.activity.search.extra;

import com.dradenor.camera.R;

public final class AIEnglishCompositionModeItem extends BaseModeItem {

    public AIEnglishCompositionModeItem() {
        super.setTabName("拍作文");
        super.setModeType(8);
        super.setModeCode("10");
        super.setToastText("手机平行纸面，对准作文题目要求");
        super.setIconRes(R.drawable.camera_composition_port);
        super.setMultiSelect(true);
        super.setDualCamera(true);
        super.setExpanded(true);
    }
}
