/*
 * Rotates an image file on disk in place: it decodes the file to a bitmap, turns it by 90 degrees
 * with a Matrix and writes it back over the same path as a JPEG at quality 100.
 */
package com.dradenor.camera.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.FileOutputStream;
import java.io.IOException;

public class ExifUtils {

    /**
     * Turns the image at path a quarter turn clockwise and writes it back to the same file.
     */
    public static void rotateImage90DegreeAndReplace(Context context, String path) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // A file that cannot be decoded, such as a missing or non-image file, is left as it is and
        // no exception is thrown.
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        // A quarter turn swaps the dimensions, so a 4000x3000 source gives a 3000x4000 result.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        try (FileOutputStream out = new FileOutputStream(path)) {
            rotated.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // This check stops the source from being recycled a second time if createBitmap returned
        // it unchanged.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        rotated.recycle();
    }
}
