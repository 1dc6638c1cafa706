/*
 * Builds WeChat share requests for web pages, music, images, files and mini programs, then sends
 * them through the open SDK. Every share method first calls createWxApi, which returns null when
 * WeChat is missing, cannot share to the timeline or refuses registration. Otherwise it registers
 * wxListener as the static listener of WXAPIEntryActivity. The payload is then filled, thumbnails
 * are compressed from files, and local files become FileProvider URIs or plain paths. sendMessage
 * tags each request with a timestamped transaction, and the later result flows through wxListener
 * into handleShareResult and on to the optional ShareCallback.
 */
package com.baidu.homework.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import app.share3.ShareToast;

import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.utils.BitmapUtils;
import com.baidu.homework.share.callback.WXAPIEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

/**
 * 微信分享
 */
public class WXShareHelper {

    /**
     * Optional receiver of outcomes, checked for null on every notify path: -1 when WeChat is
     * missing or cannot share to the timeline, -2 when registration fails, -3 or -4 from
     * handleShareResult, and onSuccess for success.
     */
    public ShareCallback callback;
    /**
     * 分享场景，分享给朋友或者分享到朋友圈
     */
    public enum ShareScene{
        TIMELINE, //分享到朋友圈
        SESSION, //分享给朋友
    }

    /**
     * createWxApi hands this to WXAPIEntryActivity, so the activity's share result reaches
     * handleShareResult, with success passed on as 0.
     */
    public final WXAPIEntryActivity.ShareResultListener wxListener = new WXAPIEntryActivity.ShareResultListener() {
        /**
         *  分享错误回调
         */
        @Override
        public void onError(int errCode) {
            handleShareResult(errCode, "");
        }

        /**
         * 分享成功回调
         */
        @Override
        public void onSuccess() {
            handleShareResult(0, "");
        }
    };

