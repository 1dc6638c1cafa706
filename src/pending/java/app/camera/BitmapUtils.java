/*
 * Rotates camera bitmaps and saves JPEG bytes as a rotated file. saveRotatedJpeg decodes the
 * bytes, rotates them with rotateBitmap and writes the result at quality 100. If rotation fails,
 * it saves the unrotated bitmap instead.
 */
package app.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.baidu.homework.common.utils.StreamUtils;
import com.syronix.camel.cameraview.AdContentHasher;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * 根据设置对图片旋转
     * @param origin 图片
     * @param degree 角度
     * @return 结果
     */
    public static Bitmap rotateBitmap(Bitmap origin, int degree) {
        Matrix matrix = new Matrix();
        matrix.setRotate(degree);
        Bitmap ret = null;
        try {
            // On OutOfMemoryError each retry adds a further 0.5 scale to the same matrix, so the
            // attempts run at full size, then 1/2, 1/4 and 1/8 of each side; null comes back if
            // all four fail.
            ret = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            AdContentHasher.report(e);
            try {
                matrix.postScale(0.5f, 0.5f);
                ret = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
            } catch (OutOfMemoryError e2) {
                AdContentHasher.report(e2);
                try {
                    matrix.postScale(0.5f, 0.5f);
                    ret = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
                } catch (OutOfMemoryError e3) {
                    try {
                        matrix.postScale(0.5f, 0.5f);
                        ret = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
                    } catch (OutOfMemoryError e4) {
                        AdContentHasher.report(e4);
                    }
                }
            }
        }
        return ret;
    }

    /**
     * 转为图片保存
     * @param data jpeg bytes
     * @param rotation 图片旋转角度
     * @param filename 文件名
     */
    public static boolean saveRotatedJpeg(byte[] data,
            int rotation, String filename) {
        // Bytes that BitmapFactory cannot decode return false before any file is created.
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            return false;
        }
        Bitmap rotated = rotateBitmap(bitmap, rotation);
        if (rotated != null) {
            bitmap = rotated;
        }
        FileOutputStream out = null;
        boolean scaled = false;
        try {
            out = new FileOutputStream(filename);
            scaled = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            AdContentHasher.report(e);
        } finally {
            StreamUtils.closeQuietly(out);
        }
        // True only when compress succeeded. An IOException while opening the file is reported and
        // gives false, and the stream is closed either way.
        return scaled;
    }

}
