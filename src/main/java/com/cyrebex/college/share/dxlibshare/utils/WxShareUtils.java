/*
 * Sends files, images and web links to WeChat through the OpenSDK's IWXAPI, created once from
 * ShareInitManager's application and app id. Each send method first calls checkSupport, which
 * shows a toast and returns false when WeChat is missing or its supported API level is too low. It
 * then builds a WXMediaMessage and a SendMessageToWX.Req whose transaction is the current time in
 * milliseconds. regToWx registers the app id with the client and renews it on the client's refresh
 * broadcast. Local files are handed over as FileProvider content URI strings with read permission
 * granted to the WeChat package.
 */
package com.cyrebex.college.share.dxlibshare.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import toast.ToastHelper;

import com.baidu.homework.common.utils.BitmapUtils;
import com.baidu.homework.common.utils.FileUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cyrebex.college.share.dxlibshare.R;
import com.cyrebex.college.share.dxlibshare.ShareInitManager;
import com.cyrebex.college.share.dxlibshare.bean.ShareNewDataModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class WxShareUtils {

    /**
     * Upper bound, 32,768 bytes, for a downloaded icon to be used as a link thumbnail; larger
     * downloads fall back to mIconData.
     */
    private static final int MAX_THUMB_DATA = 32 * 1024;
    /**
     * Width and height passed to BitmapUtils.decodeFile for the image-share thumbnail.
     */
    private static final int THUMB_SIZE = 150;
    /**
     * 朋友圈支持的 API 版本
     */
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
    private static final int MAX_LENGTH = 128;

    /**
     * 微信SDK接口
     */
    public static IWXAPI api = WXAPIFactory.createWXAPI(ShareInitManager.INSTANCE.getApplication(), ShareInitManager.INSTANCE.getWxAppId() , true);

    /**
     * 分享种类
     */
    public enum ShareType {
        /**
         * 朋友圈
         */
        TIMELINE,
        /**
         * 朋友
         */
        SESSION, //对话 (微信好友)
    }


    /**
     * True on API 24 (N) and above; together with checkVersionValid it decides whether
     * sendImageToWx copies the image and passes a content URI.
     */
    public static boolean checkAndroidNotBelowN() {
        int versionCode = Build.VERSION.SDK_INT;
        return versionCode >= Build.VERSION_CODES.N;
    }

    /**
     * 检查微信当前支持状态，不支持时提示
     */
    public static boolean checkSupport(ShareType shareType, Context context) {
        Context applicationContext = context.getApplicationContext();
        if (!api.isWXAppInstalled()) {
            // 微信未安装
            ToastHelper.show("你没有安装微信哦");
            return false;
        }
        // Checks run in order: not installed, then below a fixed minimum API level, then below
        // TIMELINE_SUPPORTED_VERSION for timeline shares only; each failure shows its own toast,
        // and session shares skip the last check.
        if (api.getWXAppSupportAPI() < 570425345) {     // 检查当前支持的API版本
            ToastHelper.show(context.getString(R.string.common_we_chat_api_not_supported));
            return false;
        }
        if (api.getWXAppSupportAPI() < TIMELINE_SUPPORTED_VERSION && shareType == ShareType.TIMELINE) {
            ToastHelper.show(context.getString(R.string.common_timeline_unsupport));
            return false;
        }
        return true;
    }

    public static boolean checkVersionValid(Context context) {
        // Builds a separate IWXAPI from the given context and compares the client's supported API
        // level with a fixed threshold.
        IWXAPI api = WXAPIFactory.createWXAPI(context, ShareInitManager.INSTANCE.getWxAppId());
        return api.getWXAppSupportAPI() >= 654314752;
    }

    /**
     * Copies the image to the fixed path shareData/share.png under app-specific external storage,
     * deleting any earlier copy first, and returns a FileProvider URI string for the copy. Each
     * call reuses that one destination. If preparing the directory throws, or the copy fails with
     * IOException, the original file's plain path is returned instead.
     */
    public static String getShareFilePath(File file) {
        File shareDir;
        try {
            shareDir = new File(ShareInitManager.INSTANCE.getApplication().getExternalFilesDir(null) + "/shareData/share.png");
            if (shareDir.exists()) {
                shareDir.delete();
            }
            //创建文件夹
            shareDir.getParentFile().mkdirs();
        } catch (Exception e) {
            e.printStackTrace();
            return file.getPath();
        }
        String shareFileUri;
        try {
            FileUtils.copyFile(file, shareDir);
            shareFileUri = getShareFileUri(ShareInitManager.INSTANCE.getApplication(), shareDir);
        } catch (IOException e) {
            shareFileUri = file.getPath();
            e.printStackTrace();
        }
        return shareFileUri;
    }

    /**
     * 获取适配微信文件分享的uri
     */
    public static String getShareFileUri(Context context, File shareDir) {
        // Returns null for a null or missing file; otherwise builds a URI with the package name
        // plus .fileprovider as authority and grants the WeChat package read access, so it can
        // open the URI.
        if (shareDir != null && shareDir.exists()) {
            Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", shareDir);
            // 授权微信读取Uri权限
            context.grantUriPermission("com.tencent.mm", contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return contentUri.toString();
        }
        return null;
    }

    /**
     * 向微信客户端注册分享接口
     */
    public static void regToWx() {
        // 将该app注册到微信
        api.registerApp(ShareInitManager.INSTANCE.getWxAppId());
        //监听微信刷新广播，重新注册
        ShareInitManager.application.registerReceiver(new BroadcastReceiver() {
            // Runs on each refresh broadcast from the client and registers the app id again.
            @Override
            public void onReceive(Context context, Intent intent) {
                // 将该app注册到微信
                api.registerApp(ShareInitManager.INSTANCE.getWxAppId());
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }




    //文件分享到微信好友
    public static void sendFileToWx(final WxShareUtils.ShareType shareType, File file, String description) {
        // The shareType is used only for checkSupport; the request scene below is always
        // WXSceneSession.
        if (!checkSupport(shareType, ShareInitManager.INSTANCE.getApplication())) {
            return;
        }
        WXFileObject fileObject = new WXFileObject();
        // A missing file gives a null URI here, leaving the path unset; the description becomes
        // the title and the description field stays empty.
        fileObject.setFilePath(getShareFileUri(ShareInitManager.INSTANCE.getApplication(), file));

        WXMediaMessage wxMediaMessage = new WXMediaMessage();
        wxMediaMessage.mediaObject = fileObject;
        wxMediaMessage.title = description;
        wxMediaMessage.description = "";

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = wxMediaMessage;

        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    public static void sendImageToWx(final ShareType shareType, File file) {

        // Reads the whole file into imageData and also sets an image path: a URI string of a copy
        // on N and above when checkVersionValid passes, else the file's own path. A thumbnail
        // decoded at THUMB_SIZE and converted by bitmap2Bytes with 60 is attached only when
        // decoding succeeds.
        if (!checkSupport(shareType, ShareInitManager.INSTANCE.getApplication())) {
            return;
        }
        final WXImageObject imageObject = new WXImageObject();
        {
            FileInputStream fileInputStream = null;
            ByteArrayOutputStream baos = null;
            try {
                // A missing or unreadable file throws here and lands in the catch that shows the
                // share-failed toast; the finally closes both streams either way.
                fileInputStream = new FileInputStream(file);
                baos = new ByteArrayOutputStream();
                FileUtils.copyStream(fileInputStream, baos);
                //满足版本条件时，先复制图片到自己的文件夹再分享
                if (checkAndroidNotBelowN() && checkVersionValid(ShareInitManager.INSTANCE.getApplication())) {
                    String shareFilePath = getShareFilePath(file);
                    imageObject.setImagePath(shareFilePath);
                } else {
                    //获取真实路径
                    imageObject.setImagePath(file.getPath());
                }
                imageObject.imageData = baos.toByteArray();
                WXMediaMessage wxMediaMessage = new WXMediaMessage();
                wxMediaMessage.mediaObject = imageObject;

                //缩略图
                Bitmap bitmap = BitmapUtils.decodeFile(file, THUMB_SIZE, THUMB_SIZE);
                byte[] thumbData = null;
                if (null != bitmap) {
                    thumbData = PhotoFileUtils.bitmap2Bytes(bitmap, 60);
                    wxMediaMessage.thumbData = thumbData;
                }

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = "" + System.currentTimeMillis();
                req.message = wxMediaMessage;
                // Scene 0 for SESSION and 1 for TIMELINE, the same mapping sendMessageToWX uses.
                req.scene = shareType == ShareType.SESSION ? 0 : 1;

                api.sendReq(req);
            } catch (Exception e) {
                ToastUtil.showToast(ShareInitManager.INSTANCE.getApplication(), R.string.common_share_weixin_fail);
            } finally {
                try {
                    if (baos != null) {
                        baos.close();
                    }
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                } catch (IOException e) {

                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Shared final step of sendUrlToWx: wraps the message in a request, picks scene 0 for SESSION
     * and 1 otherwise, and attaches the thumbnail, which may be null.
     */
    private static void sendMessageToWX(ShareType shareType, WXMediaMessage msg, byte[] thumbData) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = shareType == ShareType.SESSION ? 0 : 1;

        // 添加缩略图
        msg.thumbData = thumbData;

        api.sendReq(req);
    }


    public static void sendUrlToWx(final ShareType shareType, final ShareNewDataModel shareNewDataModel) {
        // Without an icon URL the preset mIconData is used as the thumbnail at once; with one, the
        // message is sent only when ImageLoaderHelper calls back, so sending is asynchronous.
        if (!checkSupport(shareType, ShareInitManager.INSTANCE.getApplication())) {
            return;
        }
        // 初始化一个WXWebpageObject对象
        WXWebpageObject webPageObject = new WXWebpageObject();
        webPageObject.webpageUrl = shareNewDataModel.mPageUrl;
        // 用WXWebpageObject对象初始化一个WXMediaMessage对象
        final WXMediaMessage msg = new WXMediaMessage(webPageObject);
        msg.title = shareNewDataModel.mShareTitle;
        msg.description = shareNewDataModel.mShareSubTitle;

        // 设置缩略图，有图片地址时先下载图片
        if (StringUtils.isBlank(shareNewDataModel.mIconUrl)) {
            sendMessageToWX(shareType, msg, shareNewDataModel.mIconData);
        } else {
            ImageLoaderHelper.getInstance().downloadNetImage(shareNewDataModel.mIconUrl, new ImageLoaderHelper.NetImgLoadListener() {

                @Override
                public void onDownloadFailed() {
                    // A failed download still sends the link, using mIconData as the thumbnail.
                    sendMessageToWX(shareType, msg, shareNewDataModel.mIconData);
                }

                @Override
                public void onDownloadReady(byte[] netImgBytes) {
                    // Downloads larger than MAX_THUMB_DATA fall back to mIconData; e.g. 40,000
                    // bytes exceeds 32,768 and is not used, while 30,000 bytes is sent as the
                    // thumbnail.
                    if (MAX_THUMB_DATA < netImgBytes.length) {
                        sendMessageToWX(shareType, msg, shareNewDataModel.mIconData);
                    } else {
                        sendMessageToWX(shareType, msg, netImgBytes);
                    }
                }
            });
        }
    }
}
