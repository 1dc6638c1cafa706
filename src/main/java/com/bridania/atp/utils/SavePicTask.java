/*
 * Background step of the picture-directory save. work adds the EXIF comment, inserts the captured
 * file into MediaStore and broadcasts a media scan for the stored path. post then reports the
 * outcome to the hybrid callback as success 1 or 0. Any exception in work turns into false.
 */
package com.bridania.atp.utils;

import static app.util.AndroidKt.logChatTag;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.baidu.homework.common.utils.FileUriUtils;
import com.syronix.hybrid.plugin.IReturnCallback;

import task.AsyncRunner;
import app.net.config.AppContextHolder;

import java.io.File;

import org.json.JSONObject;

class SavePicTask extends AsyncRunner.AsyncWorker<Boolean> {
    private final String fileComment;
    private final File target;
    private final IReturnCallback callback;

    public SavePicTask(String fileComment, File target, IReturnCallback callback) {
        this.fileComment = fileComment;
        this.target = target;
        this.callback = callback;
    }

    /**
     * Errors from building the JSON or calling the callback are printed and not passed on.
     */
    @Override
    public void post(Boolean aBoolean) {
        try {
            if (aBoolean) {
                callback.call(new JSONObject().put("success", 1));
            } else {
                callback.call(new JSONObject().put("success", 0));
            }
            logChatTag("savePic", "normal save post result = " + aBoolean + " saveFile = " + target.getAbsolutePath() + ",isExist = " + target.exists() + ",size = " + target.length());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public Boolean work() {
        try {
            if (!TextUtils.isEmpty(fileComment)) {
                ExifWriter.INSTANCE.writeUserComment(target, fileComment);
            }

            // insertImage adds the image to the media store and returns a content URI string; a
            // null result makes Uri.parse throw, and the catch turns that into false.
            String url = MediaStore.Images.Media.insertImage(AppContextHolder.getContext().getContentResolver(),
                    target.getPath(), target.getName(), "Photo Helper");
            // The content URI is mapped back to a file path, so the scan broadcast names the
            // stored copy rather than target.
            File file = new File(ImageSaver2.getRealPathFromUri(Uri.parse(url), AppContextHolder.getContext()));
            Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intentBc.setData(FileUriUtils.getUri(AppContextHolder.getContext(), file, intentBc));
            AppContextHolder.getContext().sendBroadcast(intentBc);

            logChatTag("savePic", "normal save data == 0,success! saveFile = " + target.getAbsolutePath() + ",isExist = " + target.exists() + ",size = " + target.length());
        } catch (Exception e) {
            e.printStackTrace();
            logChatTag("savePic", "normal save data == 0,exception! saveFile = " + target.getAbsolutePath() + ",isExist = " + target.exists() + ",size = " + target.length());
            return false;
        }
        return true;
    }
}
