/*
 * Sends files, images and links to QQ friends or QQ Zone, either through the QQ SDK's Tencent
 * object or by launching the QQ app directly with an ACTION_SEND intent. The SDK paths get a
 * Tencent instance from ThirdPartyAccountUtil.getTencent, which returns null when QQ is missing,
 * then fill a Bundle of share parameters and pass an IUiListener that receives the result. Callers
 * may pass their own IUiListener, or the simpler QQShareStatusListener, which createIUiListener
 * wraps. The link methods also accept no listener and substitute one that ignores every callback.
 * shareFile2QQ and the SDK-based share methods catch Throwable, so failures never reach the
 * caller.
 */
package com.cyrebex.college.share.dxlibshare.utils;


import app.net.config.AppContextHolder;
import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.baidu.homework.common.utils.FileUriUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.cyrebex.college.share.dxlibshare.R;
import com.cyrebex.college.share.dxlibshare.ShareInitManager;
import com.cyrebex.college.share.dxlibshare.bean.ShareNewDataModel;

import java.io.File;
import java.util.ArrayList;

import dialog.DialogHelper;

public class QqShareUtils {

    /**
     * Returns a listener whose callbacks all do nothing; both URL share methods use it when the
     * caller passes null, so the SDK share call there gets a non-null listener.
     */
    @NonNull
    private static IUiListener buildListener() {
        return new IUiListener() {
            @Override
            public void onComplete(Object response) {
            }

            @Override
            public void onError(UiError error) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onWarning(int code) {

            }
        };
    }

    /**
     * Adapts QQShareStatusListener to the SDK's IUiListener: cancel and complete pass straight
     * through, an error passes only its errorMessage, the completion response object is dropped
     * and warnings are ignored. A null status listener is allowed, and every callback then does
     * nothing.
     */
    private static IUiListener createIUiListener(QQShareStatusListener qqShareStatusListener) {
        return new IUiListener() {

            @Override
            public void onCancel() {
                if (null != qqShareStatusListener) {
                    qqShareStatusListener.onCancel();
                }
            }

            @Override
            public void onComplete(Object response) {
                if (null != qqShareStatusListener) {
                    qqShareStatusListener.onComplete();
                }
            }

            @Override
            public void onError(UiError error) {
                if (null != qqShareStatusListener) {
                    qqShareStatusListener.onError(error.errorMessage);
                }
            }

            @Override
            public void onWarning(int code) {

            }

        };
    }

