/*
 * Image helpers for cropping, scaling, rotating, compressing and saving Android bitmaps.
 * captureCroppedView cuts the focus area out of a rendered view and runs it through scaleBitmap
 * and saveDebugBitmap. compressUriToTmpFile decodes a Uri, can straighten it with rotateByExif,
 * shrinks it with compressToLimit and writes a temporary JPEG. saveBitmap and saveBitmapWithLimit
 * write files and check the result by decoding it again. All methods are static and share no
 * state.
 */
package animation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.baidu.homework.common.utils.BitmapUtils;
import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.common.utils.FileNameUtils;
import com.bridania.atp.activity.index.fragment.camera.SearchResultTouchImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import app.AppContext;
import task.AsyncRunner;
import task.BackgroundTask;

public class ImageUtils2 {

    /**
     * Draws the whole view into an ARGB_8888 bitmap the size of the view, then cuts a strip from
     * it. The strip is as wide as the view minus the left padding on both sides. It starts at the
     * top padding plus the focus rect's top and is as tall as the focus rect. The strip is then
     * scaled to picWidth with its aspect ratio kept.
     */
    public static Bitmap captureCroppedView(View pictureView, SearchResultTouchImageView focusView, int picWidth, int picHeight) {
        Bitmap bg = Bitmap.createBitmap(pictureView.getWidth(), pictureView.getHeight(), Bitmap.Config.ARGB_8888);
        pictureView.draw(new Canvas(bg));
        // 裁剪区域
        RectF currentRect = focusView.getCurrentRect();
        int sx = pictureView.getPaddingLeft(), sy = (int) (pictureView.getPaddingTop() + currentRect.top);
        int width = (int) pictureView.getWidth() - 2 * sx;
        int height = Math.min((int) currentRect.height(), bg.getHeight());
        // Clamps the crop so it ends inside the bitmap, because Bitmap.createBitmap throws if the
        // region passes the bottom edge.
        if (sy + height >= bg.getHeight()) {
            // 限制高度
            height = bg.getHeight() - sy;
        }
        Bitmap x = Bitmap.createBitmap(bg, sx, sy, width, height);
        // Keeps the aspect ratio. For example, a 1000x500 crop with picWidth 800 gives a
        // scaleHeight of 800*500/1000 = 400.
        int scaleHeight = (int) (picWidth * 1f * x.getHeight() / x.getWidth());
        Bitmap y = scaleBitmap(x, picWidth, scaleHeight);
        ImageUtils.compressBitmap(y, 1024 * 1024);
        return saveDebugBitmap(y, "search_crop_img.jpg");
    }

