/*
 * Sends content to QQ and Qzone, either through the Tencent SDK or, for files, through an explicit
 * Android send intent aimed at the QQ app. Each SDK share builds a fresh Tencent instance from the
 * app id in the ShareConfig singleton and fills a Bundle of request keys. It then passes a
 * listener from registerListener, which turns SDK events into QQShareCallback calls and also hands
 * the listener to the activity. Link shares tag their target URL with a sharePath value through
 * appendQueryParam. Each share method wraps its work in a catch of Throwable that prints the stack
 * trace instead of rethrowing.
 */
package com.baidu.homework.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.homework.common.utils.FileUriUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.baidu.homework.common.utils.ReflectUtils;
import dialog.DialogHelper;

import java.io.File;
import java.util.ArrayList;

public class QQShareHelper {
    // Appends key=value, starting the query with '?' or continuing it with '&'
    public static String appendQueryParam(String targetUrl, String key, String value) {
        // Nothing is added when key or value is empty, so targetUrl comes back as passed. Key and
        // value are joined as given, with no URL encoding.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            // Any '?' anywhere in the string counts as an existing query. Worked: "page" with
            // sharePath and "2" gives "page?sharePath=2"; "page?a=1" gives "page?a=1&sharePath=2";
            // an empty string gives "?sharePath=2".
            if (TextUtils.isEmpty(targetUrl) || !targetUrl.contains("?")) {
                targetUrl = targetUrl + "?";
            } else {
                targetUrl = targetUrl + "&";
            }
            targetUrl = targetUrl + key + "=" + value;
        }
        return targetUrl;
    }

    /**
     * Adapts the callback to the SDK listener type: onComplete drops the response object, onError
     * forwards only the error message text, and warnings are ignored. A null callback fails only
     * when an event arrives, not when the listener is built.
     */
    public static IUiListener createListener(QQShareCallback callback) {
        return new IUiListener() {
            public void onComplete(Object response) {
                callback.onComplete();
            }

            public void onError(UiError error) {
                callback.onError(error.errorMessage);
            }

            public void onCancel() {
                callback.onCancel();
            }

            public void onWarning(int state) {
            }
        };
    }

    /**
     * Builds a new SDK instance for every share. It uses the QQ app id from the ShareConfig
     * singleton, the application context rather than the activity, and the authority
     * FileUriUtils.getAuthority returns.
     */
    public static Tencent createTencent(Activity ac) {
        Tencent qqApi = Tencent.createInstance(ShareConfig.getInstance().getQqAppId(), ac.getApplicationContext(), FileUriUtils.getAuthority(ac));
        // This is a static SDK setting, set again after every creation here, so it is not tied to
        // the instance just built.
        Tencent.setIsPermissionGranted(true);
        return qqApi;
    }

    // Hands the listener to the activity, both by reflection and through UiListenerConsumer
    public static IUiListener registerListener(Activity ac, QQShareCallback callback) {
        IUiListener listener = createListener(callback);
        // The reflective call is attempted on every activity, whatever its type. Activities
        // implementing UiListenerConsumer get the same listener a second time through that
        // interface.
        ReflectUtils.invokeMethod(ac, "setIUiListener", new Class[]{IUiListener.class}, new Object[]{listener});
        if (ac instanceof ShareUtils.UiListenerConsumer) {
            ((ShareUtils.UiListenerConsumer) ac).setUiListener(listener);
        }
        // Callers pass this same instance to the SDK share call, so the activity and the SDK hold
        // one listener object.
        return listener;
    }

    public static void shareFileToQQ(Activity ac, File file, QQShareCallback callback) {
        try {
            // A null file gets the same toast as a thrown error below and stops before any intent
            // is built.
            if (file == null) {
                DialogHelper.showToast("暂不支持该版本QQ文件分享。");
                return;
            }
            Intent sharingIntent = new Intent("android.intent.action.SEND");
            // The intent is passed along with the file, and the stream extra below carries
            // whatever URI comes back.
            Uri uri = FileUriUtils.getUri(ac, file, sharingIntent);
            // Lets QQ read the file URI.
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sharingIntent.putExtra("android.intent.extra.STREAM", uri);
            // Component and package together pin the intent to QQ's JumpActivity, so no chooser
            // appears. If QQ is not installed, startActivity throws and the catch shows the toast.
            sharingIntent.setComponent(new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"));
            sharingIntent.setPackage("com.tencent.mobileqq");
            sharingIntent.setType("*/*");
            ac.startActivity(sharingIntent);
            // Zero for both animations turns off the activity transition.
            ac.overridePendingTransition(0, 0);
        } catch (Throwable e) {
            DialogHelper.showToast("暂不支持该版本QQ文件分享。");
            e.printStackTrace();
        }
    }

    public static void shareImageToQQ(Activity ac, File imageFile, QQShareCallback callback) {
        try {
            Tencent qqApi = createTencent(ac);
            Bundle params = new Bundle();
            // req_type is 5 for the two image shares and 1 for the two URL shares in this class.
            params.putInt("req_type", 5);
            params.putString("appName", ac.getString(R.string.app_name));
            // Without an existing file the imageLocalUrl key is left out, and the request is still
            // sent.
            if (imageFile != null && imageFile.exists()) {
                params.putString("imageLocalUrl", imageFile.getAbsolutePath());
            }
            // registerListener runs before shareToQQ, so the activity already holds the listener
            // when the SDK starts.
            qqApi.shareToQQ(ac, params, registerListener(ac, callback));
        } catch (Throwable e) {
            // Errors here are printed and not passed to the callback.
            e.printStackTrace();
        }
    }

    public static void shareImageToQQWithFlag(Activity ac, File imageFile, QQShareCallback callback) {
        try {
            Tencent qqApi = createTencent(ac);
            Bundle params = new Bundle();
            params.putInt("req_type", 5);
            params.putString("appName", ac.getString(R.string.app_name));
            // This key is the only difference from shareImageToQQ's request.
            params.putInt("cflag", 1);
            if (imageFile != null && imageFile.exists()) {
                params.putString("imageLocalUrl", imageFile.getAbsolutePath());
            }
            qqApi.shareToQQ(ac, params, registerListener(ac, callback));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Parameter order is title, desc, imageUrl, linkUrl; desc becomes the summary and imageUrl is
     * sent as a single string.
     */
    public static void shareUrlToQQ(Activity ac, String title, String desc, String imageUrl, String linkUrl, QQShareCallback callback) {
        try {
            Tencent qqApi = createTencent(ac);
            Bundle qqParams = new Bundle();
            qqParams.putInt("req_type", 1);
            // Example: link "page?id=7" is sent as "page?id=7&sharePath=2"; "2" equals
            // ShareUtils.SHARE_PATH_QQ.
            qqParams.putString("targetUrl", appendQueryParam(linkUrl, "sharePath", "2"));
            qqParams.putString("appName", ac.getString(R.string.app_name));
            qqParams.putString("title", title);
            qqParams.putString("imageUrl", imageUrl);
            qqParams.putString("summary", desc);
            qqApi.shareToQQ(ac, qqParams, registerListener(ac, callback));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void shareUrlToQzone(Activity ac, String title, String desc, String imagePath, String linkUrl, QQShareCallback callback) {
        try {
            Tencent qqApi = createTencent(ac);
            Bundle qzoneParams = new Bundle();
            qzoneParams.putInt("req_type", 1);
            qzoneParams.putString("title", title);
            // Qzone takes a list of image URLs; here the list has exactly one entry.
            ArrayList imageUrls = new ArrayList(1);
            // A random parameter keeps the image from being served from cache
            if (imagePath.contains("?")) {
                imageUrls.add(imagePath + "&_dc_=" + Math.random());
            } else {
                imageUrls.add(imagePath + "?_dc_=" + Math.random());
            }
            qzoneParams.putStringArrayList("imageUrl", imageUrls);
            // "3" equals ShareUtils.SHARE_PATH_QZ; unlike the QQ requests, no appName is put in
            // this bundle.
            qzoneParams.putString("targetUrl", appendQueryParam(linkUrl, "sharePath", "3"));
            qzoneParams.putString("summary", desc);
            qqApi.shareToQzone(ac, qzoneParams, registerListener(ac, callback));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the outcome of a share started through this class; onError gets
     * UiError.errorMessage as plain text.
     */
    public interface QQShareCallback {
        void onCancel();

        void onComplete();

        void onError(String message);
    }
}