    /**
     * Creates the SDK instance from the given app id, the application context and the file
     * provider authority from ShareInitManager, then marks permission as granted; any Throwable is
     * printed and swallowed.
     */
    public static void initQQConfiguration(Context activity, String qqAppId) {
        try {
            Tencent.createInstance(qqAppId, activity.getApplicationContext(), ShareInitManager.INSTANCE.getFileProviderAuth());
            Tencent.setIsPermissionGranted(true);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * @param file 要分享的文件，为 null 时提示不支持
     */
    public static void shareFile2QQ(Activity activity, File file) {
        try {
            // A null file is handled like a failed launch: the same unsupported toast is shown and
            // no activity is started.
            if(file == null){
                DialogHelper.showToast("暂不支持该版本QQ文件分享。");
                return;
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            // Names QQ's JumpActivity explicitly and also pins the package, so no chooser appears;
            // if QQ is absent, startActivity throws and the catch below shows the unsupported
            // toast.
            intent.setComponent(new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The Uri is built by FileUriUtils from the application context rather than from the
            // passed activity.
            Uri uri = FileUriUtils.getUri(AppContextHolder.getContext(), file, null);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setPackage("com.tencent.mobileqq");
            intent.setType("*/*");
            activity.startActivity(intent);
            //去除跳转效果
            activity.overridePendingTransition(0, 0);
        } catch (Throwable e) {
            DialogHelper.showToast("暂不支持该版本QQ文件分享。");
            e.printStackTrace();
        }
    }

    /**
     * 分享文件到QQ好友
     */
    private void shareFileToQQ(Activity activity, File file) {
        // Unlike shareFile2QQ, this grants read permission on the Uri and wraps the intent in a
        // chooser; it has no try/catch, so a missing QQ or a Uri failure propagates to the caller.
        Uri uri = FileUriUtils.getUri(AppContextHolder.getContext(), file, null);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("*/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // On API S and above the Uri is also set as ClipData, so the read grant is attached to the
        // intent's clip as well as to EXTRA_STREAM.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            shareIntent.setClipData(ClipData.newRawUri("", uri));
        };
        shareIntent.setComponent(new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"));
        activity.startActivity(Intent.createChooser(shareIntent, "分享文件到QQ"));
    }

    public static void shareImageToQZone(Activity activity, File file, QQShareStatusListener qqShareStatusListener) {
        // Wraps the status listener with createIUiListener and delegates to the IUiListener
        // overload.
        shareImageToQZone(activity, file, createIUiListener(qqShareStatusListener));
    }

    /**
     * 分享图片给QQ好友
     */
    public static void shareImgToQQ(Activity activity, File file, QQShareStatusListener qqShareStatusListener) {
        // Same wrapping as shareImageToQZone, delegating to the image-to-friend overload.
        shareImgToQQ(activity, file, createIUiListener(qqShareStatusListener));
    }

    /**
     * 分享到QQ好友
     */
    public static void shareUrlToQQ(Activity activity, ShareNewDataModel shareNewDataModel) {
        // Passes a null listener, so the three-argument overload substitutes the no-op listener
        // and the result is discarded.
        shareUrlToQQ(activity, shareNewDataModel, null);
    }

    /**
     * 分享到QQ空间
     */
    public static void shareUrlToQzone(Activity activity, ShareNewDataModel shareNewDataModel) {
        shareUrlToQzone(activity, shareNewDataModel, null);
    }

    /**
     * 分享到QQ好友
     */
    public static void shareUrlToQQ(Activity activity, ShareNewDataModel shareNewDataModel, IUiListener listener) {
        try {
            /*页面链接追加 whither=QQ*/
            String interlock ;
            // A page URL that already has a query string gets the marker added with &, otherwise
            // with ?; e.g. page?x=1 becomes page?x=1&whither=QQ, and page becomes page?whither=QQ.
            // A null mPageUrl throws here and is caught below.
            if (shareNewDataModel.mPageUrl.contains("?")) {
                interlock = "&";
            } else {
                interlock = "?";
            }
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(shareNewDataModel.mPageUrl);
            stringBuilder.append(interlock);
            stringBuilder.append("whither=QQ");

            // getTencent returns null when QQ is not installed, after showing its own toast
            // because needToast is true; this method then reports an error only to a non-null
            // listener.
            Tencent mTencent = ThirdPartyAccountUtil.getTencent(activity, true);
            if (mTencent != null) {
                final Bundle params = new Bundle();
                params.putInt("req_type", 1);
                params.putString("targetUrl", stringBuilder.toString());
                params.putString("appName", activity.getString(R.string.app_name));
                params.putString("title", shareNewDataModel.mShareTitle);
                // The icon goes in as one imageUrl string, whereas shareUrlToQzone passes it as a
                // list.
                params.putString("imageUrl",  shareNewDataModel.mIconUrl);
                params.putString("summary", shareNewDataModel.mShareSubTitle);
                // The default is filled in only after QQ is found, so the not-installed branch
                // still sees the caller's original value, which may be null.
                if (listener == null) {
                    listener = buildListener();
                }
                mTencent.shareToQQ(activity, params, listener);
            } else {
                if (listener != null) {
                    listener.onError(new UiError(-1, "你没有安装QQ哦", "你没有安装QQ哦"));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享到QQ空间
     */
    public static void shareUrlToQzone(Activity activity, ShareNewDataModel shareNewDataModel, IUiListener listener) {
        try {
            String interlock;
            // Same query-separator rule as shareUrlToQQ, but the marker here is whither=QQKJ.
            if (shareNewDataModel.mPageUrl.contains("?")) {
                interlock = "&";
            } else {
                interlock = "?";
            }
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(shareNewDataModel.mPageUrl);
            stringBuilder.append(interlock);
            stringBuilder.append("whither=QQKJ");
            Tencent mTencent = ThirdPartyAccountUtil.getTencent(activity, true);
            if (mTencent != null) {
                final Bundle params = new Bundle();

                params.putInt("req_type", 1);
                params.putString("title", shareNewDataModel.mShareTitle);
                // The icon is optional; when present it becomes a one-element list with a random
                // _dc_ parameter added by the same & or ? rule, e.g. icon.png becomes
                // icon.png?_dc_=0.37…, so each share sends a different image URL.
                if (!StringUtils.isBlank(shareNewDataModel.mIconUrl)) {
                    ArrayList<String> list = new ArrayList<>(1);
                    // 图片地址追加随机参数
                    if(shareNewDataModel.mIconUrl.contains("?")){
                        list.add(shareNewDataModel.mIconUrl + "&_dc_=" + Math.random());
                    } else{
                        list.add(shareNewDataModel.mIconUrl + "?_dc_=" + Math.random());
                    }
                    params.putStringArrayList("imageUrl", list);
                }
                params.putString("targetUrl", stringBuilder.toString());
                params.putString("summary", shareNewDataModel.mShareSubTitle);
                if (listener == null) {
                    listener = buildListener();
                }
                mTencent.shareToQzone(activity, params, listener);
            } else {
                if (listener != null) {
                    listener.onError(new UiError(-1, "你没有安装QQ哦", "你没有安装QQ哦"));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享图片到QQ空间
     */
    public static void shareImageToQZone(Activity activity, File file, IUiListener listener) {
        // Unlike the URL methods, no default listener is substituted, so a null listener is handed
        // to the SDK as is.
        try {
            Tencent mTencent = ThirdPartyAccountUtil.getTencent(activity, true);
            if (mTencent != null) {
                final Bundle params = new Bundle();

                // Same req_type 5 image request as shareImgToQQ plus cflag 1; it is sent through
                // shareToQQ, not shareToQzone.
                params.putInt("req_type", 5);
                params.putString("appName", activity.getString(R.string.app_name));
                params.putInt("cflag", 0x1);

                // A null or missing file is not an error: the request is still sent, just without
                // imageLocalUrl.
                if (file != null && file.exists()) {

                    params.putString("imageLocalUrl", file.getAbsolutePath());
                }
                mTencent.shareToQQ(activity, params, listener);
            } else {
                if (listener != null) {
                    listener.onError(new UiError(-1, "你没有安装QQ哦", "你没有安装QQ哦"));
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享图片到QQ好友
     */
    public static void shareImgToQQ(Activity activity, File file, IUiListener listener) {
        try {
            // Builds the image request with req_type 5, the app name and, when the file exists,
            // its absolute path; it differs from shareImageToQZone only by omitting cflag.
            Tencent mTencent = ThirdPartyAccountUtil.getTencent(activity, true);
            if (mTencent != null) {
                final Bundle params = new Bundle();
                params.putInt("req_type", 5);
                params.putString("appName", activity.getString(R.string.app_name));

                if (file != null && file.exists()) {
                    params.putString("imageLocalUrl", file.getAbsolutePath());
                }
                mTencent.shareToQQ(activity, params, listener);
            } else {
                if (listener != null) {
                    listener.onError(new UiError(-1, "你没有安装QQ哦", "你没有安装QQ哦"));
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Simplified result callback adapted by createIUiListener; onError receives only the SDK
     * error's message text.
     */
    public interface QQShareStatusListener {

        void onCancel();

        void onComplete();

        void onError(String msg);
    }
}
