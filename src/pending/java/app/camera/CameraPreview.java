/*
 * Subclass of CameraBase that passes type and preview width straight to its constructor.
 */
package app.camera;

import com.syronix.camel.cameraview.CameraBase;

public class CameraPreview extends CameraBase {
    public CameraPreview(int type, int previewWidth) {
        super(type, previewWidth);
    }
}
