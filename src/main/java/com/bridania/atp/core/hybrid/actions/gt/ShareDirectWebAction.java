/*
 * Handles "directShare" by reading share fields from the page payload, substituting defaults for
 * missing ones, and handing them to ShareHelper. When a base64 image is given with style 1 or 5,
 * the share goes through the asynchronous base64 image path, which takes no result listener.
 * Otherwise the share runs with a listener that reports success and share type to the page through
 * the stored callback. Any exception is printed and not passed on.
 */
package com.bridania.atp.core.hybrid.actions.gt;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.share.ShareUtils;
import com.bridania.atp.core.hybrid.ShareHelper;
import com.dradenor.annotation.FeAction;
import com.bridania.atp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@FeAction(name = "directShare")
public class ShareDirectWebAction extends WebAction {

    private static final String ACTION_SHARE_PARAM_STYLE = "share_style";
    private static final String ACTION_SHARE_PARAM_TITLE = "share_title";
    private static final String ACTION_SHARE_PARAM_TEXT = "share_text";
    private static final String ACTION_SHARE_PARAM_IMG = "share_img";
    private static final String ACTION_SHARE_PARAM_IMGBASE64 = "imgBase64";
    private static final String ACTION_SHARE_PARAM_ORIGIN = "share_origin";
    private static final String ACTION_SHARE_PARAM_TEXT_WEIBO = "share_text_weibo";
    private static final String ACTION_SHARE_PARAM_URL = "share_url";
    private static final String ACTION_SHARE_PARAM_SHARE_FILE = "share_file";
    private static final String ACTION_SHARE_PARAM_SHARE_FILE_EXTENSION = "share_file_extension";
    private static final String ACTION_SHARE_PARAM_ST = "st";
    private static final String ACTION_SHARE_PARAM_SHARE_MINI_PROGRAM_TYPE = "share_program_type";
    private static final String ACTION_SHARE_PARAM_SHARE_MINI_PROGRAM_PATH = "share_program_path";
    private static final String ACTION_SHARE_PARAM_SHARE_MINI_PROGRAM_PAGE = "share_program_page";
    private static final String ACTION_SHARE_PARAM_SHARE_MINI_PROGRAM_IMAGE = "share_program_image";
    private static final String ACTION_SHARE_PARAM_SHARE_TYPE = "share_type";
    /**
     * Overwritten on every onAction. The result listener reads this field rather than the
     * parameter, so it reports to whichever callback the latest call stored.
     */
    private HybridWebView.ActionCallback callback;

    @Override
    public void onAction(Activity mActivity, JSONObject data, HybridWebView.ActionCallback callback) {
        this.callback = callback;
        try {
            // The click statistic is recorded before any parameter is read, so it counts even when
            // the share later fails.
            StatisticsBase.statEvent("WEBVIEW_SHARE_CLICK");

            // A missing title falls back to a fixed default text, and the other text fields fall
            // back to "".
            String sharetitle = data.optString(ACTION_SHARE_PARAM_TITLE, "学习助手");
            String sharetext = data.optString(ACTION_SHARE_PARAM_TEXT, "");
            String shareimg = data.optString(ACTION_SHARE_PARAM_IMG, "");
            String shareimgOrigin = data.optString(ACTION_SHARE_PARAM_ORIGIN, "");
            String shareTextWeibo = data.optString(ACTION_SHARE_PARAM_TEXT_WEIBO, "");
            // A missing URL falls back to the common_share_yingyongbao string resource; a null
            // activity makes this line throw inside the try.
            String shareurl = data.optString(ACTION_SHARE_PARAM_URL, mActivity.getString(R.string.common_share_yingyongbao));
            String sharefile = data.optString(ACTION_SHARE_PARAM_SHARE_FILE, "");
            String sharefileExtension = data.optString(ACTION_SHARE_PARAM_SHARE_FILE_EXTENSION, ""); // 分享的文件后缀
            String miniProgramType = data.optString(ACTION_SHARE_PARAM_SHARE_MINI_PROGRAM_TYPE, "");
            String miniProgramPath = data.optString(ACTION_SHARE_PARAM_SHARE_MINI_PROGRAM_PATH, "");
            String miniProgramPage = data.optString(ACTION_SHARE_PARAM_SHARE_MINI_PROGRAM_PAGE, "");
            String miniProgramImage = data.optString(ACTION_SHARE_PARAM_SHARE_MINI_PROGRAM_IMAGE, "");
            String imgBase64 = data.optString(ACTION_SHARE_PARAM_IMGBASE64, "");

            // A missing st defaults to SHARE_NG's ordinal.
            int modeNumber = data.optInt(ACTION_SHARE_PARAM_ST, ShareUtils.ShareMode.SHARE_NG.ordinal());

            // The two clamps keep the index inside ShareMode.values(), so values()[modeNumber]
            // cannot go out of range. For example, st = -2 becomes 0, and st = 99 becomes the last
            // ordinal.
            modeNumber = Math.max(modeNumber, 0);
            modeNumber = Math.min(modeNumber, ShareUtils.ShareMode.values().length - 1);

            // A missing share_type gives 0, so the list always holds exactly one entry.
            int type = data.optInt(ACTION_SHARE_PARAM_SHARE_TYPE);
            List<Integer> typeList = new ArrayList<>();
            typeList.add(type);
            int style = data.optInt(ACTION_SHARE_PARAM_STYLE, 0);
            // 样式5按样式1处理
            if (style == 5) {
                style = 1;
            }
            // Style 5 has already been mapped to 1 here, so both styles take the base64 path when
            // imgBase64 is non-empty.
            if (!TextUtils.isEmpty(imgBase64) && style == 1) {
                ShareHelper.INSTANCE.shareBase64ImageAsync(mActivity, sharetitle, sharetext, imgBase64,
                        shareTextWeibo, shareurl, sharefile, sharefileExtension, typeList);
            } else {
                ShareHelper.INSTANCE.shareWithCallback(mActivity, sharetitle, sharetext, shareimg, shareTextWeibo,
                        shareurl, sharefile, sharefileExtension, miniProgramType, miniProgramPath, miniProgramPage,
                        miniProgramImage, shareimgOrigin, typeList, style, ShareUtils.ShareMode.values()[modeNumber],
                        (isOk, shareType) -> {
                        // Reports the share outcome to the stored callback as the result
                        // JSON.
                        if (this.callback != null) {
                            this.callback.call(app.share.ShareHelper.buildResultJson(isOk, shareType));
                        }
                    });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
