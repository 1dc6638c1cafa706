package com.dradenor.camera.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;

public class CompressUtil {

    /**
     * Decodes the picture at path to at most pictureSize pixels, scales it down to maxWidth,
     * turns it by rotation degrees and gives it back as JPEG bytes of the given quality; null when
     * the file can't be decoded.
     */
    public static byte[] compressUtil(Context context, String path, int maxWidth, int quality, int rotation, int pictureSize) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while ((long) (bounds.outWidth / options.inSampleSize) * (bounds.outHeight / options.inSampleSize) > pictureSize
                || bounds.outWidth / options.inSampleSize > maxWidth * 2) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        if (bitmap.getWidth() > maxWidth) {
            float scale = (float) maxWidth / bitmap.getWidth();
            matrix.postScale(scale, scale);
        }
        if (rotation != 0) {
            matrix.postRotate(rotation);
        }
        Bitmap result = matrix.isIdentity() ? bitmap
                : Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        result.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }
}
