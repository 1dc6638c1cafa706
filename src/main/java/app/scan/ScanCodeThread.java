/*
 * Decodes camera preview frames into barcode results on its own looper thread. Callers set the
 * preview size and crop rectangle, attach a listener, then feed frames to submitFrame, which posts
 * at most one DecodeTask at a time. The task rotates the luminance plane, crops it and runs the
 * zxing reader. Outcomes reach the listener through dispatchError or dispatchResult, which clear
 * the busy flag so the next frame is accepted. stopScanning and resumeScanning toggle frame
 * intake; shutdown also ends the looper.
 */
package app.scan;

import android.graphics.Point;
import android.graphics.RectF;
import android.os.Handler;
import android.os.HandlerThread;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.heytap.mcssdk.utils.LogUtil;

public class ScanCodeThread extends HandlerThread {
    public MultiFormatReader decoder;
    public Handler handler;
    public int previewHeight;
    /**
     * Width and height of the unrotated frame; null until setPreviewSize, in which case tasks end
     * without decoding.
     */
    public Point previewSize;
    public int previewWidth;
    /**
     * Crop area in the rotated frame's coordinates; only its top and bottom are clamped to the
     * image.
     */
    public RectF frameRect;
    public boolean isQuit = false;
    /**
     * Busy flag: true from submitFrame until the task reports or finds no preview size.
     */
    public boolean isExistExecutiveTask = false;
    public ResultListener resultListener;

    /**
     * Callbacks run on this scan thread, not the caller's; every decoding failure arrives as code
     * 11.
     */
    public interface ResultListener {
        void onError(int errorCode);

        void onResult(Result result);
    }

    public class DecodeTask implements Runnable {
        /**
         * Only the first width*height bytes, the luminance plane, are read.
         */
        public byte[] data;

        public DecodeTask(byte[] data) {
            this.data = data;
        }

        @Override
        public void run() {
            // Returns without calling the listener, but clears the busy flag set in submitFrame.
            if (previewSizeOf(ScanCodeThread.this) == null) {
                ScanCodeThread.this.isExistExecutiveTask = false;
                return;
            }
            byte[] rotated;
            try {
                byte[] frame = this.data;
                // Same length as the input, so bytes past width*height stay zero.
                rotated = new byte[frame.length];
                LogUtil.i("ScanCodeDataManager", "data length " + this.data.length + " width " + previewSizeOf(ScanCodeThread.this).x + " height :" + previewSizeOf(ScanCodeThread.this).y);
                // Rotate the frame by 90 degrees clockwise.
                for (int row = 0; row < previewSizeOf(ScanCodeThread.this).y; row++) {
                    for (int col = 0; col < previewSizeOf(ScanCodeThread.this).x; col++) {
                        // Example, width 4 and height 3: pixel row 0 col 0 goes to 3*0 + 3 - 0 - 1
                        // = 2, the end of the first rotated row of length 3.
                        rotated[(previewSizeOf(ScanCodeThread.this).y * col) + (previewSizeOf(ScanCodeThread.this).y - row) + (-1)] = frame[(previewSizeOf(ScanCodeThread.this).x * row) + col];
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
                LogUtil.i("ScanCodeDataManager", "(scan code fail content: invertData fail");
                notifyError(ScanCodeThread.this, 11);
                return;
            }
            try {
                // Rotation swaps the dimensions, so 640x480 becomes 480x640 and the source width
                // is the original height.
                Point rotatedSize = ScanGeometry.swapPoint(previewSizeOf(ScanCodeThread.this));
                int top = (int) frameRectOf(ScanCodeThread.this).top;
                int bottom = (int) frameRectOf(ScanCodeThread.this).bottom;
                if (top < 0) {
                    top = 0;
                }
                int height = rotatedSize.y;
                if (bottom > height) {
                    bottom = height;
                }
                // PlanarYUVLuminanceSource throws IllegalArgumentException when the crop passes
                // the image edge; the catch below turns that into error 11.
                PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, rotatedSize.x, height, (int) frameRectOf(ScanCodeThread.this).left, top, (int) frameRectOf(ScanCodeThread.this).right - (int) frameRectOf(ScanCodeThread.this).left, bottom - top, false);
                // decodeWithState keeps the hints set in initDecoder and throws NotFoundException
                // when nothing is found, which also ends in the catch.
                Result result = decoderOf(ScanCodeThread.this).decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                if (result == null) {
                    LogUtil.i("ScanCodeDataManager", "(scan code fail content: result == null");
                    notifyError(ScanCodeThread.this, 11);
                    return;
                }
                LogUtil.i("ScanCodeDataManager", "scan code success  content" + result.toString());
                notifySuccess(ScanCodeThread.this, result);
            } catch (Throwable e) {
                e.printStackTrace();
                LogUtil.i("ScanCodeDataManager", "(scan code fail content: manager result error");
                notifyError(ScanCodeThread.this, 11);
            }
        }
    }

