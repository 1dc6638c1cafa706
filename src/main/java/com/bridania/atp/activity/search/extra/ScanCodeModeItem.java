/*
 * A scan-code mode item with its label, type 11 and code "13", and multi-select off.
 */
package com.bridania.atp.activity.search.extra;

/**
 * 扫码搜书模式
 */
public final class ScanCodeModeItem extends BaseModeItem {
    public ScanCodeModeItem() {
        super.setTabName("扫码搜书");
        super.setModeType(11);
        super.setModeCode("13");
        super.setMultiSelect(false);
    }
}
