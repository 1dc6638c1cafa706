/*
 * Turns a fling gesture into a vertical scroll of the given WheelView.
 */
package app.picker;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.syronix.design.picker.contrarywind.view.WheelView;

public final class WheelFlingListener extends GestureDetector.SimpleOnGestureListener {
    public final WheelView wheelView;

    public WheelFlingListener(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Only vertical velocity is used; returning true tells GestureDetector the fling was
        // consumed.
        this.wheelView.scrollBy(velocityY);
        return true;
    }
}
