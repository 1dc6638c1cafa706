/*
 * Blur controller that can force a BlurView redraw: forceInvalid raises the view's force flag and
 * invalidates it, and onDrawEnd clears the flag after the superclass finishes, so the forcing
 * lasts one draw.
 */
package app.ui.blur;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;

import com.dradenor.blur.utils.DefaultBlurController;
import com.dradenor.blur.widget.BlurView;

public class ForceBlurController extends DefaultBlurController {
    public ForceBlurController(@NonNull BlurView blurView, @NonNull View rootView) {
        super(blurView, rootView);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    public void forceInvalid(){
        isMeDrawingNow = true;
        blurView.mForceBlur = true;
        blurView.invalidate();
    }

    @Override
    public void onDrawEnd(Canvas canvas) {
        super.onDrawEnd(canvas);
        blurView.mForceBlur = false;
    }
}
