/*
 * Integer color resource ids for the share screens, referenced by field name.
 */
package com.baidu.homework.share;

public final class R$color {
    public static final int share_c1_2 = 2131100245;
    public static final int share_t_3 = 2131100246;
    public static final int weibo_activity_background = 2131100717;
}
