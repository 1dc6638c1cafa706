/*
 * Holds scan-window sizes computed once from screen metrics at class load, and swaps a point's
 * coordinates for rotated frames.
 */
package app.scan;

import android.graphics.Point;

import com.bridania.atp.utils.DisplayUtils;
import display.DensityUtils;

public class ScanGeometry {
    public static final int DEFAULT_WIDTH = DensityUtils.dpToPx(227.0f);
    public static final int DEFAULT_HEIGHT = DensityUtils.dpToPx(227.0f);
    /**
     * Both crop sides come from screen width, so the window is square; 1080 pixels gives 680.
     */
    public static final int CROP_WIDTH = (int) (DisplayUtils.getScreenWidth() * 0.63d);
    public static final int CROP_HEIGHT = (int) (DisplayUtils.getScreenWidth() * 0.63d);

    public static Point swapPoint(Point point) {
        if (point == null) {
            return null;
        }
        // Example: (640, 480) becomes (480, 640).
        return new Point(point.y, point.x);
    }
}