    /**
     * ERR_OK shows a success toast and calls onSuccess, ERR_USER_CANCEL reports -3, and any other
     * code reports -4.
     */
    public void handleShareResult(int errCode, String message) {
        switch (errCode) {
            case BaseResp.ErrCode.ERR_OK:
                ShareToast.showShareToast("分享成功");
                if (callback != null) {
                    callback.onSuccess();
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (callback != null) {
                    callback.onError(-3);
                }
                break;
            default:
                if (callback != null) {
                    callback.onError(-4);
                }
                break;
        }
    }

    /**
     *  ============================================
     *  分享
     *  ============================================
     */


    /**
     * 分享网页
     * @param context
     * @param scene 分享场景
     * @param title 标题
     * @param brief 摘要
     * @param thumbFile 缩略图文件
     * @param url 网页地址
     */
    public void shareWebPage (final Activity context, ShareScene scene, String title, String brief, final File thumbFile, String url) {
        IWXAPI api = createWxApi(context, scene);
        if (api == null) {
            return;
        }
        String sharePath;
        // For the timeline only brief is cut to 512 characters, since it also becomes the title;
        // for a chat, title is cut to 512 and brief to 1024; sharePath marks the URL with 5 or 4
        // respectively.
        if (scene == ShareScene. TIMELINE) {
            brief = truncate(brief, 512);
            sharePath = "5";
        } else {
            title = truncate(title, 512);
            brief = truncate(brief, 1024);
            sharePath = "4";
        }
        WXWebpageObject webPage = new WXWebpageObject();
        // For example "/p" becomes "/p?sharePath=5" on the timeline, while "/p?a=1" becomes
        // "/p?a=1&sharePath=5".
        url = appendQueryParam(url, "sharePath", sharePath);
        webPage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage();
        // A timeline card shows the brief in the title slot; a chat card shows the title.
        msg.title = (scene == ShareScene.TIMELINE) ? brief : title;
        msg.description = brief;
        msg.mediaObject = webPage;

        // createThumb returns null for a null or missing file, and the message then carries no
        // thumbnail.
        msg.thumbData = createThumb(thumbFile);
        sendMessageToScene(context, api, msg, scene, "webPage");
    }

    /**
     * 分享音乐
     * @param context
     * @param scene 分享场景
     * @param title 标题
     * @param brief 摘要
     * @param thumbFile 缩略图文件
     * @param musicUrl 音乐链接
     * @param musicDataUrl 音乐播放地址
     */
    public void shareMusic (final Activity context, ShareScene scene, String title, String brief, final File thumbFile,
                            String musicUrl, String musicDataUrl) {
        IWXAPI api = createWxApi(context, scene);
        if (api == null) {
            return;
        }

        WXMusicObject music = new WXMusicObject();
        music.musicUrl = musicUrl;
        music.musicDataUrl = musicDataUrl;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = music;
        // Same title choice as shareWebPage, but without any truncation.
        msg.title = (scene == ShareScene.TIMELINE) ? brief : title;
        msg.description = brief;
        msg.thumbData = createThumb(thumbFile);
        sendMessageToScene(context, api, msg, scene, "audio");
    }

    /**
     * 分享图片（通过本地图片路径进行分享）
     * @param context
     * @param scene 分享场景
     * @param picUrl 图片路径
     */
    public void shareLocalImage(final Activity context, ShareScene scene, File picUrl) {
        IWXAPI api = createWxApi(context, scene);
        if (api == null) {
            return;
        }

        WXImageObject image = new WXImageObject();
        try {
            // A content URI on Android 7 and above with a WeChat that supports it, otherwise the
            // raw path; null when the file is missing.
            String string = getShareableFileUri(context, api, picUrl);
            image.imagePath = string;
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = image;
            msg.thumbData = createThumb(picUrl);
            sendMessageToScene(context, api, msg, scene, "image");
        } catch (Exception e) {
            showShareFailed(context, scene);
            return;
        }
    }

    /**
     * 分享图片（同时携带压缩后的图片数据和图片路径）
     * @param context
     * @param scene 分享场景
     * @param bitmapFile 资源图片（只支持文件）
     */
    public void shareImage(final Activity context, ShareScene scene, File bitmapFile) {
        IWXAPI api = createWxApi(context, scene);
        if (api == null) {
            return;
        }
        try{
            WXImageObject image = new WXImageObject();
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = image;
            // Sends both bytes decoded within 1280×1280 at quality 90 and a path; the bytes are
            // null if the file cannot be decoded.
            image.imageData = compressImageBytes(bitmapFile, 1280, 1280, 90);
            msg.thumbData = createThumb(bitmapFile);
            image.imagePath = getShareableFileUri(context, api, bitmapFile);
            sendMessageToScene(context, api, msg, scene, "image");
        }catch (Exception e){
            showShareFailed(context, scene);
        }
    }


    /**
     * 分享文件
     * @param context
     * @param scene 分享场景
     * @param sendFile 文件
     */
    public void shareFile(final Activity context, ShareScene scene, File sendFile) {
        IWXAPI api = createWxApi(context, scene);
        if (api == null) {
            return;
        }
        // A null or over-10 MB file stops here with a toast and no callback.
        if (!validateShareFile(sendFile)) {
            return;
        }
        final WXFileObject fileData = new WXFileObject();
        try{
            fileData.filePath = getShareableFileUri(context, api, sendFile);
            final WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = fileData;
            // The file name is the title shown in the chat.
            msg.title = sendFile.getName();
            sendMessageToScene(context, api, msg, scene, "file");
        }catch (Exception e){
            showShareFailed(context, scene);
        }
    }

    /**
     * 分享小程序
     * @param context
     * @param userName 小程序原始Id，形式为gh_*
     * @param title 标题
     * @param brief 摘要
     * @param thumbFile 缩略图
     * @param webUrl 兼容低版本的网页地址
     * @param path 小程序页面路径
     * @param miniprogramType 小程序类型，正式版：0，测试版：1，体验版：2
     */
    public void shareMiniProgram(final Activity context, String userName, String title, String brief, final File thumbFile,
                                 String webUrl, String path, int miniprogramType) {
        // Checked as SESSION because mini programs only go to chats, so the timeline support check
        // never applies.
        IWXAPI api = createWxApi(context, ShareScene.SESSION);
        if (api == null) {
            return;
        }

        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        miniProgram.webpageUrl = webUrl;
        miniProgram.miniprogramType = miniprogramType;
        miniProgram.userName = userName;
        miniProgram.path = path;
        WXMediaMessage msg = new WXMediaMessage(miniProgram);
        msg.title = title;
        msg.description = brief;

        // 将缩略图大小进行适当调整，确保不超过限制。
        msg.thumbData = createSizedThumb(thumbFile, 800, 600);
        sendMiniProgramMessage(context, api, msg, "miniProgram");
    }

    //发送分享请求
    public final void sendMessage(final Activity context, IWXAPI api, WXMediaMessage msg, int scene, String type) {
        // The transaction is the type plus the current milliseconds, e.g. "image" followed by the
        // millis digits, so requests of one type differ unless sent in the same millisecond.
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = appendTimestamp(type);
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
        // Zero animation ids suppress the calling activity's transition when WeChat opens.
        context.overridePendingTransition(0, 0);
    }

    //分享到不同的地方
    public final void sendMessageToScene(final Activity context, IWXAPI api, WXMediaMessage msg, ShareScene scene, String type) {
        // SESSION maps to WXSceneSession; anything else, TIMELINE included, maps to
        // WXSceneTimeline.
        sendMessage(context, api, msg, scene == ShareScene.SESSION ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline, type);
    }

    /**
     * 小程序只分享给朋友
     */
    public final void sendMiniProgramMessage(final Activity context, IWXAPI api, WXMediaMessage msg, String type) {
        sendMessage(context, api, msg, SendMessageToWX.Req.WXSceneSession, type);
    }

    public void setShareCallback(ShareCallback callback){
        this.callback = callback;
    }

    public interface ShareCallback{
        void onError(int type);
        void onSuccess();

    }

    /**
     * Adds key=value after "&" when the url already has "?", otherwise after "?"; an empty key or
     * value returns url unchanged.
     */
    public static String appendQueryParam(String url, String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            if (!TextUtils.isEmpty(url) && url.contains("?")) {
                return url + "&" + key + "=" + value;
            } else {
                return url + "?" + key + "=" + value;
            }
        }
        return url;
    }

