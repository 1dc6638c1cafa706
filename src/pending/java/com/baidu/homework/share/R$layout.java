package com.baidu.homework.share;

/**
 * Integer layout ids for the share dialog, its item and list views, and the share poster.
 */
public final class R$layout {
    public static final int common_dialog_new_share = 2131492994;
    public static final int common_dialog_new_share_item_view = 2131492995;
    public static final int common_dialog_new_share_recycleview = 2131492996;
    public static final int common_share_poster_view = 2131493013;
}
