/*
 * Records frame size changes to CameraLogger. Before lock() is called, every updateSize stores the
 * new size. After it, the stored size is frozen and only a mismatch against a known positive size
 * is logged.
 */
package app.sensor;

import com.syronix.camel.cameraview.CameraLogger;

public final class DeformStateTracker {

    public boolean locked;

    public int width;
    public int height;

    
    public final void lock() {
        this.locked = true;
    }

    
    public final void updateSize(int width, int height) {
        // Unlocked updates log an empty message every time and overwrite the size, so the last
        // size before lock() becomes the reference.
        if (!this.locked) {
            CameraLogger.getInstance().record("deformState", "");
            this.width = width;
            this.height = height;
            return;
        }
        // Nothing is logged while the reference size is 0, for example when lock() comes before
        // any update. Example: locked at (1920,1080), then updateSize(1280,720) logs
        // "old:(1920,1080), new:(1280,720)" and leaves the stored size unchanged.
        if (this.width > 0 && this.height > 0 && (this.width != width || this.height != height)) {
            CameraLogger.getInstance().record("deformState", "old:(" + this.width + "," + this.height + "), new:(" + width + "," + height + ")");
        }
    }
}
