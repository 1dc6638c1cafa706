/*
 * Saves a Base64-encoded image sent by the page into the app's image directory and registers it
 * with the system gallery. It answers the page with {"success":1} or {"success":0}. Unlike the
 * BaseBusinessAction subclasses, it extends WebAction and receives the Activity directly in
 * onAction. Decoding and file work run in AsyncRunner's work(), and the Boolean it returns is
 * turned into the answer in post().
 */
package com.bridania.atp.core.hybrid.actions;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import app.net.config.AppContextHolder;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.BitmapUtils;
import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.common.utils.FileNameUtils;
import com.baidu.homework.common.utils.FileUriUtils;
import com.bridania.atp.utils.ImageSaver2;
import com.dradenor.annotation.FeAction;

import org.json.JSONException;
import org.json.JSONObject;

import task.AsyncRunner;

import java.io.File;

@FeAction(name = "saveBase64Image")
public final class SaveBase64ImageAction extends WebAction {

    /**
     * Sends the result as a JSON string; with a null callback, nothing is sent.
     */
    final void returnResult(HybridWebView.ActionCallback callBack, int res) throws JSONException {
        JSONObject result = new JSONObject();
        result.put("success", res);
        if (callBack != null) {
            callBack.call(result.toString());
        }
    }

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.ActionCallback callBack) throws JSONException {
        String imageBase64 = null;
        if (params != null) {
            // getString throws JSONException when "data" is absent, so only a present but empty
            // value, or null params, reaches the early 0 answer below.
            imageBase64 = params.getString("data");
        }
        if (TextUtils.isEmpty(imageBase64)) {
            returnResult(callBack, 0);
            return;
        }
        String finalImageBase = imageBase64;
        AsyncRunner.AsyncWorker<Boolean> task = new AsyncRunner.AsyncWorker<Boolean>() {
            @Override
            public Boolean work() {
                try {
                    // Any failure in this block returns false and so answers 0. That covers an
                    // invalid Base64 string, a null bitmap, a failed save, or a MediaStore insert
                    // whose URI cannot be resolved.
                    byte[] imageSrc = Base64.decode(finalImageBase, Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(imageSrc, 0, imageSrc.length);
                    File filePath = DirectoryManager.getDirectory(DirectoryManager.DirType.IMAGE);
                    File file = new File(filePath, "img_" + FileNameUtils.createName());
                    // The file is written at quality 100 to a generated "img_" name in the IMAGE
                    // directory, before it is inserted into MediaStore.
                    if (BitmapUtils.saveToFile(bitmap, file, 100)) {
                        // Register the saved image in the system gallery
                        String insertedUri = MediaStore.Images.Media.insertImage(
                                AppContextHolder.getContext().getContentResolver(), file.getPath(),
                                file.getName(), "示例应用");
                        File galleryFile = new File(
                                ImageSaver2.getRealPathFromUri(Uri.parse(insertedUri), AppContextHolder.getContext()));
                        // Broadcasting a scan intent for the gallery copy makes other apps see it.
                        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                        intent.setData(FileUriUtils.getUri(AppContextHolder.getContext(), galleryFile, intent));
                        AppContextHolder.getContext().sendBroadcast(intent);
                        return true;
                    }
                    return false;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }

            @Override
            public void post(Boolean res) {
                try {
                    // Maps true to 1 and false to 0. An exception while answering is printed and
                    // not passed on.
                    if (res) {
                        returnResult(callBack, 1);
                    } else {
                        returnResult(callBack, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        AsyncRunner.execute(task);
    }
}