    @NonNull
    public static ByteArrayOutputStream compressToLimit(int compressQuality, int needKb, Bitmap bitmap) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, compressQuality, output);
        int quality = compressQuality;
        while (quality > 0 && output.toByteArray().length / 1024 > needKb) {
            // The stream is cleared before each new encode so bytes from the earlier attempt don't
            // build up.
            output.reset();
            quality = (quality - 5);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
            int length = output.toByteArray().length;
        }
        return output;
    }

    /**
     * 将Bitmap存入File
     */
    public static void saveBitmap(Bitmap src, File file, Bitmap.CompressFormat format, int quality, String fileName) {
        try (FileOutputStream fos = new FileOutputStream(file)) {
            src.compress(format, quality, fos);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Decodes only the header of the written file to check it. An outWidth of 0 or less means
        // the decoder could not read the file.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        final int width = options.outWidth;
        if (width <= 0) {
            // 保存失败文件损坏，使用原来格式进行压缩
            Bitmap.CompressFormat tmpFormat = getCompressFormat(fileName);
            try (FileOutputStream fos = new FileOutputStream(file)) {
                src.compress(tmpFormat, quality, fos);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing for a null bitmap. It makes at most one retry, which assumes file size grows
     * with quality. For example, quality 80 with a 100 KB limit and a 204,800-byte file gives
     * 80*100*1024/204800 = 40. The retry only happens when the new quality is between 1 and 99,
     * and its result is not checked against the limit.
     */
    public static void saveBitmapWithLimit(Bitmap src, File file, Bitmap.CompressFormat format, int quality, String fileName, int sizeKbLimit) {
        if (src == null) {
            return;
        }
        saveBitmap(src, file, format, quality, fileName);
        if (file.length() / 1024 > sizeKbLimit) {
            int qualityAfter = (int) (1f * quality * sizeKbLimit * 1024 / file.length());
            if (qualityAfter > 0 && qualityAfter < 100) {
                saveBitmap(src, file, format, qualityAfter, fileName);
            }
        }
    }

    /**
     * Tries to allocate the bitmap, and if that throws, tries once more with RGB_565, which uses 2
     * bytes per pixel instead of 4. Returns null if the RGB_565 attempt fails or if the first
     * config was not ARGB_8888.
     */
    public static Bitmap createBitmapSafe(int width, int height, Bitmap.Config config) {
        try {
            return Bitmap.createBitmap(width, height, config);
        } catch (Throwable e) {
            if (config == Bitmap.Config.ARGB_8888) {
                return createBitmapSafe(width, height, Bitmap.Config.RGB_565);
            } else {
                return null;
            }
        }
    }

    /**
     * Picks the format from the decoded MIME type. It is PNG or WEBP when the type contains that
     * word, and JPEG otherwise, including when the type is null or empty because the path could
     * not be decoded.
     */
    public static Bitmap.CompressFormat getCompressFormat(String path) {
        String mimeType = getImageMimeType(path);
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

    /**
     * Reads only the image header. outMimeType stays null when the file is missing or can't be
     * decoded.
     */
    public static String getImageMimeType(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outMimeType;
    }


    /**
     * On Android Q and later, inserts the image through MediaStore and returns the string form of
     * the content Uri from insertImage. On older versions, writes a PNG into DCIM/Camera and
     * returns the file's absolute path. If an exception is thrown before a result is assigned, the
     * empty string is returned.
     */
    public static String saveBitmapToGallery(Context context, Bitmap bitmap, String title) {
        String filePath = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                filePath = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, title, null);
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(filePath)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return filePath;
        }
        //android10以下
        try {

            //系统相册目录
            File galleryPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            //创建相册目录
            File appDir = new File(galleryPath, "Camera");
            if (!appDir.exists()) {
                appDir.mkdir();
            }

            //图片名
            String fileName = "img_" + FileNameUtils.createName();
            File file = new File(appDir, fileName);
            if (!file.exists()) {
                file.createNewFile();
            }

            // try-with-resources closes the stream even if compress or flush throws. The exception
            // then reaches the outer catch, and the method returns the empty string.
            try (FileOutputStream fos = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
            }

            //扫描相册
            MediaScannerConnection.scanFile(AppContext.getApplication(), new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String s, Uri uri) {

                }
            });
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filePath;
    }

    /**
     * 根据角度旋转图片
     */
    public static Bitmap rotateBitmap(Bitmap srcBitmap, int rotateDegree) {

        // Returns the input unchanged when there is nothing to rotate or the bitmap can't be read.
        if (rotateDegree == 0 || srcBitmap == null || srcBitmap.isRecycled()) {
            return srcBitmap;
        }

        Matrix matrix = new Matrix();
        // Rotates around the bitmap's centre. createBitmap then sizes the result to the rotated
        // bounds, so a 90 degree turn swaps width and height.
        matrix.setRotate(rotateDegree, srcBitmap.getWidth() / 2f, srcBitmap.getHeight() / 2f);
        Bitmap descBitmap = null;
        try {
            descBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            return srcBitmap;
        } catch (Throwable e) {
            e.printStackTrace();
            return srcBitmap;
        }

        // createBitmap can return the source instance itself when no change is needed. Either way
        // the caller gets a bitmap it can use.
        if (srcBitmap != descBitmap) {
            return descBitmap;
        } else {
            return srcBitmap;
        }

    }

    /**
     * Only pure 90, 180 and 270 degree EXIF orientations are applied. Mirrored and transposed
     * orientations, a null or empty path, and any error all return the bitmap as it was passed in.
     */
    public static Bitmap rotateByExif(String path, Bitmap bitmap) {
        try {
            if (path != null && !TextUtils.isEmpty(path)) {
                ExifInterface exifInterface = new ExifInterface(path);
                int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90
                        || orientation == ExifInterface.ORIENTATION_ROTATE_180
                        || orientation == ExifInterface.ORIENTATION_ROTATE_270) {

                    //根据图片旋转角度处理图片
                    if (orientation == 6) {
                        bitmap = rotateBitmapDegrees(bitmap, 90);
                    } else if (orientation == 3) {
                        bitmap = rotateBitmapDegrees(bitmap, 180);
                    } else if (orientation == 8) {
                        bitmap = rotateBitmapDegrees(bitmap, 270);
                    }
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (ExceptionInInitializerError e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Rotates about the origin, and createBitmap moves the result back into view. On
     * OutOfMemoryError it retries up to three times. Each retry adds another 0.5 scale, so the
     * side lengths become 1/2, 1/4 and then 1/8 of the original. Returns null if every attempt
     * fails.
     */
    public static Bitmap rotateBitmapDegrees(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.setRotate(degree);
        Bitmap tmpBitmap = null;
        try {
            tmpBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            try {
                // postScale adds to the existing rotation, so the scaled output keeps the
                // rotation.
                matrix.postScale(0.5f, 0.5f);
                tmpBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            } catch (OutOfMemoryError e2) {
                //不处理
                e2.printStackTrace();
                try {
                    matrix.postScale(0.5f, 0.5f);
                    tmpBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                } catch (OutOfMemoryError e3) {
                    try {
                        matrix.postScale(0.5f, 0.5f);
                        tmpBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    } catch (OutOfMemoryError e4) {
                        e4.printStackTrace();
                        //不处理
                    }
                }

            }
        }

        return tmpBitmap;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 图片压缩
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 压缩图片到文件
     *
     * @param uri        图片Uri
     * @param maxWidth   宽压缩到的最大长度
     * @param maxHeight  高压缩到的最大长度
     * @param showSize   压缩质量
     * @param compressKb 压缩图片最大KB
     * @param fixOri     是否回正图片
     */
    public static File compressUriToFile(Context context, Uri uri, int maxWidth, int maxHeight, int showSize, int compressKb, boolean fixOri) {

        return compressUriToTmpFile(context, uri, null, maxWidth, maxHeight, showSize, compressKb, fixOri);
    }

    /**
     * Returns null for a null Uri or when decoding gives no bitmap. A caller may pass a known file
     * path. When fixOri is set and the path is null, the path is looked up from the Uri. Errors
     * while rotating are caught, so the bitmap is still saved without rotation.
     */
    public static File compressUriToTmpFile(Context context, Uri uri, String path, int maxWidth, int maxHeight, int showSize, int compressKb, boolean fixOri) {
        if (uri == null) {
            return null;
        }
        Bitmap bitmap = v4.UriBitmapDecoder.decode(context, uri, maxWidth, maxHeight);
        if (bitmap == null) {
            return null;
        }
        try {
            if (fixOri) {
                if (path == null) {
                    path = kj.UriPathResolver.getPath(context, uri);
                }
                if (path != null) {
                    bitmap = rotateByExif(path, bitmap);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The name is made unique only by the current time in milliseconds, and the file always
        // holds JPEG data.
        String saveName = "tmp-" + System.currentTimeMillis();
        saveName += ".jpg";
        File tmpFile = new File(DirectoryManager.getDirectory(DirectoryManager.DirType.TMP), saveName);
        ByteArrayOutputStream output = compressToLimit(showSize, compressKb, bitmap);

        // The File is returned whether or not this write succeeds.
        try (FileOutputStream fos = new FileOutputStream(tmpFile)) {
            fos.write(output.toByteArray());
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tmpFile;
    }

    /**
     * 按新的宽高比例缩放图片
     *
     * @param bm
     * @param newWidth
     * @param newHeight
     * @return 新的 bitmap, 不要忘记回收旧的 bitmap!
     */
    public static Bitmap scaleBitmap(Bitmap bm, int newWidth, int newHeight) {
        // Always passes true, so centerCropBitmap never takes its padded path here. The result is
        // scaled to cover newWidth by newHeight and then cut down to that size.
        return scaleAndCenterCrop(bm, newWidth, newHeight, true);
    }

    public static Bitmap scaleAndCenterCrop(Bitmap bm, int newWidth, int newHeight, boolean recycle) {
        if (bm == null) {
            return null;
        }
        float scale;
        // Scales the shorter side to its target. A 300x600 portrait with newWidth 150 gives a
        // scale of 0.5.
        if (bm.getWidth() < bm.getHeight()) {
            scale = (float) newWidth / bm.getWidth();
        } else {
            scale = (float) newHeight / bm.getHeight();
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);

        return centerCropBitmap(matrix, bm, newWidth, newHeight, recycle);
    }

    /**
     * Outside QA or debug builds, this just returns the bitmap. Otherwise it saves a full-quality
     * copy to the test folder of the app's external files directory on a background task and
     * returns the same bitmap at once. The caller should not recycle the bitmap before that save
     * has run.
     */
    public static Bitmap saveDebugBitmap(final Bitmap bitmap, final String fileName) {
        if (!AppContext.isQaOrDebug()) {
            return bitmap;
        }

        AsyncRunner.execute(new BackgroundTask() {
            @Override
            public void work() {
                File file = new File(AppContext.getApplication().getExternalFilesDir(null).getPath() + "/test");
                if (!file.exists()) {
                    file.mkdirs();
                }

                file = new File(file, fileName);
                BitmapUtils.saveToFile(bitmap, file, 100);
            }
        });

        return bitmap;
    }

    /**
     * Returns a newWidth by newHeight bitmap. When recycle is false and the source is smaller than
     * the target on either side, the source is not scaled. It is centred on a new canvas, with
     * only the overflowing side cropped. Otherwise the source is scaled to cover the target and
     * the centre is cut out.
     */
    public static Bitmap centerCropBitmap(Matrix matrix, Bitmap src, int newWidth, int newHeight, boolean recycle) {
        Bitmap scaledBitmap;
        Bitmap target;

        int w = src.getWidth() - newWidth;
        int h = src.getHeight() - newHeight;

        if (!recycle && (w < 0 || h < 0)) {
            target = createBitmapSafe(newWidth, newHeight, Bitmap.Config.ARGB_8888);
            if (target == null) {
                return src;
            }
            Canvas canvas = new Canvas(target);

            // For example, a 50x200 source with a 100x100 target gives srcRect (0,50,50,150). That
            // rectangle is drawn into dstRect (25,0,75,100), leaving the rest of the target empty.
            int tx = Math.max(0, w / 2);
            int ty = Math.max(0, h / 2);
            Rect srcRect = new Rect(tx, ty, tx + Math.min(newWidth, src.getWidth()), ty + Math.min(newHeight, src.getHeight()));
            int dx = (newWidth - srcRect.width()) / 2;
            int dy = (newHeight - srcRect.height()) / 2;
            Rect dstRect = new Rect(dx, dy, newWidth - dx, newHeight - dy);
            canvas.drawBitmap(src, srcRect, dstRect, null);
            return target;
        }

        // True when the source is wider than the target in proportion. The height is then fitted,
        // and the extra width is cropped from both sides.
        boolean scaleXClose = src.getWidth() / (float) src.getHeight() > newWidth / (float) newHeight;
        // Skips scaling when the fitted side is already between 100% and about 111% of its target,
        // because the crop alone can remove that extra. For example, a 105x100 source for a
        // 100x100 target is not scaled and is cropped 2 px from the left.
        boolean needScale = scaleXClose ? ((newHeight / (float) src.getHeight() < 0.9f) || (newHeight / (float) src.getHeight() > 1.0f)) : ((newWidth / (float) src.getWidth() < 0.9f) || (newWidth / (float) src.getWidth() > 1.0f));

        if (needScale) {
            if (scaleXClose) {
                float scale = newHeight / (float) src.getHeight();
                matrix.setScale(scale, scale);
            } else {
                float scale = newWidth / (float) src.getWidth();
                matrix.setScale(scale, scale);
            }
        } else {
            // Without a matrix, the source itself is cropped. This avoids making an extra
            // full-size copy.
            matrix = null;
        }

        if (matrix != null) {
            scaledBitmap = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        } else {
            scaledBitmap = src;
        }

        // 计算剪切位置

        int dx = Math.max(0, scaledBitmap.getWidth() - newWidth);
        // For example, 400x200 scaled by 0.5 to 200x100 for a 100x100 target gives a dx of 100, so
        // the crop starts at x 50.
        int dy = Math.max(0, scaledBitmap.getHeight() - newHeight);

        target = Bitmap.createBitmap(scaledBitmap, dx / 2, dy / 2, newWidth, newHeight);

        return target;
    }
}
