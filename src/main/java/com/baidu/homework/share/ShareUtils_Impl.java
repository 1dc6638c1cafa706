/*
 * Turns a ShareParams request into a share to QQ friends, QZone, the WeChat session or timeline,
 * Weibo or the clipboard, selected by integer types 0 to 5. showShareDialog and directShare both
 * validate the request, derive a ShareMode from requestType and, when a page has to become an
 * image, capture it asynchronously before going on; the dialog path builds a grid whose item
 * clicks, like directShare, end in doShare. doShare hands off to a to* method that branches on
 * shareMode, often downloads an image or file first, and passes it to QQShareHelper or
 * WXShareHelper. Each of those calls carries a callback from a bind* method, which relays start,
 * success, cancel and error to the caller's ShareCallback and logs statistics. The public
 * share*To* methods reuse the same binders for single shares outside the dialog, and the
 * shareRootView field, set when a dialog is built, decides which DialogHelper later dismissals
 * use.
 */
package com.baidu.homework.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.utils.FileUtils;
import com.baidu.homework.share.widgets.ShareListView;

import app.net.config.ResultCallback;
import dialog.DialogBuilder;
import dialog.DialogHelper;
import display.DensityUtils;
import com.baidu.homework.common.utils.ReflectUtils;
import app.share3.ShareFiles;
import app.share3.ShareStats;
import app.share3.ShareToast;
import app.share3.WebPageCapture;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds no per-request state except shareRootView, so the most recently built dialog also governs
 * dismissals made on behalf of later direct shares.
 */
public class ShareUtils_Impl extends ShareUtils {
    /**
     * Own helper, created in the constructor; it shows the waiting dialog during page capture, is
     * the fallback in getDialogUtil and is handed to shareRootView by initView.
     */
    DialogHelper dialogUtil;
    /**
     * Null until initView runs for the first dialog and never cleared afterwards, so from then on
     * getDialogUtil and getCommonList go through the most recently inflated list view.
     */
    ShareListView shareRootView;

    public ShareUtils_Impl() {
        this.dialogUtil = new DialogHelper();
    }

    public String getShareUrlWithChannelParams(String url, boolean withChannel, int type) {
        if (withChannel) {
            if (type == 0) {
                return appendQueryIntoUrl(url, "sharechannel", "qqFriend", true, "_");
            } else {
                if (type == 1) {
                    return appendQueryIntoUrl(url, "sharechannel", "qqZone", true, "_");
                } else {
                    if (type == 3) {
                        return appendQueryIntoUrl(url, "sharechannel", "wechatCircle", true, "_");
                    } else {
                        if (type == 2) {
                            return appendQueryIntoUrl(url, "sharechannel", "wechatFriend", true, "_");
                        } else if (type == 4) {
                            return appendQueryIntoUrl(url, "sharechannel", "sinaWeibo", true, "_");
                        }
                    }
                }
            }
        }
        return url;
    }

