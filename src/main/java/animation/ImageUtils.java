/*
 * Decodes, downsamples, recompresses, rotates and encodes Android bitmaps. The scaled decoders
 * first read only the image bounds. They then fit a target size inside maxWidth by maxHeight with
 * calculateTargetSize, turn it into a power-of-two inSampleSize with calculateSampleSize, and
 * decode at that sample size. The result goes to compressBitmap, which re-encodes it as JPEG at
 * falling quality until it fits maxSize bytes. decodeUriScaled reaches that path by turning the
 * URI's image into bytes first, while the remaining helpers are standalone conversions.
 */
package animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Base64;

import com.baidu.homework.common.utils.BitmapUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {

    /**
     * Uses the Base64.DEFAULT flags; malformed input makes android.util.Base64 throw
     * IllegalArgumentException instead of returning null.
     */
    public static byte[] decodeBase64(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }

    /**
     * Returns null for a null bitmap or when encoding throws anything, including errors; the
     * stream is closed in finally on both paths and close failures are ignored.
     */
    public static byte[] toPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = null;
        byte[] result;
        if (bitmap != null) {
            try {
                out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                result = out.toByteArray();
            } catch (Throwable e) {
                return null;
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                    }
                }
            }
            return result;
        }
        else {
            return null;
        }
    }

    /**
     * Only bitmaps whose in-memory pixel byte count exceeds maxSize are processed, but the loop
     * then compares the encoded JPEG length against maxSize. On any exception the original bitmap
     * is returned.
     */
    public static Bitmap compressBitmap(Bitmap bitmap, int maxSize) {
        if (bitmap.getByteCount() > maxSize) {
            ByteArrayOutputStream baos = null;
            ByteArrayInputStream bais = null;
            try {
                int quality = 100;
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                // The quality sequence is 100 (repeated once), then 50, 25, 12, 6, 3, 1; after the
                // pass at 1 quality drops to 0 and the loop ends, so the final bytes can still
                // exceed maxSize.
                while (baos.toByteArray().length > maxSize && quality > 0) {
                    baos.reset();// 重置baos即清空baos
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                    quality /= 2;
                }
                bais = new ByteArrayInputStream(baos.toByteArray());
                // The returned bitmap is decoded from JPEG bytes, so any transparency is lost; if
                // decoding fails, BitmapFactory yields null.
                bitmap = BitmapFactory.decodeStream(bais, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (baos != null) baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (bais != null) bais.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Only the first preferConfig element is used; it replaces the ARGB_8888 default from
     * createDecodeOptions.
     */
    public static Bitmap decodeFileScaled(Context context, String path, int maxWidth, int maxHeight, int maxSize, Bitmap.Config... preferConfig) {
        BitmapFactory.Options options = createDecodeOptions(context);
        if (preferConfig != null && preferConfig.length > 0) {
            options.inPreferredConfig = preferConfig[0];
        }
        // With inJustDecodeBounds set no pixels are allocated; only outWidth and outHeight are
        // filled, and the flag must be cleared before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sourceWidth = options.outWidth;
        int sourceHeight = options.outHeight;
        // One helper serves both sides by swapping arguments: a 4000x2000 source with limits
        // 800x600 gives width 800 and height 400.
        int targetWidth = calculateTargetSize(maxWidth, maxHeight, sourceWidth, sourceHeight);
        int targetHeight = calculateTargetSize(maxHeight, maxWidth, sourceHeight, sourceWidth);
        options.inJustDecodeBounds = false;
        // For that example the ratios are 5 and 5, so the sample size is 4 and the decode yields
        // 1000x500.
        options.inSampleSize = calculateSampleSize(sourceWidth, sourceHeight, targetWidth, targetHeight);
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) return null;
        return compressBitmap(bitmap, maxSize);
    }

    public static Bitmap decodeByteArrayScaled(Context context, byte[] data, int maxWidth, int maxHeight, int maxSize, Bitmap.Config... preferConfig) {
        // Null data gives null before any options are built.
        if (data == null) return null;
        BitmapFactory.Options options = createDecodeOptions(context);
        if (preferConfig != null && preferConfig.length > 0) {
            options.inPreferredConfig = preferConfig[0];
        }
        // With both limits zero the bounds pass and compressBitmap are skipped and the image
        // decodes at full size.
        if (maxWidth != 0 || maxHeight != 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int sourceWidth = options.outWidth;
            int sourceHeight = options.outHeight;
            int targetWidth = calculateTargetSize(maxWidth, maxHeight, sourceWidth, sourceHeight);
            int targetHeight = calculateTargetSize(maxHeight, maxWidth, sourceHeight, sourceWidth);
            options.inJustDecodeBounds = false;
            options.inSampleSize = calculateSampleSize(sourceWidth, sourceHeight, targetWidth, targetHeight);
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            return compressBitmap(bitmap, maxSize);
        }
        else {
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        }
    }


    /**
     * Largest power of two not above the larger of the source/target width and height ratios.
     */
    public static int calculateSampleSize(int sourceWidth, int sourceHeight, int targetWidth, int targetHeight) {
        // A target of zero or less makes that axis count as ratio 1.0, so it never forces
        // downsampling.
        double ratioSample = Math.max(targetWidth > 0 ? (double) sourceWidth / (double) targetWidth : 1.0, targetHeight > 0 ? (double) sourceHeight / (double) targetHeight : 1.0);
        float scale = 1.0f;
        // Doubles while the next power still fits: ratio 5 stops at 4, ratio 3.5 at 2, any ratio
        // below 2 returns 1.
        while (scale * 2 <= ratioSample) {
            scale = scale * 2;
        }
        return (int) scale;
    }

    public static BitmapFactory.Options createDecodeOptions(Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inInputShareable = true;
        return options;
    }

    /**
     * Both limits zero returns the source width; maxWidth zero scales the source width by
     * maxHeight/sourceHeight; maxHeight zero returns maxWidth; otherwise maxWidth shrinks only
     * when the aspect-correct height would pass maxHeight, e.g. source 2000x4000 into 800x600
     * gives 600/2 = 300.
     */
    public static int calculateTargetSize(int maxWidth, int maxHeight, int sourceWidth, int sourceHeight) {
        if (maxWidth == 0 && maxHeight == 0) {
            return sourceWidth;
        }
        else if (maxWidth == 0) {
            return (int) (sourceWidth * ((double) maxHeight / sourceHeight));
        }
        else if (maxHeight == 0) {

        }
        else if (sourceHeight / (double) sourceWidth * maxWidth > maxHeight) {
            maxWidth = (int) (maxHeight / (sourceHeight / (double) sourceWidth));
        }
        return maxWidth;
    }

    /**
     * Rotates about the centre with filtering. Zero degrees or a null bitmap returns the input,
     * and an OutOfMemoryError falls back to the unrotated bitmap.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        if (degree == 0 || bitmap == null) {
            return bitmap;
        }
        else {
            Matrix matrix = new Matrix();
            matrix.setRotate(degree, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
            Bitmap rotateBitmap;
            try {
                rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            catch (OutOfMemoryError e) {
              return bitmap;
            }
            if (bitmap != rotateBitmap) {
                return rotateBitmap;
            }
            else {
                return bitmap;
            }
        }
    }

    /**
     * Decodes the full image from the content resolver, passes it with 85 to
     * BitmapUtils.compressToBytes, and sends those bytes through decodeByteArrayScaled. Any
     * exception gives null, and the stream is closed in finally.
     */
    public static Bitmap decodeUriScaled(Context context, Uri uri, int maxWidth, int maxHeight, int maxSize) {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            byte[] bytes = BitmapUtils.compressToBytes(bitmap, 85);
            return decodeByteArrayScaled(context, bytes, maxWidth, maxHeight, maxSize);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
