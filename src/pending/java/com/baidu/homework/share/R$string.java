/*
 * Integer string resource ids for share texts, titles, and error and status messages, each
 * referenced by field name.
 */
package com.baidu.homework.share;

public final class R$string {
    public static final int app_download_link = 2131755044;
    /**
     * Same name as the string QQShareHelper puts into its QQ image and link requests under the
     * appName key.
     */
    public static final int app_name = 2131755045;
    public static final int autoanswer_share_content = 2131755048;
    public static final int autoanswer_share_content_new = 2131755049;
    public static final int autoanswer_share_dialog_title = 2131755050;
    public static final int autoanswer_share_title = 2131755051;
    public static final int common_agreement_text = 2131755118;
    public static final int common_back = 2131755132;
    public static final int common_downloading = 2131755147;
    public static final int common_share_fail = 2131755242;
    public static final int common_share_fail_nosd = 2131755243;
    public static final int common_share_invite = 2131755244;
    public static final int common_share_prepare = 2131755245;
    public static final int common_share_share = 2131755246;
    public static final int common_share_sina_weibo_fail = 2131755247;
    public static final int common_share_succes = 2131755248;
    public static final int common_share_weixin_fail = 2131755249;
    public static final int common_timeline_unsupport = 2131755261;
    public static final int common_vcode_error = 2131755279;
    public static final int common_vcode_input_tip = 2131755280;
    public static final int common_vcode_load_fail = 2131755281;
    public static final int common_vcode_refresh = 2131755282;
    public static final int common_vcode_refresh_fail = 2131755283;
    public static final int common_vcode_submit = 2131755284;
    public static final int common_vcode_title = 2131755285;
    public static final int common_weixin_api_not_supported = 2131755292;
    public static final int common_weixin_not_installed = 2131755293;
    /**
     * Same name as the string that ShareUtils' static block reads into shareIconResUrl when the
     * class loads.
     */
    public static final int share_icon_res_url = 2131755580;
    public static final int share_invite_content = 2131755581;
    public static final int share_invite_content_not_login = 2131755582;
    public static final int share_weibo_invite_content = 2131755583;
    public static final int share_weibo_invite_content_not_login = 2131755584;
    public static final int user_invitation_title = 2131755606;
    public static final int vacation_parsing_share_content = 2131755633;
    public static final int vacation_parsing_share_dialog_title_block = 2131755634;
}
