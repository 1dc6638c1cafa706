/*
 * Renders a web page into an image file and saves it where the gallery can find it.
 * captureHybridPage attaches an invisible web view to the activity, loads the page and waits for
 * the page to send a renderFinish action. captureWebView then draws the view to a bitmap, writes
 * the file and reports 0 for success or -1 for failure; a page error or a 20-second timeout also
 * reports -1. saveImageToCamera targets the DCIM Camera folder and on failure falls back to
 * saveImageToPictures, which targets the app image directory and hands the file to SavePicTask.
 * The caller's IReturnCallback receives a JSON object whose success field is 1 or 0.
 */
package com.bridania.atp.utils;

import static app.util.AndroidKt.logChatTag;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.BitmapUtils;
import com.baidu.homework.common.utils.FileNameUtils;
import com.baidu.homework.common.utils.ViewUtils;
import com.syronix.action.HybridActionManager;
import com.syronix.common.web.WebView;
import com.syronix.hybrid.plugin.IReturnCallback;

import app.AppContext;
import task.AsyncRunner;
import app.net.config.ResultCallback;
import app.jalsaren.HybridCoreActions;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageSaver2 {
    /**
     * After this runs the view has no parent, and the timeout check in captureHybridPage relies on
     * that.
     */
    public static void releaseWebView(WebView webView) {
        destroyWebView(webView);
    }

    /**
     * Only exceptions thrown before the capture is started land here, because the capture finishes
     * later through callbacks; the fallback passes an empty file comment.
     */
    public static void savePic(Activity activity, String data, IReturnCallback back) {
        try {
            saveImageToCamera(activity, data, back, "");
        } catch (Exception e) {
            logChatTag("savePic", "savePicLower exception = " + e.getMessage());
            e.printStackTrace();
            saveImageNormal(activity, data, back);
        }
    }

    /**
     * Same as savePic, but fileComment reaches the Camera path, where it is written as the EXIF
     * user comment.
     */
    public static void savePicWithName(Activity activity, String data, IReturnCallback back, String fileComment) {
        try {
            saveImageToCamera(activity, data, back, fileComment);
        } catch (Exception e) {
            logChatTag("savePic", "savePicLower exception = " + e.getMessage());
            e.printStackTrace();
            saveImageNormal(activity, data, back);
        }
    }

    public static void captureHybridPage(Activity activity, String pageUrl, File target, final ResultCallback<Integer> callback) {
        // The web view has to be in the view tree to be laid out and measured, so it is wrapped in
        // a ScrollView and added over the activity's content frame.
        final FrameLayout mContent = (FrameLayout) activity.findViewById(android.R.id.content);
        // Without this, draw renders only the visible part of the page instead of the whole
        // document; the platform expects it before any WebView is created.
        android.webkit.WebView.enableSlowWholeDocumentDraw();
        final HybridWebView webView = new HybridWebView(activity);
        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mContent.addView(scrollView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Alpha 0 hides the view on screen while it still lays out and can be drawn into the
        // capture canvas.
        webView.setAlpha(0);
        HybridCoreActions.setActionSwitch(webView, 0);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setHapticFeedbackEnabled(false);
        webView.setVerticalScrollBarEnabled(false);//去掉垂直滚动条
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        //超强拦截模式
        webView.setDomainMonitorEnabled(true);
        webView.setDomainBlockerEnabled(true);
        // A load error reports -1 and releases the view; once detached, the timeout below does
        // nothing.
        webView.setPageStatusListener(new HybridWebView.PageStatusAdapter() {
            @Override
            public void onReceivedError(WebView webView1, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView1, errorCode, description, failingUrl);
                if (callback != null) {
                    callback.callback(-1);
                }

                try {
                    releaseWebView(webView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceivedTitle(WebView webView1, String title) {
                super.onReceivedTitle(webView1, title);
            }
        });
        // The page signals readiness through the renderFinish action, which starts the capture.
        // Every action, renderFinish included, is also passed to the web action registered under
        // that name.
        webView.addActionListener((action, data, callbackId) -> {
            if (TextUtils.equals("renderFinish", action)) {
                captureWebView(webView, target, callback);
            }
            WebAction webAction = HybridActionManager.getInstance().getWebAction(null, action);
            if (null != webAction) {
                // Actions that need activity results are registered on the view first, and removed
                // again if onAction throws JSONException.
                if (webAction.isNeedOnActiviyResult) {
                    webView.addActivityResultAction(webAction);
                }
                try {
                    webAction.onAction(activity, data, callbackId);
                } catch (JSONException e) {
                    e.printStackTrace();
                    webView.allActivityResultActions().remove(webAction);
                }
            }
        });

        webView.loadUrl(pageUrl);

        // After 20 s, a view that is still attached has not been released by the error or capture
        // path, so -1 is reported and the view is released.
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (webView != null && webView.getParent() != null) {
                        if (callback != null) {
                            callback.callback(-1);
                        }
                        releaseWebView(webView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 20000L);
    }

    /**
     * Removes the ScrollView wrapper added by captureHybridPage before the view itself, then
     * destroys the view; null is ignored.
     */
    public static void destroyWebView(WebView webView) {
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent instanceof ScrollView) {
                ViewUtils.removeFromParent((View) parent);
            }
            ViewUtils.removeFromParent(webView);
            webView.destroy();
        }
    }

    /**
     * Returns "" when the query gives no cursor or no row. Otherwise only the first row is read.
     */
    public static String getRealPathFromUri(Uri contentUri, Context context) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        if (null != cursor) {
            try {
                // getColumnIndexOrThrow throws IllegalArgumentException if the provider has no
                // DATA column; the finally block still closes the cursor.
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (!cursor.moveToFirst()) {
                    return "";
                }
                return cursor.getString(column_index);
            } finally {
                cursor.close();
            }
        }
        return "";
    }

    public static void saveImageNormal(Activity activity, String data, IReturnCallback back) {
        saveImageToPictures(activity, data, back, "");
    }

    public static void saveImageNormalWithName(Activity activity, String data, IReturnCallback back, String fileComment) {
        saveImageToPictures(activity, data, back, fileComment);
    }

    /**
     * On capture code 0 the MediaStore insert and scan run in SavePicTask; any other code gives
     * the caller success 0 at once.
     */
    public static void saveImageToPictures(Activity activity, String data, IReturnCallback back, String fileComment) {
        File pictureDir = com.baidu.homework.common.utils.DirectoryManager.getDirectory(com.baidu.homework.common.utils.DirectoryManager.DirType.IMAGE);
        File saveFile = new File(pictureDir, "img_" + FileNameUtils.createName());
        String url = data;
        captureHybridPage(activity, url, saveFile, integer -> {
            if (integer == 0) {
                AsyncRunner.execute(new SavePicTask(fileComment, saveFile, back));
            } else {
                try {
                    back.call(new JSONObject().put("success", 0));
                    logChatTag("savePic", "normal save data != 0 , failure !,size = " + saveFile.length());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void saveImageToCamera(Activity activity, String data, IReturnCallback back, String fileComment) {
        // Only an existing DCIM/Camera folder is used; without it the request goes to the picture
        // directory and keeps the comment.
        final File external = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        final File camera = new File(external, "Camera");
        if (!camera.exists()) {
            logChatTag("savePic", "savePicLower !camera.exists()");
            saveImageNormalWithName(activity, data, back, fileComment);
            return;
        }

        File saveFile = new File(camera, "img_" + FileNameUtils.createName());
        captureHybridPage(activity, data, saveFile, integer -> {
            if (integer == 0) {
                // On code 0 the file is written: the EXIF comment is added if present, the media
                // scanner is given the path, and the caller gets success 1 without waiting for the
                // scan. An exception in these steps captures the page again into the picture
                // directory.
                try {
                    if (!TextUtils.isEmpty(fileComment)) {
                        ExifWriter.INSTANCE.writeUserComment(saveFile, fileComment);
                    }

                    MediaScannerConnection.scanFile(AppContext.getApplication(),
                            new String[]{saveFile.getAbsolutePath()}, null,
                            (path, uri) -> {
                                logChatTag("savePic", "savePicLower scan finish");
                            });

                    try {
                        back.call(new JSONObject().put("success", 1));
                        logChatTag("savePic", "savePicLower data == 0,saveFile = " + saveFile.getAbsolutePath() + ",isExist = " + saveFile.exists() + ",size = " + saveFile.length());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    logChatTag("savePic", "savePicLower data == 0 exception = " + e.getMessage() + ",saveFile = " + saveFile.getAbsolutePath() + ",isExist = " + saveFile.exists() + ",size = " + saveFile.length());
                    saveImageNormal(activity, data, back);
                }
            } else {
                logChatTag("savePic", "savePicLower data != 0,saveFile = " + saveFile.getAbsolutePath() + ",isExist = " + saveFile.exists());
                // A failed capture loads and captures the page again for the picture directory,
                // without the comment.
                saveImageNormal(activity, data, back);
            }
        });
    }

    /**
     * Draws the laid-out web view into a bitmap no wider than 720 pixels, keeping the aspect
     * ratio, and saves it to target 500 ms after being called.
     */
    public static void captureWebView(WebView webView, File target, final ResultCallback<Integer> callback) {
        //Before the code below will take effect, you'll need to call
        //WebView.enableSlowWholeDocumentDraw().
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Example: a 1080 x 3000 measured view gives scale 0.667 and a 720 x 2000
                    // bitmap, while a 600-wide view keeps scale 1. A zero measured width gives
                    // width 0 and a NaN ratio that casts to height 0, so createBitmap throws and
                    // the catch reports -1.
                    int width = 720;
                    if (webView.getMeasuredWidth() <= width) {
                        width = webView.getMeasuredWidth();
                    }

                    int height = (int) (((float) width / (float) webView.getMeasuredWidth()) * (float) webView.getMeasuredHeight());
                    float scale = ((float) width) / ((float) webView.getMeasuredWidth());

                    Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(b);
                    canvas.scale(scale, scale);
                    webView.draw(canvas);

                    // The finally block releases the view once it is drawn, while the bitmap is
                    // written through AsyncRunner; post turns saveToFile's boolean into 0 or -1.
                    AsyncRunner.execute(new AsyncRunner.AsyncWorker<Boolean>() {
                        @Override
                        public Boolean work() {
                            return BitmapUtils.saveToFile(b, target, 70);
                        }

                        @Override
                        public void post(Boolean aBoolean) {
                            if (callback != null) {
                                callback.callback(aBoolean ? 0 : -1);
                            }
                        }
                    });

                } catch (Throwable e) {
                    if (callback != null) {
                        callback.callback(-1);
                    }
                } finally {
                    try {
                        releaseWebView(webView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 500);
    }
}
