/*
 * Integer drawable ids for the share screens. common_share_dialog_copy_url is the name the
 * copy-link entry in ShareUtils uses for its icon.
 */
package com.baidu.homework.share;

public final class R$drawable {
    public static final int common_image_list_placeholder_loading = 2131231111;
    public static final int common_share_dialog_copy_url = 2131231131;
    public static final int qq_zone = 2131232178;
    public static final int share_qq = 2131232329;
    public static final int wechat_circle = 2131232531;
    public static final int wechat_friends = 2131232532;
}
