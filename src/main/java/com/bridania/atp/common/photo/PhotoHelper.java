package com.bridania.atp.common.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Build;

import com.baidu.homework.common.utils.BitmapUtils;

import java.io.File;
import java.io.IOException;

import animation.ImageUtils2;
import app.AppContext;

/**
 * EXIF handling of photo files.
 */
public final class PhotoHelper {

    private PhotoHelper() {
    }

    /**
     * Rewrites a photo that EXIF says is turned (90, 180 or 270) as an upright JPEG, and marks it
     * upright. An upright or unreadable photo is left as it is.
     */
    public static void rotateImageByExif(Context context, String path) throws IOException {
        ExifInterface exif = new ExifInterface(path);
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        if (orientation != ExifInterface.ORIENTATION_ROTATE_90
                && orientation != ExifInterface.ORIENTATION_ROTATE_180
                && orientation != ExifInterface.ORIENTATION_ROTATE_270) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return;
        }
        Bitmap upright = ImageUtils2.rotateByExif(path, bitmap);
        if (upright == null) {
            return;
        }
        if (BitmapUtils.saveToFile(upright, new File(path), 100)) {
            ExifInterface written = new ExifInterface(path);
            written.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_NORMAL));
            written.saveAttributes();
        }
    }

    /**
     * Records the device and the app that took the photo. The caller saves the attributes.
     */
    public static void writeExifInfo(Context context, ExifInterface exif) {
        exif.setAttribute(ExifInterface.TAG_MAKE, Build.MANUFACTURER);
        exif.setAttribute(ExifInterface.TAG_MODEL, Build.MODEL);
        exif.setAttribute(ExifInterface.TAG_SOFTWARE, context.getPackageName() + " " + AppContext.getVersionName());
    }
}
