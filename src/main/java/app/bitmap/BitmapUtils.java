/*
 * Static helpers for cropping, rotating, sampling and saving Android bitmaps. cropWithPath masks
 * the source through applyPathMask into a new ARGB_8888 bitmap and can then rotate it with
 * createBitmapSafely. decodeSampledBitmap reads the image bounds, sizes a target box with
 * calculateTargetSize and decodes at a power-of-two sample size from calculateInSampleSize.
 * saveBitmap rewrites an unreadable output file in the format that getCompressFormat derives from
 * the source image's MIME type.
 */
package app.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    /**
     * Draws the path as a mask, then sets SRC_IN on paint so that a later draw with that paint
     * keeps only pixels under the mask. Reverse mode uses the inverse fill, so the outside of the
     * path is kept instead. Paint must be non-null, and the path is left with EVEN_ODD fill in
     * both modes.
     */
    public static void applyPathMask(Canvas canvas, Path path, Paint paint, boolean reversMode) {
        if (canvas == null || path == null) return;
        if (reversMode) path.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        paint.setAntiAlias(true);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.drawPath(path, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        path.setFillType(Path.FillType.EVEN_ODD);
    }

    public static Bitmap cropWithPath(final Bitmap bm, Path cropPath, int degree, boolean canCorpByRect, boolean setRelativePathMode, boolean reverseMode) {
        Bitmap result = null;
        if (bm == null || bm.isRecycled()) return result;
        final int bmWidth = bm.getWidth();
        final int bmHeight = bm.getHeight();
        final RectF pathBounds = new RectF();
        int width, height;

        // The crop size is the path bounds truncated to int, so 99.7 becomes 99. Relative mode
        // moves the path to start at 0,0 so it matches the result canvas.
        if (null != cropPath) {
            cropPath.computeBounds(pathBounds, true);
            width = (int) pathBounds.width();
            height = (int) pathBounds.height();
            if (setRelativePathMode) {
                cropPath.offset(-pathBounds.left, -pathBounds.top);
            }
        } else {
            // Without a path the result is a square whose side is the bitmap width.
            width = bmWidth;
            height = width;
        }
        if (width <= 0 || height <= 0) return result;

        // crop image by path bound
        result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Rect src = new Rect();
        // Rect mode centres the window in the bitmap: a 1000x800 bitmap with 200x100 bounds gives
        // left 400 and top 350. Otherwise the window sits at the path's original bounds.
        if (canCorpByRect) {
            int left = (bmWidth - width) / 2;
            int top = (bmHeight - height) / 2;
            src.set(left, top, left + width, top + height);
        } else {
            src.set((int) pathBounds.left, (int) pathBounds.top, (int) pathBounds.left + width, (int) pathBounds.top + height);
        }
        Rect dest = new Rect();
        dest.set(0, 0, width, height);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // canvas crop by path
        if (null != cropPath) applyPathMask(canvas, cropPath, paint, reverseMode);
        if (!bm.isRecycled()) {
            canvas.drawBitmap(bm, src, dest, paint);
        }

        if (degree != 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(degree);
            try {
                // Up to 8 tries are made, each halving the scale; if all of them fail, the
                // unrotated crop is returned.
                result = createBitmapSafely(result, matrix, 8);
            } catch (Exception e) {
                return result;
            }
        }
        if (setRelativePathMode) {
            if (null != cropPath) {
                // restore raw mode calc path
                cropPath.offset(pathBounds.left, pathBounds.top);
            }
        }
        return result;
    }

    /**
     * Errors from both writes are printed and swallowed, so callers get no failure signal.
     */
    public static void saveBitmap(Bitmap bitmap, File targetFile, Bitmap.CompressFormat compressFormat, int quality, String filePath) {
        try(FileOutputStream stream = new FileOutputStream(targetFile)){
            bitmap.compress(compressFormat, quality,  stream);
        }catch (Throwable e){
            e.printStackTrace();
        }
        // 保存后的文件无法解码时，按源图片的类型重新保存
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(targetFile.getAbsolutePath(), options);
        if (options.outWidth <= 0) {
            Bitmap.CompressFormat format = getCompressFormat(filePath);
            try(FileOutputStream stream = new FileOutputStream(targetFile)){
                bitmap.compress(format,  quality,  stream);
            }catch (FileNotFoundException e){
                e.printStackTrace();
            }catch (IOException ioException){
                ioException.printStackTrace();
            }
        }
    }

    // 按比例缩小采样解码到指定宽高
    public static Bitmap decodeSampledBitmap(Context context, String srcPath, int reqWidth, int reqHeight,
                                             int degree, Bitmap.Config... inPreferredConfig) {
        // Only the first optional config is used; otherwise the ARGB_8888 default stays.
        BitmapFactory.Options options = createDecodeOptions(context);
        if (inPreferredConfig != null && inPreferredConfig.length > 0) {
            options.inPreferredConfig = inPreferredConfig[0];
        }
        // 首先读取图片的宽高，但是不加载到内存
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        final int width = options.outWidth;
        final int height = options.outHeight;

        // The same helper with the axes swapped gives the height: a 4000x3000 image with a
        // 1000x500 request gives a 666x500 box that keeps the image's aspect ratio.
        int newWidth = calculateTargetSize(reqWidth, reqHeight, width, height);
        int newHeight = calculateTargetSize(reqHeight, reqWidth, height, width);

        options.inJustDecodeBounds = false;
        options.inSampleSize = calculateInSampleSize(width, height, newWidth, newHeight);

        // Sampling only divides by powers of two, so the result can exceed the box; the example
        // above decodes at 1000x750.
        return BitmapFactory.decodeFile(srcPath, options);
    }
    //获取缩放比例
    public static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        // The result is the largest power of two not above the larger source-to-target ratio, and
        // at least 1; a non-positive target counts as ratio 1. For 4000x3000 into 666x500 the
        // ratios are about 6.01 and 6, which gives 4.
        final double widthRatio = reqWidth > 0 ? (double) width / reqWidth : 1.0;
        final double heightRatio = reqHeight > 0 ? (double) height / reqHeight : 1.0;
        double targetRatio = Math.max(widthRatio, heightRatio);
        float targetSize = 1.0f;
        while (true) {
            if (targetSize * 2 <= targetRatio) {
                targetSize *= 2;
                continue;
            }
            break;
        }
        return (int) targetSize;
    }

    /**
     * Each OutOfMemoryError halves the matrix scale in place and recurses with one fewer try, so 8
     * allows scales from 1 down to 1/128. Once the tries run out, or if they start at 0 or below,
     * a plain Exception is thrown.
     */
    public static Bitmap createBitmapSafely(Bitmap bitmap, Matrix matrix, int retryCount) throws Exception {
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        while (retryCount > 0) {
            try {
                return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
            } catch (OutOfMemoryError e) {
                matrix.postScale(0.5f, 0.5f);
                retryCount--;
                return createBitmapSafely(bitmap, matrix, retryCount);
            }
        }
        throw new Exception();
    }

    /**
     * JPEG is the fallback when the MIME type is null or empty, as when the file cannot be
     * decoded, or when it contains neither png nor webp.
     */
    public static Bitmap.CompressFormat getCompressFormat(String srcPath) {
        String mimeType = getImageMimeType(srcPath);
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        if (!TextUtils.isEmpty(mimeType)) {
            if (mimeType.contains("png")) {
                format = Bitmap.CompressFormat.PNG;
            } else if (mimeType.contains("webp")) {
                format = Bitmap.CompressFormat.WEBP;
            }
        }
        return format;
    }

    public static BitmapFactory.Options createDecodeOptions(Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inInputShareable = true;

        return options;
    }

    public static String getImageMimeType(String path) {
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(path, option);

        return option.outMimeType;
    }

    /**
     * Returns a width that fits the image inside the requested box. Both zero keeps the original
     * width. A zero width is derived from the height, so height 500 on a 4000x3000 image gives
     * 666. A zero height keeps the width. Otherwise the width shrinks only if its matching height
     * would exceed the request.
     */
    public static int calculateTargetSize(int width, int height, int originWidth, int originHeight) {
        double ratio = (double) originHeight / originWidth;
        if (width == 0 && height == 0) {
            width = originWidth;
        } else if (width == 0) {
            width = (int) ((double) originWidth * ((double) height / (double) originHeight));
        } else if (height != 0) {
            if (width * ratio > (double) height) {
                width = (int) ((double) height / ratio);
            }
        }
        return width;
    }
}