    /**
     * 是否是Android N及以上版本的系统
     */
    public static boolean isNougatOrAbove()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * 当前微信版本是否支持FileProvider共享
     */
    public static boolean isFileProviderSupported(IWXAPI api) {
        // Compares the API level reported by the installed WeChat with a fixed threshold; below
        // it, files are shared by plain path.
        return api.getWXAppSupportAPI() >= 654314752;
    }

    /**
     * Returns null for a null or missing file, and callers then store that null as the path.
     */
    public static String getShareableFileUri(Context context, IWXAPI api, File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        if (isNougatOrAbove() && isFileProviderSupported(api)) {
            //android 7.0以上且微信版本支持时通过FileProvider共享，否则直接使用文件路径
            Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            // WeChat runs in another process, so it needs this explicit read grant to open the
            // content URI.
            context.grantUriPermission("com.tencent.mm", contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return contentUri.toString();
        } else {
            return file.getPath();
        }
    }

    /**
     * A null input yields only the millisecond digits.
     */
    public final String appendTimestamp(String originStr) {
        if (originStr == null) {
            return String.valueOf(System.currentTimeMillis());
        }
        return originStr + System.currentTimeMillis();
    }

    /**
     * Returns true when sharing must stop, after a toast: WeChat not installed, or timeline
     * requested while the reported API level is below the threshold; chats skip the second check.
     */
    public final boolean checkWxAvailable(IWXAPI api, ShareScene scene, Context context) {
        if (!api.isWXAppInstalled()) {
            ShareToast.showToastRes(context, R.string.common_weixin_not_installed);
            return true;
        } else if (api.getWXAppSupportAPI() < 553779201 && scene == ShareScene.TIMELINE) {
            ShareToast.showToastRes(context, R.string.common_timeline_unsupport);
            return true;
        }
        return false;

    }

    /**
     * 10485760 is 10 × 1024 × 1024 bytes, the 10M in the toast; a file of exactly that size
     * passes.
     */
    public final boolean validateShareFile(File thumbData) {
        if (thumbData == null) {
            ShareToast.showShareToast("分享文件不存在");
            return false;
        } else if (thumbData.length() > 10485760L) {
            ShareToast.showShareToast("文件超过10M，暂不支持");
            return false;
        }
        return true;
    }

    /**
     * Availability is checked before registerApp, and the listener is set only after both succeed,
     * so a failed attempt keeps the previous listener; since it is static, the last helper to get
     * here receives results.
     */
    public final IWXAPI createWxApi(Context context, ShareScene scene) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, ShareConfig.getInstance().getWxAppId());
        // 判断是否已安装微信
        if (checkWxAvailable(api, scene, context)) {
            // Reports -1 to the callback without any failure toast beyond the one checkWxAvailable
            // showed.
            notifyCancelled();
            return null;
        }
        // 将该app注册到微信
        if (!api.registerApp(ShareConfig.getInstance().getWxAppId())) {
            // Registration refusal reports -2, shows a toast and logs SHARE_ERROR.
            onShareFailed(scene);
            return null;
        }
        WXAPIEntryActivity.setWXShareUtil(wxListener);
        return api;
    }

    public final void notifyCancelled() {
        if (callback != null) {
            callback.onError(-1);
        }
    }

    public void onShareFailed(ShareScene scene) {
        if (callback != null) {
            callback.onError(-2);
        }

        ShareToast.showShareToast("分享失败了~");
        // Logs WEIXIN for SESSION and TIMELINE for everything else.
        StatisticsBase.logEvent("SHARE_ERROR", scene == ShareScene.SESSION ? "WEIXIN" : "TIMELINE");
    }

    /**
     * Uses a string resource for the toast and, unlike onShareFailed, does not notify the
     * callback.
     */
    public final void showShareFailed(Context context, ShareScene scene) {
        ShareToast.showToastRes(context, R.string.common_share_weixin_fail);
        if(scene == ShareScene.SESSION){
            StatisticsBase.logEvent("SHARE_ERROR", "WEIXIN");
        }else {
            StatisticsBase.logEvent("SHARE_ERROR", "TIMELINE");
        }
    }

    /**
     * Returns the first limit characters only when txt is longer; otherwise txt itself, null or
     * empty included, e.g. a 600-character brief with limit 512 becomes 512 characters, a
     * 300-character one is unchanged.
     */
    public final String truncate(String txt, int limit) {
        String result;
        if (!TextUtils.isEmpty(txt) && txt.length() > limit) {
            result = txt.substring(0, limit);
        } else {
            result = "";
        }

        if(!TextUtils.isEmpty(result)) return result;
        return txt;
    }

    public final byte[] createThumb(File picFile) {
        // Chat and timeline thumbnails are bounded to 150×150 at quality 80.
        return createSizedThumb(picFile, 150, 150);
    }

    public final byte[] createSizedThumb(File picFile, int width, int height) {
        return compressImageBytes(picFile, width, height, 80);
    }

    /**
     * Returns null for a missing file or an image that cannot be decoded; the bitmap is recycled
     * right after compression because only the bytes leave this method.
     */
    public final byte[] compressImageBytes(File imgFile, int width, int height, int maxBitmapQuality) {
        if (imgFile == null || !imgFile.exists()) {
            return null;
        }
        byte[] imgBytes = null;
        Bitmap bitmap = BitmapUtils.decodeFile(imgFile, width, height);
        if (bitmap != null) {
            imgBytes = BitmapUtils.compressToBytes(bitmap, maxBitmapQuality);
            bitmap.recycle();
        }
        return imgBytes;
    }

}
