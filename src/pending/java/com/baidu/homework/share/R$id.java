package com.baidu.homework.share;

/**
 * Integer view ids for the share dialogs, lists and poster, each referenced by field name when
 * views are looked up.
 */
public final class R$id {
    public static final int cancel_tv = 2131296544;
    public static final int common_share_cancel_button = 2131296626;
    public static final int common_share_ll_container = 2131296627;
    public static final int shareImageView = 2131298423;
    public static final int shareView = 2131298424;
    public static final int share_imageView = 2131298427;
    public static final int share_list01 = 2131298428;
    public static final int share_list02 = 2131298429;
    public static final int share_recycle_view = 2131298430;
    public static final int share_text = 2131298431;
    public static final int tv_qq = 2131298747;
    public static final int tv_qqzone = 2131298748;
    public static final int tv_wx = 2131298779;
    public static final int tv_wxcircle = 2131298780;
}
