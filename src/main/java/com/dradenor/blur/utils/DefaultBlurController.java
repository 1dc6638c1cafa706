package com.dradenor.blur.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.dradenor.blur.widget.BlurView;

/**
 * Blurs what lies under a BlurView: the root view is drawn, scaled down, into a small bitmap
 * (skipping the blur view itself), the bitmap is box-blurred and the blur view draws it scaled up
 * under its own content. The blur is made on the first draw and again whenever the blur view is
 * forced (mForceBlur) or isMeDrawingNow asks for it.
 */
public class DefaultBlurController {

    private static final float SCALE = 8f;

    protected final BlurView blurView;
    protected final View rootView;
    /** Asks the next draw to make the blur again; cleared when that draw ends. */
    public boolean isMeDrawingNow;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect dst = new Rect();
    private final int[] rootLocation = new int[2];
    private final int[] blurLocation = new int[2];
    private float blurRadius = 16f;
    private Bitmap bitmap;
    private boolean capturing;

    public DefaultBlurController(BlurView blurView, View rootView) {
        this.blurView = blurView;
        this.rootView = rootView;
    }

    public DefaultBlurController blurRadius(float radius) {
        this.blurRadius = radius;
        isMeDrawingNow = true;
        blurView.invalidate();
        return this;
    }

    /**
     * True while the root is being drawn into the blur bitmap; the blur view draws nothing then.
     */
    public boolean isCapturing() {
        return capturing;
    }

    /**
     * Draws the blurred background; called by the blur view before its content.
     */
    public void draw(Canvas canvas) {
        if (bitmap == null || isMeDrawingNow || blurView.mForceBlur) {
            updateBlur();
        }
        if (bitmap != null) {
            dst.set(0, 0, blurView.getWidth(), blurView.getHeight());
            canvas.drawBitmap(bitmap, null, dst, paint);
        }
    }

    private void updateBlur() {
        int width = (int) Math.ceil(blurView.getWidth() / SCALE);
        int height = (int) Math.ceil(blurView.getHeight() / SCALE);
        if (width <= 0 || height <= 0) {
            return;
        }
        if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        bitmap.eraseColor(Color.TRANSPARENT);
        Canvas internal = new Canvas(bitmap);
        rootView.getLocationOnScreen(rootLocation);
        blurView.getLocationOnScreen(blurLocation);
        internal.scale(1f / SCALE, 1f / SCALE);
        internal.translate(rootLocation[0] - blurLocation[0], rootLocation[1] - blurLocation[1]);
        capturing = true;
        try {
            rootView.draw(internal);
        } finally {
            capturing = false;
        }
        boxBlur(bitmap, Math.max(1, Math.round(blurRadius / SCALE)));
    }

    /**
     * Two passes (rows, then columns) of a box blur of the given radius.
     */
    private static void boxBlur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] out = new int[w * h];
        blurPass(pixels, out, w, h, radius, 1, w);
        blurPass(out, pixels, h, w, radius, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    private static void blurPass(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = in[base + k * step];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[base + i * step] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }

    /**
     * Called by the blur view when its draw is done.
     */
    public void onDrawEnd(Canvas canvas) {
        isMeDrawingNow = false;
    }

    public void destroy() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
