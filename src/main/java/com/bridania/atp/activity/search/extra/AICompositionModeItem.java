/*
 * Configures a camera mode item in its constructor: tab label, type 7, code "10", toast hint and
 * book icon, with multi-select, dual-camera and expanded on.
 */
package com.bridania.atp.activity.search.extra;

import com.dradenor.camera.R;

/**
 * AI作文拍照模式
 */
public final class AICompositionModeItem extends BaseModeItem {

    public AICompositionModeItem() {
        super.setTabName("拍作文");
        super.setModeType(7);
        super.setModeCode("10");
        super.setToastText("手机平行纸面，对准作文题目要求");
        super.setIconRes(R.drawable.camera_composition_book);
        super.setMultiSelect(true);
        super.setDualCamera(true);
        super.setExpanded(true);
    }
}