    public ScanCodeThread() {
        super("ScanCodeDataThread");
        initDecoder();
        // start must come before getLooper, which returns null for an unstarted thread and
        // otherwise waits for the looper, so the handler posts to this thread.
        start();
        this.handler = new Handler(getLooper());
    }

    /**
     * Static accessors that the inner DecodeTask uses to reach the outer instance's fields.
     */
    public static MultiFormatReader decoderOf(ScanCodeThread scanCodeThread) {
        return scanCodeThread.decoder;
    }

    public static Point previewSizeOf(ScanCodeThread scanCodeThread) {
        return scanCodeThread.previewSize;
    }

    public static RectF frameRectOf(ScanCodeThread scanCodeThread) {
        return scanCodeThread.frameRect;
    }

    public static void notifyError(ScanCodeThread scanCodeThread, int errorCode) {
        scanCodeThread.dispatchError(errorCode);
    }

    public static void notifySuccess(ScanCodeThread scanCodeThread, Result result) {
        scanCodeThread.dispatchResult(result);
    }

    /**
     * Only one task is queued at a time. The busy flag is cleared by dispatchError or
     * dispatchResult, or by a task that finds no preview size, and frames are refused after
     * stopScanning.
     */
    public void submitFrame(byte[] data) {
        if (!this.isQuit && !this.isExistExecutiveTask) {
            this.isExistExecutiveTask = true;
            this.handler.post(new DecodeTask(data));
            return;
        }
        // Frames arriving while busy or stopped are dropped and only logged.
        LogUtil.i("ScanCodeDataManager", " isQuit : " + this.isQuit + "  isExistExecutiveTask : " + this.isExistExecutiveTask);
    }

    public final void dispatchError(int errorCode) {
        // Cleared before the callback, so a listener may submit the next frame from inside onError
        // or onResult.
        this.isExistExecutiveTask = false;
        ResultListener resultListener = this.resultListener;
        if (resultListener != null) {
            resultListener.onError(errorCode);
        }
    }

    public final void dispatchResult(Result result) {
        this.isExistExecutiveTask = false;
        ResultListener resultListener = this.resultListener;
        if (resultListener != null) {
            resultListener.onResult(result);
        }
    }

    public final void initDecoder() {
        MultiFormatReader reader = new MultiFormatReader();
        this.decoder = reader;
        reader.setHints(BarcodeFormats.buildDecodeHints());
    }

    public void shutdown() {
        // Queued tasks are removed first; quit then stops the looper, after which handler posts
        // are not run.
        stopScanning();
        quit();
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Must be called before frames are submitted; width and height describe the unrotated frame.
     */
    public void setPreviewSize(int width, int height, RectF frameRect) {
        this.previewWidth = width;
        this.previewHeight = height;
        this.previewSize = new Point(width, height);
        this.frameRect = frameRect;
    }

    public void resumeScanning() {
        // Only clears the stop flag; tasks removed by stopScanning are not restored.
        if (!this.isQuit) {
            return;
        }
        this.isQuit = false;
    }

    public void stopScanning() {
        this.isQuit = true;
        // A task already running still finishes and calls the listener.
        this.handler.removeCallbacksAndMessages(null);
    }
}