    /**
     * Adds key=value to the URL, or, when the key is already present and append is true, joins the
     * new value onto the old one with separator. An empty url or key returns an empty string. The
     * two cases take different routes: an absent key is concatenated as raw text, while a present
     * key makes the whole query be rebuilt through Uri.Builder, which encodes every value as it
     * appends it.
     */
    private String appendQueryIntoUrl(String url, String key, String value, boolean append, String separator) {
        Uri.Builder builder;
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return "";
        }
        Uri parse = Uri.parse(url);
        // Absent key: the pair goes after "&" when the URL already contains "?" and after "?"
        // otherwise, so "a.com/p?x=1" becomes "a.com/p?x=1&sharechannel=qqZone".
        if (parse.getQueryParameter(key) == null) {
            StringBuilder stringBuilder;
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append(url);
            if (url.contains("?")) {
                stringBuilder = new StringBuilder();
                stringBuilder.append("");
                stringBuilder.append("&");
            } else {
                stringBuilder = new StringBuilder();
                stringBuilder.append("");
                stringBuilder.append("?");
            }
            stringBuilder.append(key);
            stringBuilder2.append(stringBuilder.toString());
            stringBuilder2.append("=");
            stringBuilder2.append(value);
            return stringBuilder2.toString();
        }
        // clearQuery keeps scheme, authority, path and fragment; every parameter is then
        // re-appended in the order getQueryParameterNames yields. That set holds each name once
        // and getQueryParameter returns the first value, so a name repeated in the input comes out
        // once.
        builder = parse.buildUpon();
        builder.clearQuery();
        Iterator<String> it = parse.getQueryParameterNames().iterator();
        while (it.hasNext()) {
            String name = it.next();
            if (key.equals(name)) {
                // Example: "?sharechannel=web&id=7" with value qqFriend and separator "_" yields
                // sharechannel=web_qqFriend&id=7. With append false the old value is replaced
                // instead.
                if (append) {
                    String queryParameter = parse.getQueryParameter(key);
                    // An empty existing value such as "sharechannel=" is replaced rather than
                    // joined, so the result never starts with the separator.
                    if (TextUtils.isEmpty(queryParameter)) {
                        builder.appendQueryParameter(key, value);
                    } else {
                        builder.appendQueryParameter(key, queryParameter + separator + value);
                    }
                } else {
                    builder.appendQueryParameter(key, value);
                }
            } else {
                builder.appendQueryParameter(name, parse.getQueryParameter(name));
            }
        }
        return builder.toString();
    }

    /**
     * Closes the share dialog through whichever helper getDialogUtil picks; doShare and many share
     * callbacks call it, so it may run when no dialog is showing.
     */
    public void dismissViewDialog() {
        getDialogUtil().dismiss();
    }

    @Override
    public DialogHelper getDialogUtil() {
        // Prefers the helper of the list view inflated by initView; before any dialog has been
        // built, this instance's own helper answers.
        return this.shareRootView != null ? this.shareRootView.getDialogUtil() : this.dialogUtil;
    }

    @Override
    public void directShare(ShareParams paramsShareBuilder) {
        // Shares straight to one platform with no dialog; the request must carry exactly one type
        // id, as directShareAction checks.
        directShareParamFormat(paramsShareBuilder);
    }

    /**
     * Validates and normalises the request, then shares at once or after capturing the page.
     * Throws NullPointerException for a null request or a null activity. If prepareShareImage
     * rejects the image inputs, a failure toast is shown and the dialog dismissed.
     * convertShareType runs first so requestType 3 and 4 fix shareMode before requestType 1 is
     * considered.
     */
    public void directShareParamFormat(ShareParams paramsShareBuilder) {
        if (paramsShareBuilder == null) {
            throw new NullPointerException("shareBuilder must not be null");
        } else if (paramsShareBuilder.activity == null) {
            throw new NullPointerException("shareBuilder's activity must not be null");
        } else {
            boolean useDefaultIcon = false;
            boolean paramsValid = ShareFiles.prepareShareImage(paramsShareBuilder.activity, paramsShareBuilder.getImageFile(), paramsShareBuilder.imageUrl, paramsShareBuilder.getExtraId());
            if (!paramsValid) {
                ShareToast.showToastResWithFlag(paramsShareBuilder.activity, R.string.common_share_fail, false);
                dismissViewDialog();
                return;
            }
            convertShareType(paramsShareBuilder);
            // An empty imageUrl is replaced with the default icon URL and the fact remembered;
            // from here on imageUrl is non-empty on every path into directShareAction.
            if (TextUtils.isEmpty(paramsShareBuilder.imageUrl)) {
                paramsShareBuilder.imageUrl = ShareIconSource.ICON_URL.url;
                useDefaultIcon = true;
            }
            // requestType 1 chooses between page capture (no image was supplied) and SHARE, in
            // which the to* methods download imageUrl and share it as a picture. Other requestType
            // values keep the mode set by convertShareType or the caller.
            if (paramsShareBuilder.requestType == 1) {
                if (useDefaultIcon) {
                    // Without an image, the shared page is captured into an image first
                    paramsShareBuilder.shareMode = ShareMode.SHARE_URL2IMG;
                    // The waiting dialog goes through the own helper directly, not getDialogUtil,
                    // and the capture callback dismisses it whatever the result.
                    dialogUtil.showWaitingDialog(paramsShareBuilder.activity, "处理中...");
                    final File shareFile = ShareFiles.getShareFile(1);
                    WebPageCapture.loadAndCapture(paramsShareBuilder.activity, paramsShareBuilder.shareUrl, shareFile, new ResultCallback<Integer>() {
                        @Override
                        public void callback(Integer result) {
                            dialogUtil.dismissWaitingDialog();
                            // A result of 0 means the capture succeeded: the captured file becomes
                            // the image file and the share continues in SHARE_URL2IMG mode. Any
                            // other result only shows a toast and nothing is shared.
                            if (result.intValue() == 0) {
                                paramsShareBuilder.setImageFile(shareFile);
                                directShareAction(paramsShareBuilder);
                                return;
                            }
                            ShareToast.showShareToast("图片生成失败，请稍后重试");
                        }
                    });
                    // Returns at once; the share resumes, if at all, from the capture callback.
                    return;
                }
                paramsShareBuilder.shareMode = ShareMode.SHARE;
                directShareAction(paramsShareBuilder);
                return;
            }
            directShareAction(paramsShareBuilder);
        }
    }

    /**
     * Requires typeIds to hold exactly one id; any other size, zero included, only shows the
     * parameter-error toast. withChannel is false here, so shareUrl becomes getUrl() unchanged.
     * Click statistics are logged with no ShareSource before doShare dispatches, and they read the
     * shareUrl just assigned.
     */
    public void directShareAction(ShareParams paramsShareBuilder) {
        Activity activity = paramsShareBuilder.activity;
        int type;
        if (paramsShareBuilder.typeIds.size() == 1) {
            type = paramsShareBuilder.typeIds.get(0).intValue();
            paramsShareBuilder.shareUrl = this.getShareUrlWithChannelParams(paramsShareBuilder.getUrl(), false, type);
            statClickMethod(type, null, paramsShareBuilder);
            doShare(paramsShareBuilder, type);
            return;
        }
        ShareToast.showShareToast("参数错误");
    }

    /**
     * Same validation, mode selection and optional page capture as directShareParamFormat, but it
     * ends in innerShowShareDialog so the user picks the platform; withChannel and shareSource
     * travel on to the grid's click handler.
     */
    @Override
    public void showShareDialog(final ShareParams paramsShareBuilder, final boolean withChannel, final ShareSource shareSource) {
        if (paramsShareBuilder == null) {
            throw new NullPointerException("shareBuilder must not be null");
        } else if (paramsShareBuilder.activity == null) {
            throw new NullPointerException("shareBuilder's activity must not be null");
        } else {
            boolean useDefaultIcon = false;
            boolean paramsValid = ShareFiles.prepareShareImage(paramsShareBuilder.activity, paramsShareBuilder.getImageFile(), paramsShareBuilder.imageUrl, paramsShareBuilder.getExtraId());
            if (!paramsValid) {
                ShareToast.showToastResWithFlag(paramsShareBuilder.activity, R.string.common_share_fail, false);
                dismissViewDialog();
                return;
            }
            convertShareType(paramsShareBuilder);
            if (TextUtils.isEmpty(paramsShareBuilder.imageUrl)) {
                paramsShareBuilder.imageUrl = ShareIconSource.ICON_URL.url;
                useDefaultIcon = true;
            }
            if (paramsShareBuilder.requestType == 1) {
                if (useDefaultIcon) {
                    // Without an image, the shared page is captured into an image first
                    paramsShareBuilder.shareMode = ShareMode.SHARE_URL2IMG;
                    dialogUtil.showWaitingDialog(paramsShareBuilder.activity, "处理中...");
                    final File shareFile = ShareFiles.getShareFile(1);
                    WebPageCapture.loadAndCapture(paramsShareBuilder.activity, paramsShareBuilder.shareUrl, shareFile, new ResultCallback<Integer>() {
                        @Override
                        public void callback(Integer result) {
                            dialogUtil.dismissWaitingDialog();
                            if (result.intValue() == 0) {
                                paramsShareBuilder.setImageFile(shareFile);
                                // The dialog appears only after the capture succeeds; a failed
                                // capture shows a toast and no dialog at all.
                                innerShowShareDialog(paramsShareBuilder, withChannel, shareSource);
                                return;
                            }
                            ShareToast.showShareToast("图片生成失败，请稍后重试");
                        }
                    });
                    return;
                }
                paramsShareBuilder.shareMode = ShareMode.SHARE;
                innerShowShareDialog(paramsShareBuilder, withChannel, shareSource);
                return;
            }
            innerShowShareDialog(paramsShareBuilder, withChannel, shareSource);
        }
    }

    /**
     * requestType 3 forces SHARE_FILE and 4 forces SHARE_MINIPROGRAM; every other value leaves
     * shareMode as it was, and the callers then handle requestType 1 themselves.
     */
    private void convertShareType(ShareParams paramsShareBuilder) {
        if (paramsShareBuilder.requestType == 3) {
            paramsShareBuilder.shareMode = ShareMode.SHARE_FILE;
        } else if (paramsShareBuilder.requestType == 4) {
            paramsShareBuilder.shareMode = ShareMode.SHARE_MINIPROGRAM;
        }
    }

    /**
     * Inflates the dialog layout, wires it through initView, supplies a default title when none is
     * set and shows it through the own helper.
     */
    private void innerShowShareDialog(final ShareParams paramsShareBuilder, boolean withChannel, final ShareSource shareSource) {
        final Activity activity = paramsShareBuilder.activity;
        View inflate = View.inflate(activity, R.layout.common_dialog_new_share, null);
        initView(inflate, paramsShareBuilder, withChannel, shareSource);
        if (TextUtils.isEmpty(paramsShareBuilder.dialogTitle)) {
            paramsShareBuilder.dialogTitle = activity.getString(R.string.common_share_share);
        }
        int margin = 0;
        // Orientation 1 is Configuration.ORIENTATION_PORTRAIT. In portrait both int arguments of
        // createBuilder get half the screen width, so a 1080 px wide screen gives 540 and 540; in
        // landscape both stay 0.
        if (activity.getResources().getConfiguration().orientation == 1) {
            margin = DensityUtils.getScreenWidth() / 2;
        }
        DialogBuilder createBuilder = dialogUtil.createBuilder(activity, margin, margin);
        // A finishing activity gets no dialog and no show statistic, although initView has already
        // replaced shareRootView by this point.
        if (!activity.isFinishing()) {
            createBuilder.setView(inflate).setTitle(paramsShareBuilder.dialogTitle.toString()).setCancelable(true).setCanceledOnTouchOutside(true).setAnimated(true).show();
            statChannelShow(paramsShareBuilder.shareUrl, paramsShareBuilder.imageUrl, paramsShareBuilder.statFrom, paramsShareBuilder.statType);
        }
    }

    /**
     * Binds the inflated layout to this request: stores the list view in shareRootView, applies
     * optional side margins and column count, builds the item list from typeIds and installs the
     * item and cancel handlers.
     */
    private void initView(View view, final ShareParams paramsShareBuilder, final boolean withChannel, final ShareSource shareSource) {
        final Activity activity = paramsShareBuilder.activity;
        this.shareRootView = view.findViewById(R.id.share_recycle_view);
        TextView textView = view.findViewById(R.id.common_share_cancel_button);
        // Margins are applied only when at least one is positive; the cast requires the list
        // view's parent to be a LinearLayout, or a ClassCastException follows.
        if (paramsShareBuilder.leftMargin > 0 || paramsShareBuilder.rightMargin > 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.shareRootView.getLayoutParams();
            layoutParams.leftMargin = paramsShareBuilder.leftMargin;
            layoutParams.rightMargin = paramsShareBuilder.rightMargin;
            this.shareRootView.setLayoutParams(layoutParams);
        }
        GridView shareCommonGridView = this.shareRootView.getShareCommonGridView();
        if (shareRootView != null && paramsShareBuilder.numColumns > 0) {
            shareCommonGridView.setNumColumns(paramsShareBuilder.numColumns);
        }
        // Items must be filled before addCommonItems so the grid reflects typeIds; grid positions
        // then match indexes in paramsShareBuilder.items, which the click handler below depends
        // on.
        initShareType(paramsShareBuilder);
        this.shareRootView.setDialog(this.dialogUtil);
        this.shareRootView.addCommonItems(paramsShareBuilder.items);
        this.shareRootView.addCustomItems(paramsShareBuilder.customItems);
        this.shareRootView.setCallBack(paramsShareBuilder.customCallBack);
        this.shareRootView.setCommonCallBack(new ShareItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // position indexes paramsShareBuilder.items, the same list given to
                // addCommonItems. The caller's own listener runs first, then the URL is tagged
                // (when withChannel was true), click statistics are logged against the tagged URL
                // and the share is dispatched.
                ShareItem shareItem = paramsShareBuilder.items.get(position);
                if (paramsShareBuilder.itemClickListener != null) {
                    paramsShareBuilder.itemClickListener.onItemClick(itemView, position);
                }
                int type = shareItem.getType();
                paramsShareBuilder.shareUrl = ShareUtils_Impl.this.getShareUrlWithChannelParams(paramsShareBuilder.getUrl(), withChannel, type);
                statClickMethod(type, shareSource, paramsShareBuilder);
                doShare(paramsShareBuilder, type);
            }
        });
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // Cancel notifies the caller and closes the dialog; no share statistic is logged
                // for it.
                if (paramsShareBuilder.callback != null) {
                    paramsShareBuilder.callback.onShareCancelClick();
                }
                dismissViewDialog();
            }
        });
    }

    /**
     * Appends a ShareItem copy for each type id below the size of STATIC_SHARE_COMM_ITEM that
     * contain does not find in items; larger ids are skipped. items must already be a non-null
     * list. Example: typeIds [2, 0, 2] with empty items gives items for 2 and 0 in that order, the
     * second 2 skipped when the template at index 2 reports type 2.
     */
    private void initShareType(ShareParams paramsShareBuilder) {
        List<Integer> list = paramsShareBuilder.typeIds;
        if (list == null || list.size() == 0) {
            defaultShareType(paramsShareBuilder);
            return;
        }
        for (Integer typeId : paramsShareBuilder.typeIds) {
            if (typeId.intValue() < ShareUtils.STATIC_SHARE_COMM_ITEM.size()) {
                if (!contain(paramsShareBuilder.items, typeId)) {
                    ShareItem template = ShareUtils.STATIC_SHARE_COMM_ITEM.get(typeId);
                    // A fresh ShareItem receives title, icon and type, so each request's items are
                    // separate objects from the shared templates.
                    ShareItem shareItem = new ShareItem();
                    shareItem.setTitle(template.getTitle());
                    shareItem.setIconResId(template.getIconResId());
                    shareItem.setType(template.getType());
                    paramsShareBuilder.items.add(shareItem);
                }
            }
        }
    }

    /**
     * With no ids given, offers 0, 1, 2, 3 and 5, leaving out 4 (Weibo), then recurses once; the
     * new list is non-empty, so the second call takes the loop branch. The request's typeIds is
     * replaced by this new list.
     */
    private void defaultShareType(ShareParams paramsShareBuilder) {
        paramsShareBuilder.typeIds = new ArrayList<>();
        paramsShareBuilder.typeIds.add(Integer.valueOf(0));
        paramsShareBuilder.typeIds.add(Integer.valueOf(1));
        paramsShareBuilder.typeIds.add(Integer.valueOf(2));
        paramsShareBuilder.typeIds.add(Integer.valueOf(3));
        paramsShareBuilder.typeIds.add(Integer.valueOf(5));
        initShareType(paramsShareBuilder);
    }

    /**
     * Linear scan by type; initShareType passes an Integer, which is unboxed into the int
     * parameter.
     */
    private boolean contain(List<ShareItem> list, int type) {
        for (ShareItem item : list) {
            if (item.getType() == type) {
                return true;
            }
        }
        return false;
    }

    @Override
    public SharePosterDialog showSharePosterDialog(Context context) {
        // Each call returns a new SharePosterDialog bound to this instance.
        return new SharePosterDialog(context, this);
    }

    @Override
    public List<ShareItem> getCommonList() {
        // Null until initView has built a dialog.
        return this.shareRootView != null ? this.shareRootView.getCommonList() : null;
    }

    /**
     * Dispatches type 0 to QQ friend, 1 QZone, 2 WeChat session, 3 WeChat timeline, 4 Weibo and 5
     * copy link; other values share nothing. The dialog is dismissed right after dispatch, so
     * downloads started by the to* methods finish after it is closed, and their own
     * dismissViewDialog calls then run with no dialog showing.
     */
    private void doShare(ShareParams paramsShareBuilder, int type) {
        Activity activity = paramsShareBuilder.activity;
        switch (type) {
            case 0:
                toQQ(activity, paramsShareBuilder);
                break;
            case 1:
                toQZone(activity, paramsShareBuilder);
                break;
            case 2:
                toWechat(activity, paramsShareBuilder);
                break;
            case 3:
                toWechatCircle(activity, paramsShareBuilder);
                break;
            case 4:
                toWeibo(activity, paramsShareBuilder);
                break;
            case 5:
                toCopy(activity, paramsShareBuilder);
                break;
        }
        dismissViewDialog();
    }

    /**
     * Logs with an empty statType; toCopy is its only caller here.
     */
    private static void statShareSuccess(Activity activity, int type, String url, String imageUrl, String from) {
        ShareStats.logShareSuccess(activity, type, url, imageUrl, from, "");
    }

    private static void statShareSuccess(Activity activity, int type, String url, String imageUrl, String from, String statType) {
        ShareStats.logShareSuccess(activity, type, url, imageUrl, from, statType);
    }

    /**
     * Builds the QQ friend callback and reports onStart to the caller immediately, before any
     * download or share begins. Completion logs a type 0 success, notifies the caller, toasts and
     * dismisses; cancel is reported through onFinish; an error passes code -1 with the platform's
     * message, logs a QQ error statistic and toasts the message. A null shareCallback only skips
     * the caller notifications.
     */
    private QQShareHelper.QQShareCallback bindQQCallbackAndListener(final Activity activity, final ShareCallback shareCallback, final String url, final String imageUrl, final String from, final String statType) {
        QQShareHelper.QQShareCallback qqShareCallback = new QQShareHelper.QQShareCallback() {
            @Override
            public void onComplete() {
                statShareSuccess(activity, 0, url, imageUrl, from, statType);
                if (shareCallback != null) {
                    shareCallback.onSuccess(SharePlatform.QQ_FRIEND);
                }
                ShareToast.showToastResWithFlag(activity, R.string.common_share_succes, false);
                dismissViewDialog();
            }

            @Override
            public void onCancel() {
                if (shareCallback != null) {
                    shareCallback.onFinish(SharePlatform.QQ_FRIEND);
                }
                dismissViewDialog();
            }

            @Override
            public void onError(String message) {
                if (shareCallback != null) {
                    shareCallback.onError(SharePlatform.QQ_FRIEND, -1, message);
                }
                ShareStats.logQqShareError(statType);
                ShareToast.showToastTextWithFlag(activity, message, false);
                dismissViewDialog();
            }
        };
        if (shareCallback != null) {
            shareCallback.onStart(SharePlatform.QQ_FRIEND);
        }
        return qqShareCallback;
    }

    /**
     * Same contract for QZone with type 1 and QQ_CIRCLE, except that completion and error do not
     * call dismissViewDialog; only cancel does.
     */
    private QQShareHelper.QQShareCallback bindQzoneCallbackAndListener(final Activity activity, final ShareCallback shareCallback, final String url, final String imageUrl, final String from, final String statType) {
        QQShareHelper.QQShareCallback qzoneShareCallback = new QQShareHelper.QQShareCallback() {
            @Override
            public void onComplete() {
                statShareSuccess(activity, 1, url, imageUrl, from, statType);
                if (shareCallback != null) {
                    shareCallback.onSuccess(SharePlatform.QQ_CIRCLE);
                }
                ShareToast.showToastResWithFlag(activity, R.string.common_share_succes, false);
            }

            @Override
            public void onCancel() {
                SharePlatform sharePlatform = SharePlatform.QQ_CIRCLE;
                if (shareCallback != null) {
                    shareCallback.onFinish(sharePlatform);
                }
                dismissViewDialog();
            }

            @Override
            public void onError(String message) {
                if (shareCallback != null) {
                    shareCallback.onError(SharePlatform.QQ_CIRCLE, -1, message);
                }
                ShareStats.logQzoneShareError(statType);
                ShareToast.showToastTextWithFlag(activity, message, false);
            }
        };
        if (shareCallback != null) {
            shareCallback.onStart(SharePlatform.QQ_CIRCLE);
        }
        return qzoneShareCallback;
    }

    /**
     * Returns a new WXShareHelper on each call, with a callback that logs a type 2 success and
     * notifies the caller. Errors carry the raw code and an empty message. Neither outcome toasts
     * or dismisses the dialog, and with a null shareCallback an error has no effect at all.
     */
    private WXShareHelper bindWxCallbackAndListener(final Activity activity, final ShareCallback shareCallback, final String url, final String imageUrl, final String from, final String statType) {
        WXShareHelper wXShareHelper = new WXShareHelper();
        WXShareHelper.ShareCallback wxShareCallback = new WXShareHelper.ShareCallback() {
            @Override
            public void onSuccess() {
                statShareSuccess(activity, 2, url, imageUrl, from, statType);
                if (shareCallback != null) {
                    shareCallback.onSuccess(SharePlatform.WEIXIN_FRIEND);
                }
            }

            @Override
            public void onError(int errorCode) {
                if (shareCallback != null) {
                    // -3 means the user cancelled the share
                    if (errorCode == -3) {
                        shareCallback.onFinish(SharePlatform.WEIXIN_FRIEND);
                        return;
                    }
                    shareCallback.onError(SharePlatform.WEIXIN_FRIEND, errorCode, "");
                }
            }
        };
        if (shareCallback != null) {
            shareCallback.onStart(SharePlatform.WEIXIN_FRIEND);
        }
        wXShareHelper.setShareCallback(wxShareCallback);
        return wXShareHelper;
    }

    /**
     * Timeline counterpart using type 3 and WEIXIN_CIRCLE. The WeChat scene itself is chosen by
     * the later share call, not by the binder.
     */
    private WXShareHelper bindWxCircleCallbackAndListener(final Activity activity, final ShareCallback shareCallback, final String url, final String imageUrl, final String from, final String statType) {
        WXShareHelper wXShareHelper = new WXShareHelper();
        WXShareHelper.ShareCallback wxShareCallback = new WXShareHelper.ShareCallback() {
            @Override
            public void onSuccess() {
                statShareSuccess(activity, 3, url, imageUrl, from, statType);
                if (shareCallback != null) {
                    shareCallback.onSuccess(SharePlatform.WEIXIN_CIRCLE);
                }
            }

            @Override
            public void onError(int errorCode) {
                if (shareCallback != null) {
                    // -3 means the user cancelled the share
                    if (errorCode == -3) {
                        shareCallback.onFinish(SharePlatform.WEIXIN_CIRCLE);
                        return;
                    }
                    shareCallback.onError(SharePlatform.WEIXIN_CIRCLE, errorCode, "");
                }
            }
        };
        if (shareCallback != null) {
            shareCallback.onStart(SharePlatform.WEIXIN_CIRCLE);
        }
        wXShareHelper.setShareCallback(wxShareCallback);
        return wXShareHelper;
    }

    /**
     * Starts an asynchronous download of url into a share file and returns that file at once,
     * before it is written; every caller here ignores the return value and acts only in the
     * listener's onResponse.
     */
    private File downloadImage(String url, com.android.volley.VolleyFileDownloader.Listener downloadListener) {
        File shareFile = ShareFiles.getShareFile(1);
        Net.getFileDownloader().download(shareFile.getAbsolutePath(), url, downloadListener);
        return shareFile;
    }

    /**
     * Calls the activity's setBlockStartActivityException(true) by reflection; toQQ and toQZone
     * call this after their share calls return.
     */
    private void enableActivityException(Activity activity) {
        ReflectUtils.invokeMethod(activity, "setBlockStartActivityException", new Class[]{boolean.class}, new Object[]{Boolean.TRUE});
    }

    /**
     * Calls the same method with false; toQQ and toQZone call this before handing off to
     * QQShareHelper.
     */
    private void disableActivityException(Activity activity) {
        ReflectUtils.invokeMethod(activity, "setBlockStartActivityException", new Class[]{boolean.class}, new Object[]{Boolean.FALSE});
    }

    /**
     * Shares to the WeChat session scene according to shareMode. Each branch ends in one call on
     * the binder built first, whose onStart has already fired even when a branch shares nothing.
     */
    public void toWechat(final Activity activity, final ShareParams paramsShareBuilder) {
        final String url = paramsShareBuilder.shareUrl;
        final WXShareHelper bindWxCallbackAndListener = bindWxCallbackAndListener(activity, paramsShareBuilder.callback, url, paramsShareBuilder.imageUrl, paramsShareBuilder.statFrom, paramsShareBuilder.statType);
        // Kept in a one-element array so the anonymous listeners can read it; the timeline variant
        // also rewrites the element inside a listener, which a captured local could not allow.
        final String[] titles = new String[]{paramsShareBuilder.getShareTitle()};
        final String content = paramsShareBuilder.getContent();
        final WXShareHelper.ShareScene shareScene = WXShareHelper.ShareScene.SESSION;
        // SHARE downloads imageUrl and shares the picture itself.
        if (paramsShareBuilder.shareMode == ShareMode.SHARE) {
            downloadImage(paramsShareBuilder.imageUrl, new com.android.volley.VolleyFileDownloader.Listener() {
                @Override
                public void onResponse(File downloadedFile) {
                    bindWxCallbackAndListener.shareImage(activity, shareScene, downloadedFile);
                    dismissViewDialog();
                }
            });
        } else if (paramsShareBuilder.shareMode == ShareMode.SHARE_URL2IMG) {
            // SHARE_URL2IMG uses the page image stored by the capture callback, so no download is
            // needed.
            bindWxCallbackAndListener.shareImage(activity, shareScene, paramsShareBuilder.getImageFile());
            dismissViewDialog();
        } else if (paramsShareBuilder.shareMode == ShareMode.SHARE_NG) {
            downloadImage(paramsShareBuilder.imageUrl, new com.android.volley.VolleyFileDownloader.Listener() {
                @Override
                public void onResponse(File downloadedFile) {
                    bindWxCallbackAndListener.shareWebPage(activity, shareScene, titles[0], content, downloadedFile, url);
                    dismissViewDialog();
                }
            });
        } else if (paramsShareBuilder.shareMode == ShareMode.SHARE_FILE) {
            // An empty fileUrl shares nothing. Otherwise the file is downloaded into a temp file
            // named from title and fileName and shared as a file.
            if (!TextUtils.isEmpty(paramsShareBuilder.fileUrl)) {
                File shareExtacheFile = ShareFiles.createTempFile(paramsShareBuilder.title, paramsShareBuilder.fileName);
                Net.getFileDownloader().download(shareExtacheFile.getPath(), paramsShareBuilder.fileUrl, new com.android.volley.VolleyFileDownloader.Listener() {
                    @Override
                    public void onResponse(File downloadedFile) {
                        bindWxCallbackAndListener.shareFile(activity, shareScene, downloadedFile);
                        dismissViewDialog();
                    }
                });
            }
        } else if (paramsShareBuilder.shareMode == ShareMode.SHARE_MINIPROGRAM) {
            // A supplied imageFile is used directly; otherwise imageUrl is downloaded, and with
            // neither a toast reports the missing image path.
            File imageFile = paramsShareBuilder.imageFile;
            if (imageFile == null) {
                if (TextUtils.isEmpty(paramsShareBuilder.imageUrl)) {
                    ShareToast.showToastText(activity, "图片路径不存在！");
                } else {
                    downloadImage(paramsShareBuilder.imageUrl, new com.android.volley.VolleyFileDownloader.Listener() {
                        @Override
                        public void onResponse(File downloadedFile) {
                            bindWxCallbackAndListener.shareMiniProgram(activity, paramsShareBuilder.miniProgramId, paramsShareBuilder.title, paramsShareBuilder.content, downloadedFile, url, paramsShareBuilder.miniProgramPath, paramsShareBuilder.miniProgramType);
                            dismissViewDialog();
                        }
                    });
                }
            } else {
                bindWxCallbackAndListener.shareMiniProgram(activity, paramsShareBuilder.miniProgramId, paramsShareBuilder.title, paramsShareBuilder.content, imageFile, url, paramsShareBuilder.miniProgramPath, paramsShareBuilder.miniProgramType);
            }
        } else if (ShareFiles.isExternalStorageReady(activity)) {
            File shareFile;
            if (TextUtils.isEmpty(paramsShareBuilder.imageUrl)) {
                shareFile = ShareFiles.getShareFile(0);
                FileUtils.copyRawResToFile(activity, paramsShareBuilder.iconSource.rawResId, shareFile);
                bindWxCallbackAndListener.shareWebPage(activity, shareScene, titles[0], content, shareFile, url);
                return;
            }
            downloadImage(paramsShareBuilder.imageUrl, new com.android.volley.VolleyFileDownloader.Listener() {
                @Override
                public void onResponse(File downloadedFile) {
                    bindWxCallbackAndListener.shareWebPage(activity, shareScene, titles[0], content, downloadedFile, url);
                    dismissViewDialog();
                }

                // Only this branch toasts on a failed download.
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    ShareToast.showToastResWithFlag(activity, R.string.common_share_fail, false);
                }
            });
        } else {
            ShareToast.showToastResWithFlag(activity, R.string.common_share_fail_nosd, false);
        }
    }

    @Override
    public void shareProgramToWx(final Activity activity, final String miniProgramId, final String title, final String description, final String imageUrl, final String webpageUrl, final String path, final int miniProgramType, ShareCallback shareCallback) {
        // Statistics carry empty URL, image and source fields with statType original. The cover
        // image is downloaded first and no dialog is dismissed.
        final WXShareHelper bindWxCallbackAndListener = bindWxCallbackAndListener(activity, shareCallback, "", "", "", "original");
        downloadImage(imageUrl, new com.android.volley.VolleyFileDownloader.Listener() {
            @Override
            public void onResponse(File downloadedFile) {
                bindWxCallbackAndListener.shareMiniProgram(activity, miniProgramId, title, description, downloadedFile, webpageUrl, path, miniProgramType);
            }
        });
    }

    @Override
    public void shareProgramToWx(Activity activity, String miniProgramId, String title, String description, File file, String webpageUrl, String path, ShareCallback shareCallback) {
        // Defaults miniProgramType to 0.
        shareProgramToWx(activity, miniProgramId, title, description, file, webpageUrl, path, 0, shareCallback);
    }

    @Override
    public void shareProgramToWx(Activity activity, String miniProgramId, String title, String description, File file, String webpageUrl, String path, int miniProgramType, ShareCallback shareCallback) {
        WXShareHelper bindWxCallbackAndListener = bindWxCallbackAndListener(activity, shareCallback, "", "", "", "original");
        // A null file shares nothing, though the binder has already reported onStart.
        if (file != null) {
            bindWxCallbackAndListener.shareMiniProgram(activity, miniProgramId, title, description, file, webpageUrl, path, miniProgramType);
        }
    }

    @Override
    public void shareFileToWx(final Activity activity, String title, String fileName, final String fileUrl, String from, ShareCallback shareCallback) {
        // fileUrl is recorded as the statistics URL; an empty fileUrl does nothing beyond onStart.
        final WXShareHelper bindWxCallbackAndListener = bindWxCallbackAndListener(activity, shareCallback, fileUrl, "", from, "original");
        if (!TextUtils.isEmpty(fileUrl)) {
            File shareExtacheFile = ShareFiles.createTempFile(title, fileName);
            Net.getFileDownloader().download(shareExtacheFile.getPath(), fileUrl, new com.android.volley.VolleyFileDownloader.Listener() {
                @Override
                public void onResponse(File downloadedFile) {
                    bindWxCallbackAndListener.shareFile(activity, WXShareHelper.ShareScene.SESSION, downloadedFile);
                }
            });
        }
    }

    @Override
    public void shareFileToWx(Activity activity, File file, String from, ShareCallback shareCallback) {
        // Shares the local file directly; only the from field is filled in the statistics.
        bindWxCallbackAndListener(activity, shareCallback, "", "", from, "original").shareFile(activity, WXShareHelper.ShareScene.SESSION, file);
    }

    @Override
    public void shareImageToWx(final Activity activity, final String imageUrl, String from, ShareCallback shareCallback) {
        // Here imageUrl fills the statistics image field, while shareImageToWXCircle passes its
        // imageUrl in the URL position.
        final WXShareHelper bindWxCallbackAndListener = bindWxCallbackAndListener(activity, shareCallback, "", imageUrl, from, "original");
        downloadImage(imageUrl, new com.android.volley.VolleyFileDownloader.Listener() {
            @Override
            public void onResponse(File downloadedFile) {
                bindWxCallbackAndListener.shareImage(activity, WXShareHelper.ShareScene.SESSION, downloadedFile);
            }
        });
    }

    @Override
    public void shareImageToWx(Activity activity, File file, String from, ShareCallback shareCallback) {
        WXShareHelper bindWxCallbackAndListener = bindWxCallbackAndListener(activity, shareCallback, "", "", from, "original");
        bindWxCallbackAndListener.shareImage(activity, WXShareHelper.ShareScene.SESSION, file);
    }

    @Override
    public void shareBigImageToWx(Activity activity, File file, String from, ShareCallback shareCallback) {
        // Uses shareLocalImage rather than shareImage; toWechatCircle uses the same call for its
        // mini-program mode.
        WXShareHelper bindWxCallbackAndListener = bindWxCallbackAndListener(activity, shareCallback, "", "", from, "original");
        bindWxCallbackAndListener.shareLocalImage(activity, WXShareHelper.ShareScene.SESSION, file);
    }

    @Override
    public void shareAudioToWX(Activity activity, String title, String description, File file, String musicUrl, String musicDataUrl, String from, ShareCallback shareCallback) {
        // musicUrl is recorded as the statistics URL, and both musicUrl and musicDataUrl are
        // passed on to shareMusic.
        WXShareHelper bindWxCallbackAndListener = bindWxCallbackAndListener(activity, shareCallback, musicUrl, "", from, "original");
        bindWxCallbackAndListener.shareMusic(activity, WXShareHelper.ShareScene.SESSION, title, description, file, musicUrl, musicDataUrl);
    }

    @Override
    public void shareUrlToWX(Activity activity, String title, String description, File file, String url, String from, ShareCallback shareCallback) {
        // Session scene with the given file passed as the page card image; url is both shared and
        // recorded.
        WXShareHelper wX = bindWxCallbackAndListener(activity, shareCallback, url, "", from, "original");
        wX.shareWebPage(activity, WXShareHelper.ShareScene.SESSION, title, description, file, url);
    }

    @Override
    public void shareUrlToWXCircle(Activity activity, String title, String description, File file, String url, String from, ShareCallback shareCallback) {
        // Timeline counterpart of shareUrlToWX, using the circle binder so success is logged as
        // type 3.
        WXShareHelper wX = bindWxCircleCallbackAndListener(activity, shareCallback, url, "", from, "original");
        wX.shareWebPage(activity, WXShareHelper.ShareScene.TIMELINE, title, description, file, url);
    }

    @Override
    public void shareAudioToWXCircle(Activity activity, String title, String description, File file, String musicUrl, String musicDataUrl, String from, ShareCallback shareCallback) {
        // Timeline audio share; unlike shareAudioToWX, no URL is recorded in the statistics.
        WXShareHelper bindWxCircleCallbackAndListener = bindWxCircleCallbackAndListener(activity, shareCallback, "", "", from, "original");
        bindWxCircleCallbackAndListener.shareMusic(activity, WXShareHelper.ShareScene.TIMELINE, title, description, file, musicUrl, musicDataUrl);
    }

    @Override
    public void shareBigImageWXCircle(Activity activity, File file, String from, ShareCallback shareCallback) {
        WXShareHelper bindWxCircleCallbackAndListener = bindWxCircleCallbackAndListener(activity, shareCallback, "", "", from, "original");
        // Timeline counterpart of shareBigImageToWx, again through shareLocalImage.
        bindWxCircleCallbackAndListener.shareLocalImage(activity, WXShareHelper.ShareScene.TIMELINE, file);
    }

    @Override
    public void shareImageToWXCircle(final Activity activity, String imageUrl, String from, ShareCallback shareCallback) {
        // The downloaded picture goes to the timeline scene once the download completes.
        final WXShareHelper bindWxCircleCallbackAndListener = bindWxCircleCallbackAndListener(activity, shareCallback, imageUrl, "", from, "original");
        downloadImage(imageUrl, new com.android.volley.VolleyFileDownloader.Listener() {
            @Override
            public void onResponse(File downloadedFile) {
                bindWxCircleCallbackAndListener.shareImage(activity, WXShareHelper.ShareScene.TIMELINE, downloadedFile);
            }
        });
    }

    @Override
    public void shareImageToWXCircle(Activity activity, File file, String from, ShareCallback shareCallback) {
        WXShareHelper bindWxCircleCallbackAndListener = bindWxCircleCallbackAndListener(activity, shareCallback, "", "", from, "original");
        // Shares the local file to the timeline without checking that it exists, unlike the QQ
        // file methods.
        bindWxCircleCallbackAndListener.shareImage(activity, WXShareHelper.ShareScene.TIMELINE, file);
    }

    @Override
    public void shareUrlToQQ(Activity activity, String title, String summary, String imageUrl, String url, String from, ShareCallback shareCallback) {
        // QQShareHelper receives the image URL itself; nothing is downloaded here.
        QQShareHelper.shareUrlToQQ(activity, title, summary, imageUrl, url, bindQQCallbackAndListener(activity, shareCallback, url, imageUrl, from, "original"));
    }

    @Override
    public void shareFileToQQ(final Activity activity, String title, String fileName, final String fileUrl, String from, ShareCallback shareCallback) {
        // fileUrl is recorded as the statistics URL; an empty fileUrl shares nothing after
        // onStart.
        final QQShareHelper.QQShareCallback bindQQCallbackAndListener = bindQQCallbackAndListener(activity, shareCallback, fileUrl, "", from, "original");
        if (!TextUtils.isEmpty(fileUrl)) {
            File shareExtacheFile = ShareFiles.createTempFile(title, fileName);
            Net.getFileDownloader().download(shareExtacheFile.getPath(), fileUrl, new com.android.volley.VolleyFileDownloader.Listener() {
                @Override
                public void onResponse(File downloadedFile) {
                    QQShareHelper.shareFileToQQ(activity, downloadedFile, bindQQCallbackAndListener);
                }
            });
        }
    }

    @Override
    public void shareFileToQQ(Activity activity, File file, String from, ShareCallback shareCallback) {
        // A null or missing file shares nothing after onStart has been reported.
        QQShareHelper.QQShareCallback bindQQCallbackAndListener = bindQQCallbackAndListener(activity, shareCallback, "", "", from, "original");
        if (file != null && file.exists()) {
            QQShareHelper.shareFileToQQ(activity, file, bindQQCallbackAndListener);
        }
    }

    @Override
    public void shareImageToQQ(Activity activity, File file, String from, ShareCallback shareCallback) {
        // Same existence check as shareFileToQQ(File) before sharing the picture.
        QQShareHelper.QQShareCallback bindQQCallbackAndListener = bindQQCallbackAndListener(activity, shareCallback, "", "", from, "original");
        if (file != null && file.exists()) {
            QQShareHelper.shareImageToQQ(activity, file, bindQQCallbackAndListener);
        }
    }

    @Override
    public void shareImageToQQ(final Activity activity, final String imageUrl, String from, ShareCallback shareCallback) {
        // Here imageUrl fills the statistics URL position; the picture is shared once downloaded.
        final QQShareHelper.QQShareCallback bindQQCallbackAndListener = bindQQCallbackAndListener(activity, shareCallback, imageUrl, "", from, "original");
        downloadImage(imageUrl, new com.android.volley.VolleyFileDownloader.Listener() {
            @Override
            public void onResponse(File downloadedFile) {
                QQShareHelper.shareImageToQQ(activity, downloadedFile, bindQQCallbackAndListener);
            }
        });
    }

    @Override
    public void shareUrlToQzone(Activity activity, String title, String summary, String imageUrl, String url, String from, ShareCallback shareCallback) {
        // QZone URL share with the image URL passed through; success is logged as type 1.
        QQShareHelper.shareUrlToQzone(activity, title, summary, imageUrl, url, bindQzoneCallbackAndListener(activity, shareCallback, url, imageUrl, from, "original"));
    }

    @Override
    public void shareImageToQzone(Activity activity, File file, String from, ShareCallback shareCallback) {
        // QZone image shares go through shareImageToQQWithFlag, and a null or missing file shares
        // nothing.
        QQShareHelper.QQShareCallback bindQzoneCallbackAndListener = bindQzoneCallbackAndListener(activity, shareCallback, "", "", from, "original");
        if (file != null && file.exists()) {
            QQShareHelper.shareImageToQQWithFlag(activity, file, bindQzoneCallbackAndListener);
        }
    }

    @Override
    public void shareImageToQzone(final Activity activity, final String imageUrl, String from, ShareCallback shareCallback) {
        // Downloads imageUrl, then shares it to QZone through shareImageToQQWithFlag.
        final QQShareHelper.QQShareCallback bindQzoneCallbackAndListener = bindQzoneCallbackAndListener(activity, shareCallback, imageUrl, "", from, "original");
        downloadImage(imageUrl, new com.android.volley.VolleyFileDownloader.Listener() {
            @Override
            public void onResponse(File downloadedFile) {
                QQShareHelper.shareImageToQQWithFlag(activity, downloadedFile, bindQzoneCallbackAndListener);
            }
        });
    }

    @Override
    public void showShareDialog(ShareParams paramsShareBuilder) {
        // withChannel is false, so item clicks leave shareUrl as the plain URL.
        showShareDialog(paramsShareBuilder, false, ShareSource.FROM_DEFAULT);
    }

    @Override
    public void showShareDialog(ShareParams paramsShareBuilder, ShareSource shareSource) {
        // Same as the one-argument form but with the caller's ShareSource.
        showShareDialog(paramsShareBuilder, false, shareSource);
    }

    /**
     * Weibo is not supported: reports error -1 to the caller, toasts, and still logs a click
     * statistic with type 4 and the given mode.
     */
    @Override
    public void shareToWeibo(Activity activity, ShareMode shareMode, String text, File file, String url, String imageUrl, ShareCallback shareCallback) {
        if (shareCallback != null) {
            shareCallback.onError(SharePlatform.WEIBO, -1, "暂不支持微博分享");
        }
        ShareToast.showToastTextWithFlag(activity, "暂不支持微博分享", false);
        statChannelClick(4, shareMode, url, imageUrl, "", "original");
    }

    @Override
    public void shareUrlToWeibo(Activity activity, String text, File file, String url, String from, ShareCallback shareCallback) {
        // Same refusal as shareToWeibo, logging the click under ShareMode.SHARE with no image URL.
        if (shareCallback != null) {
            shareCallback.onError(SharePlatform.WEIBO, -1, "暂不支持微博分享");
        }
        ShareToast.showToastTextWithFlag(activity, "暂不支持微博分享", false);
        statChannelClick(4, ShareMode.SHARE, url, "", "", "original");
    }

    /**
     * QQ friend share by shareMode, bracketed by the disable and enable calls on the activity
     * flag. SHARE downloads and shares the image; SHARE_URL2IMG needs imageFile and toasts when it
     * is null; SHARE_NG and SHARE_MINIPROGRAM share a URL card with imageUrl as thumbnail;
     * SHARE_FILE downloads fileUrl to a temp file; any other mode uses iconSource.url as
     * thumbnail.
     */
    public void toQQ(final Activity activity, final ShareParams paramsShareBuilder) {
        final String url = paramsShareBuilder.shareUrl;
        final QQShareHelper.QQShareCallback bindQQCallbackAndListener = bindQQCallbackAndListener(activity, paramsShareBuilder.callback, url, paramsShareBuilder.imageUrl, paramsShareBuilder.statFrom, paramsShareBuilder.statType);
        disableActivityException(activity);
        if (paramsShareBuilder.shareMode == ShareMode.SHARE) {
            downloadImage(paramsShareBuilder.imageUrl, new com.android.volley.VolleyFileDownloader.Listener() {
                @Override
                public void onResponse(File downloadedFile) {
                    QQShareHelper.shareImageToQQ(activity, downloadedFile, bindQQCallbackAndListener);
                }
            });
        } else if (paramsShareBuilder.shareMode == ShareMode.SHARE_URL2IMG) {
            File file = paramsShareBuilder.imageFile;
            if (file == null) {
                ShareToast.showToastText(activity, "图片路径不存在！");
                return;
            } else {
                QQShareHelper.shareImageToQQ(activity, file, bindQQCallbackAndListener);
            }
        } else {
            if (paramsShareBuilder.shareMode == ShareMode.SHARE_NG) {
                QQShareHelper.shareUrlToQQ(activity, paramsShareBuilder.title, paramsShareBuilder.content, paramsShareBuilder.imageUrl, url, bindQQCallbackAndListener);
            } else if (paramsShareBuilder.shareMode == ShareMode.SHARE_FILE) {
                if (!TextUtils.isEmpty(paramsShareBuilder.fileUrl)) {
                    File shareExtacheFile = ShareFiles.createTempFile(paramsShareBuilder.title, paramsShareBuilder.fileName);
                    Net.getFileDownloader().download(shareExtacheFile.getPath(), paramsShareBuilder.fileUrl, new com.android.volley.VolleyFileDownloader.Listener() {
                        @Override
                        public void onResponse(File downloadedFile) {
                            QQShareHelper.shareFileToQQ(activity, downloadedFile, bindQQCallbackAndListener);
                            dismissViewDialog();
                        }
                    });
                }
            } else if (paramsShareBuilder.shareMode == ShareMode.SHARE_MINIPROGRAM) {
                QQShareHelper.shareUrlToQQ(activity, paramsShareBuilder.title, paramsShareBuilder.content, paramsShareBuilder.imageUrl, url, bindQQCallbackAndListener);
            } else {
                QQShareHelper.shareUrlToQQ(activity, paramsShareBuilder.title, paramsShareBuilder.content, paramsShareBuilder.iconSource.url, url, bindQQCallbackAndListener);
            }
        }
        enableActivityException(activity);
    }

    /**
     * QZone counterpart of toQQ using shareImageToQQWithFlag for pictures. SHARE_FILE is refused
     * with a toast, and SHARE_MINIPROGRAM, like the default mode, uses iconSource.url as the
     * thumbnail rather than imageUrl.
     */
    public void toQZone(final Activity activity, final ShareParams paramsShareBuilder) {
        final String url = paramsShareBuilder.shareUrl;
        final QQShareHelper.QQShareCallback bindQzoneCallbackAndListener = bindQzoneCallbackAndListener(activity, paramsShareBuilder.callback, url, paramsShareBuilder.imageUrl, paramsShareBuilder.statFrom, paramsShareBuilder.statType);
        disableActivityException(activity);
        if (paramsShareBuilder.shareMode == ShareMode.SHARE) {
            downloadImage(paramsShareBuilder.imageUrl, new com.android.volley.VolleyFileDownloader.Listener() {
                @Override
                public void onResponse(File downloadedFile) {
                    QQShareHelper.shareImageToQQWithFlag(activity, downloadedFile, bindQzoneCallbackAndListener);
                }
            });
        } else if (paramsShareBuilder.shareMode == ShareMode.SHARE_URL2IMG) {
            QQShareHelper.shareImageToQQWithFlag(activity, paramsShareBuilder.imageFile, bindQzoneCallbackAndListener);
        } else {
            if (paramsShareBuilder.shareMode == ShareMode.SHARE_NG) {
                QQShareHelper.shareUrlToQzone(activity, paramsShareBuilder.title, paramsShareBuilder.content, paramsShareBuilder.imageUrl, url, bindQzoneCallbackAndListener);
            } else if (paramsShareBuilder.shareMode == ShareMode.SHARE_FILE) {
                ShareToast.showToastTextWithFlag(activity, "不支持分享文件到QQ空间", false);
            } else if (paramsShareBuilder.shareMode == ShareMode.SHARE_MINIPROGRAM) {
                QQShareHelper.shareUrlToQzone(activity, paramsShareBuilder.title, paramsShareBuilder.content, paramsShareBuilder.iconSource.url, url, bindQzoneCallbackAndListener);
            } else {
                QQShareHelper.shareUrlToQzone(activity, paramsShareBuilder.title, paramsShareBuilder.content, paramsShareBuilder.iconSource.url, url, bindQzoneCallbackAndListener);
            }
        }
        enableActivityException(activity);
    }

    /**
     * Only toasts; no ShareCallback or statistic is involved, unlike shareToWeibo.
     */
    public void toWeibo(Activity activity, ShareParams paramsShareBuilder) {
        ShareToast.showToastTextWithFlag(activity, "暂不支持微博分享", false);
    }

    /**
     * Copies shareUrl, already channel-tagged by the click handler when withChannel was true, to
     * the clipboard as plain text. Success logs type 5 with an empty statType; a null clipboard
     * service or any exception shows the failure toast. A null url returns before
     * dismissViewDialog is reached.
     */
    public void toCopy(Activity activity, ShareParams paramsShareBuilder) {
        String url = paramsShareBuilder.shareUrl;
        if (url == null) {
            return;
        }
        try {
            ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService("clipboard");
            ClipData newPlainText = ClipData.newPlainText("text", url);
            if (clipboardManager != null) {
                clipboardManager.setPrimaryClip(newPlainText);
                statShareSuccess(activity, 5, url, "", paramsShareBuilder.statFrom);
                ShareToast.showToastText(activity, "链接已复制");
            } else {
                ShareToast.showToastText(activity, "复制失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ShareToast.showToastText(activity, "复制失败");
        }
        dismissViewDialog();
    }

    /**
     * Timeline counterpart of toWechat. SHARE_URL2IMG shares getExistingOrDefaultFile of the image
     * file, which is computed up front for every mode; SHARE_FILE is refused with a toast;
     * SHARE_MINIPROGRAM shares imageFile as a local image rather than a mini-program card; the
     * default branch writes to getShareFile(1) where toWechat uses 0.
     */
    public void toWechatCircle(final Activity activity, final ShareParams paramsShareBuilder) {
        final String url = paramsShareBuilder.shareUrl;
        final WXShareHelper bindWxCircleCallbackAndListener = bindWxCircleCallbackAndListener(activity, paramsShareBuilder.callback, url, paramsShareBuilder.imageUrl, paramsShareBuilder.statFrom, paramsShareBuilder.statType);
        final String[] titles = new String[]{paramsShareBuilder.getShareTitle()};
        final String content = paramsShareBuilder.getContent();
        final WXShareHelper.ShareScene shareScene = WXShareHelper.ShareScene.TIMELINE;
        final File existingOrDefaultFile = ShareFiles.getExistingOrDefaultFile(paramsShareBuilder.getImageFile());
        if (paramsShareBuilder.shareMode == ShareMode.SHARE) {
            downloadImage(paramsShareBuilder.imageUrl, new com.android.volley.VolleyFileDownloader.Listener() {
                @Override
                public void onResponse(File downloadedFile) {
                    bindWxCircleCallbackAndListener.shareImage(activity, shareScene, downloadedFile);
                    dismissViewDialog();
                }
            });
        } else if (paramsShareBuilder.shareMode == ShareMode.SHARE_URL2IMG) {
            bindWxCircleCallbackAndListener.shareImage(activity, shareScene, existingOrDefaultFile);
            dismissViewDialog();
        } else if (paramsShareBuilder.shareMode == ShareMode.SHARE_NG) {
            downloadImage(paramsShareBuilder.imageUrl, new com.android.volley.VolleyFileDownloader.Listener() {
                @Override
                public void onResponse(File downloadedFile) {
                    // Moments shows only the title, so the content replaces the default title
                    if (titles[0].equals(ShareUtils.SHARE_DEFAULT_TITLE)) {
                        titles[0] = content;
                    }
                    // The chosen title is passed as both title and description.
                    bindWxCircleCallbackAndListener.shareWebPage(activity, shareScene, titles[0], titles[0], downloadedFile, url);
                    dismissViewDialog();
                }
            });
        } else if (paramsShareBuilder.shareMode == ShareMode.SHARE_FILE) {
            ShareToast.showToastTextWithFlag(activity, "不支持分享文件到朋友圈", false);
        } else if (paramsShareBuilder.shareMode == ShareMode.SHARE_MINIPROGRAM) {
            bindWxCircleCallbackAndListener.shareLocalImage(activity, shareScene, paramsShareBuilder.imageFile);
            dismissViewDialog();
        } else if (ShareFiles.isExternalStorageReady(activity)) {
            File shareFile;
            if (TextUtils.isEmpty(paramsShareBuilder.imageUrl)) {
                shareFile = ShareFiles.getShareFile(1);
                FileUtils.copyRawResToFile(activity, paramsShareBuilder.iconSource.rawResId, shareFile);
                bindWxCircleCallbackAndListener.shareWebPage(activity, shareScene, titles[0], content, shareFile, url);
                return;
            }
            downloadImage(paramsShareBuilder.imageUrl, new com.android.volley.VolleyFileDownloader.Listener() {
                @Override
                public void onResponse(File downloadedFile) {
                    bindWxCircleCallbackAndListener.shareWebPage(activity, shareScene, titles[0], content, downloadedFile, url);
                    dismissViewDialog();
                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    ShareToast.showToastResWithFlag(activity, R.string.common_share_fail, false);
                }
            });
        } else {
            ShareToast.showToastResWithFlag(activity, R.string.common_share_fail_nosd, false);
        }
    }

    /**
     * Logs the grid click statistic keyed by atSource, then the channel click with the request's
     * mode and URLs; shareUrl is read here, so both callers assign the tagged URL before calling.
     */
    private void statClickMethod(int type, ShareSource shareSource, ShareParams paramsShareBuilder) {
        statAtItemClick(type, paramsShareBuilder.atSource);
        statChannelClick(type, paramsShareBuilder.shareMode, paramsShareBuilder.shareUrl, paramsShareBuilder.imageUrl, paramsShareBuilder.statFrom, paramsShareBuilder.statType);
    }

    /**
     * Maps type to a channel label for logAtShareClick using the same numbering as doShare; an
     * unknown type logs an empty label.
     */
    public static void statAtItemClick(int type, String source) {
        String channel = "";
        switch (type) {
            case 0:
                channel = "qqfriend";
                break;
            case 1:
                channel = "qzone";
                break;
            case 2:
                channel = "wxfriend";
                break;
            case 3:
                channel = "wxcircle";
                break;
            case 4:
                channel = "weibo";
                break;
            case 5:
                channel = "link";
                break;
        }
        ShareStats.logAtShareClick(channel, source);
    }

    /**
     * Only ShareMode.INVITE sends 1 in the second argument; every other mode, null included, sends
     * 0.
     */
    public static void statChannelClick(int type, ShareMode shareMode, String url, String imageUrl, String from, String statType) {
        ShareStats.logShareClick(type, shareMode == ShareMode.INVITE ? 1 : 0, url, imageUrl, from, statType);
    }

    /**
     * innerShowShareDialog calls this once each time the dialog is actually shown.
     */
    public static void statChannelShow(String url, String imageUrl, String from, String statType) {
        ShareStats.logShareDialogShow(url, imageUrl, from, statType);
    }
}
