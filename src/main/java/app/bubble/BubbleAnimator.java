package app.bubble;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.baidu.homework.common.utils.BitmapUtils;
import com.bridania.atp.R;
import com.dradenor.permission.CallBack;

import java.util.HashSet;
import java.util.Set;

import display.DensityUtils;

/**
 * The moving arrow drawn to the upper left of a bubble, pointing at it. While started, the arrow
 * swings back and forth by a few dp; each frame reports the view rectangles the arrows were drawn
 * in since the last frame, so the host invalidates only those.
 */
public class BubbleAnimator {
    private static final long DURATION = 500L;

    private final Bitmap arrow;
    private final float margin = DensityUtils.dpToPx(2.0f);
    private final float amplitude = DensityUtils.dpToPx(4.0f);
    private final Set<RectF> drawnRects = new HashSet<>();
    private final Matrix canvasMatrix = new Matrix();
    private ValueAnimator animator;
    private float offset = 0f;

    public BubbleAnimator(Context context) {
        arrow = BitmapUtils.loadBitmap(context, R.drawable.ic_fuse_arrow, DensityUtils.dpToPx(36.0f), DensityUtils.dpToPx(16.0f));
    }

    /**
     * bounds is in image units; scaleX/scaleY turn it into the canvas units drawn in.
     */
    @SuppressWarnings("deprecation")
    public void drawBubble(RectF bounds, Canvas canvas, Paint paint, float scaleX, float scaleY) {
        if (arrow == null) {
            return;
        }
        float left = bounds.left * scaleX - arrow.getWidth() - margin - offset;
        float top = bounds.top * scaleY - margin - arrow.getHeight();
        canvas.drawBitmap(arrow, left, top, paint);
        // The whole swing range, mapped to view coordinates
        RectF area = new RectF(left + offset - amplitude, top, left + offset + arrow.getWidth(), top + arrow.getHeight());
        canvas.getMatrix(canvasMatrix);
        canvasMatrix.mapRect(area);
        drawnRects.add(area);
    }

    public void start(CallBack<Set<RectF>> callback) {
        stop();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(animation -> {
            offset = (float) animation.getAnimatedValue() * amplitude;
            HashSet<RectF> rects = new HashSet<>(drawnRects);
            drawnRects.clear();
            if (callback != null) {
                callback.call(rects);
            }
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        offset = 0f;
    }
}
