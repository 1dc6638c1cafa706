/*
 * Shows the camera preview in a child SurfaceView and drives the legacy camera in a fixed order.
 * onResume opens the camera, configures focus, sizes and orientation, starts the preview with a
 * frame callback and registers the accelerometer; onPause unregisters it and releases the camera.
 * Preview frames feed a low-light check and PreviewFrame objects to the listener. A capture goes
 * through an optional autofocus, then JPEG processing and file saving, while taps and swipes on
 * the view become focus requests or mode-switch events. State changes are mirrored to the shared
 * CameraStateMonitor singleton.
 */
package com.syronix.camel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.syronix.camel.cameraview.CameraStateMonitor;
import com.syronix.camel.cameraview.PreviewFrame;

import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

import app.camera.CaptureOptions;
import camelconfig.CamelConfig;

/**
 * The camera preview and capture view, on android.hardware.Camera. The host drives it with
 * onResume/onPause/onDestroy and hears from it through the listeners below: camera open/close,
 * preview start and frames, focus, taken pictures (saved to the photo
 * path), device moves and horizontal swipes.
 */
public class ZybCameraView extends FrameLayout implements SurfaceHolder.Callback, SensorEventListener {

    /**
     * Passed as apiVersion in every open, error and preview-ready callback so listeners can tell
     * which camera API reported.
     */
    public static final int API_VERSION = 1;

    /**
     * The two values of flashMode; toggleFlashMode switches between them.
     */
    public static final int FLASH_OFF = 0;
    public static final int FLASH_TORCH = 1;

    /** Swipe towards the next mode (finger moves left) or the previous one (finger moves right). */
    public static final int TOUCH_MOVE_NEXT = 1;
    public static final int TOUCH_MOVE_PREVIOUS = 2;

    /**
     * ERROR_OPEN comes from openCamera, ERROR_CAPTURE from capture and preview-frame failures,
     * ERROR_SAVE when processing or writing the picture throws.
     */
    public static final int ERROR_OPEN = 1;
    public static final int ERROR_CAPTURE = 2;
    public static final int ERROR_SAVE = 3;

    /**
     * Milliseconds after a preview start within which a first frame must arrive before
     * onPreviewFrameTimeout fires.
     */
    private static final long PREVIEW_FRAME_TIMEOUT = 3000;
    /**
     * Average sampled Y value below which a frame counts as dark (light state 1).
     */
    private static final int LOW_LIGHT_LUMA = 50;
    /**
     * Change in any single accelerometer axis, in m/s², that counts as a device move.
     */
    private static final float MOVE_THRESHOLD = 1.5f;

    /**
     * onFocusStart is called only from onTap, with autoFocus false; onFocusEnd carries the same
     * tap point back.
     */
    public interface FocusListener {
        void onFocusStart(boolean autoFocus, float x, float y);

        void onFocusEnd(boolean success, float x, float y);
    }

    /**
     * onShutter and onPictureTaken follow a successful capture; onPictureTakeFailed replaces them
     * when the camera is not ready, takePicture throws, or saving fails.
     */
    public interface TakePictureListener {
        void onShutter();

        void onPictureTaken(byte[] data, String path);

        void onPictureTakeFailed(int errorCode, String msg);
    }

    /**
     * onCameraOpen reports both outcomes; onCameraError follows a failed open, onCameraStatus a
     * successful one, and onCameraClose each release.
     */
    public interface CameraListener {
        void onCameraOpen(int apiVersion, boolean success, String message);

        void onCameraClose();

        void onCameraError(int apiVersion, int errorCode, String message);

        void onCameraStatus(boolean success, int code, String message);
    }

    /**
     * Receives the change per axis since the last reading, not the absolute acceleration.
     */
    public interface DeviceMoveCallback {
        void onDeviceMove(float x, float y, float z);
    }

    /**
     * onCameraLightChange gets 1 for dark and 0 for normal light, and only when the state changes.
     */
    public interface PreviewListener {
        void onPreviewStart();

        void onPreviewReady(int apiVersion, boolean success, String message);

        void onPreviewFrame(PreviewFrame frame);

        void onPreviewFrameFailed(int code, String message);

        void onPreviewFrameTimeout();

        void onCameraLightChange(int state);
    }

    /**
     * Receives TOUCH_MOVE_NEXT or TOUCH_MOVE_PREVIOUS.
     */
    public interface TouchMoveListener {
        void onTouchMove(int direction);
    }

    /**
     * Receives failure events such as CAMERA_CONFIG_FAIL, with the key "msg" followed by the
     * exception message.
     */
    public interface StatisticsCallback {
        void onStatEvent(String event, String... params);
    }

    /**
     * Runs the frame timeout on the main thread; onDestroy clears everything queued on it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final SurfaceView surfaceView;
    /**
     * Set by the surface callbacks; null before the surface exists and after it is destroyed.
     */
    private SurfaceHolder surfaceHolder;

    private Camera camera;
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * Index chosen by findCameraId; -1 before the first open, or when the device has no camera.
     */
    private int cameraId = -1;
    private int flashMode = FLASH_OFF;
    /**
     * True from a successful startPreview until stopPreview or a taken picture; guards capture,
     * tap focus and the timeout.
     */
    private boolean previewing;
    /**
     * Blocks a second capture until the JPEG arrives, takePicture fails or the camera is released.
     */
    private boolean capturing;
    /**
     * Whether the host is between onResume and onPause; resetCamera reopens only then.
     */
    private boolean resumed;
    private boolean supportAutoFocus;
    private boolean enableDetect;
    private boolean forcePortrait;
    private boolean radicalCaptureMode;
    /**
     * Cleared on each preview start and set by the first frame, so the timeout fires only when no
     * frame came.
     */
    private boolean frameReceived;
    /**
     * -1 matches neither light state, so the first frame always reports its state.
     */
    private int lastLightState = -1;
    private String photoPath;
    private CamelConfig camelConfig;
    private CaptureOptions captureOptions;

    private FocusListener focusListener;
    private TakePictureListener takePictureListener;
    private CameraListener cameraListener;
    private DeviceMoveCallback deviceMoveCallback;
    private PreviewListener previewListener;
    private TouchMoveListener touchMoveListener;
    private StatisticsCallback statisticsCallback;

    private SensorManager sensorManager;
    /**
     * Previous reading, compared with acceleration to detect a move; hasAcceleration says whether
     * it holds a real reading yet.
     */
    private final float[] lastAcceleration = new float[3];
    private final float[] acceleration = new float[3];
    private boolean hasAcceleration;

    private float downX;
    private float downY;
    private final int touchSlop;

    /**
     * Fires 3000 ms after a preview start; it reports only if that preview is still running and
     * still has no frame.
     */
    private final Runnable frameTimeout = new Runnable() {
        @Override
        public void run() {
            if (previewing && !frameReceived && previewListener != null) {
                previewListener.onPreviewFrameTimeout();
            }
        }
    };

    public ZybCameraView(Context context) {
        this(context, null);
    }

    public ZybCameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The SurfaceView fills this frame and reports its lifecycle back here; the touch slop is read
     * once for the swipe and tap tests.
     */
    public ZybCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // ---- settings ----

    public void setFacing(int facing) {
        // Takes effect on the next open, such as after resetCamera.
        this.facing = facing;
    }

    /**
     * With a null path the picture still reaches the listener, only no file is written.
     */
    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setEnableDetect(boolean enableDetect) {
        this.enableDetect = enableDetect;
    }

    /**
     * Saved pictures are turned upright for a portrait screen whatever the device orientation.
     */
    public void forcePortraitCapture(boolean forcePortrait) {
        this.forcePortrait = forcePortrait;
    }

    /**
     * Capture at once, without waiting for a focus first.
     */
    public void setRadicalCaptureMode(boolean radicalCaptureMode) {
        this.radicalCaptureMode = radicalCaptureMode;
    }

    public void setCamelConfig(CamelConfig config) {
        this.camelConfig = config;
    }

    /**
     * CaptureOptions overload: its quality wins when positive, and its width and height always
     * replace the configured side limits.
     */
    public void setCamelConfig(CaptureOptions options) {
        this.captureOptions = options;
    }

    public boolean isSupportAutoFocus() {
        return supportAutoFocus;
    }

    public int getFlashMode() {
        return flashMode;
    }

    public void setFocusListener(FocusListener listener) {
        this.focusListener = listener;
    }

    public void setTakePictureListener(TakePictureListener listener) {
        this.takePictureListener = listener;
    }

    public void setCameraListener(CameraListener listener) {
        this.cameraListener = listener;
    }

    public void setDeviceMoveCallback(DeviceMoveCallback callback) {
        this.deviceMoveCallback = callback;
    }

    public void setPreviewListener(PreviewListener listener) {
        this.previewListener = listener;
    }

    public void setTouchMoveListener(TouchMoveListener listener) {
        this.touchMoveListener = listener;
    }

    public void setStatisticsCallback(StatisticsCallback callback) {
        this.statisticsCallback = callback;
    }

    // ---- lifecycle ----

    /**
     * Opens the camera of the chosen facing and starts the preview.
     */
    public void onResume() {
        // Each step is guarded, so repeated calls only open or start what is missing; a failed
        // open leaves camera null and skips the preview.
        resumed = true;
        if (camera == null) {
            openCamera();
        }
        if (camera != null && !previewing) {
            startPreview();
        }
        registerSensor();
    }

    /**
     * Stops the preview and frees the camera.
     */
    public void onPause() {
        resumed = false;
        unregisterSensor();
        // Releasing also stops the preview and reports onCameraClose.
        releaseCamera();
    }

    public void onDestroy() {
        onPause();
        // Drops a pending frame timeout along with anything else posted to the main handler.
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void stopPreview() {
        // Removing the timeout first keeps a stopped preview from being reported as timed out.
        mainHandler.removeCallbacks(frameTimeout);
        if (camera != null && previewing) {
            try {
                camera.setPreviewCallback(null);
                camera.stopPreview();
            } catch (RuntimeException e) {
                stat("CAMERA_STOP_PREVIEW_FAIL", "msg", String.valueOf(e.getMessage()));
            }
        }
        // Reset even if stopping threw; when called from releaseCamera, the monitor then moves on
        // to closed.
        previewing = false;
        CameraStateMonitor.getInstance().setState(CameraStateMonitor.STATE_OPENED);
    }

    /**
     * Closes and, when the view is resumed, opens the camera again.
     */
    public void resetCamera() {
        releaseCamera();
        if (resumed) {
            onResume();
        }
    }

    public void toggleFacing() {
        // Flips between back and front, then reopens so findCameraId picks the new facing.
        facing = facing == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        resetCamera();
    }

    /**
     * Switches the torch on or off.
     */
    public void toggleFlashMode() {
        flashMode = flashMode == FLASH_OFF ? FLASH_TORCH : FLASH_OFF;
        // Applied at once when a camera is open; otherwise startPreview applies it later.
        applyFlashMode();
    }

    // ---- capture ----

    /**
     * Takes a picture: focuses first unless in radical mode, then saves it to the photo path and
     * reports it to the TakePictureListener.
     */
    public void captureImage() {
        // A capture while another is running, or without a running preview, fails at once with
        // ERROR_CAPTURE instead of queuing.
        if (camera == null || !previewing || capturing) {
            if (takePictureListener != null) {
                takePictureListener.onPictureTakeFailed(ERROR_CAPTURE, "camera not ready");
            }
            return;
        }
        capturing = true;
        CameraStateMonitor.getInstance().setState(CameraStateMonitor.STATE_CAPTURING);
        // The picture is taken from the autofocus callback whatever its success value; if
        // autoFocus throws, the capture goes ahead unfocused.
        if (supportAutoFocus && !radicalCaptureMode) {
            try {
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera cam) {
                        takePicture();
                    }
                });
                // Returning here makes takePicture run only once, from the focus callback.
                return;
            } catch (RuntimeException e) {
                stat("CAMERA_FOCUS_FAIL", "msg", String.valueOf(e.getMessage()));
            }
        }
        takePicture();
    }

    private void takePicture() {
        // No raw callback is passed; only the JPEG reaches onJpegTaken.
        try {
            camera.takePicture(new Camera.ShutterCallback() {
                @Override
                public void onShutter() {
                    if (takePictureListener != null) {
                        takePictureListener.onShutter();
                    }
                }
            }, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera cam) {
                    onJpegTaken(data);
                }
            });
        } catch (RuntimeException e) {
            // Clearing the flag lets the host try the capture again.
            capturing = false;
            if (takePictureListener != null) {
                takePictureListener.onPictureTakeFailed(ERROR_CAPTURE, String.valueOf(e.getMessage()));
            }
        }
    }

    private void onJpegTaken(byte[] data) {
        // Taking a picture stops the camera preview, so the flag is cleared; a later onResume
        // starts the preview again because it checks this flag.
        capturing = false;
        previewing = false;
        byte[] output = data;
        // The path is read once here so the listener gets the same path that was written.
        String path = photoPath;
        try {
            // Processing and writing failures both end in ERROR_SAVE, and onPictureTaken is then
            // not called.
            output = processPicture(data);
            if (path != null) {
                try (FileOutputStream out = new FileOutputStream(path)) {
                    out.write(output);
                }
            }
        } catch (Exception e) {
            if (takePictureListener != null) {
                takePictureListener.onPictureTakeFailed(ERROR_SAVE, String.valueOf(e.getMessage()));
            }
            return;
        }
        if (takePictureListener != null) {
            takePictureListener.onPictureTaken(output, path);
        }
    }

    /**
     * Turns the JPEG upright (when portrait capture is forced) and fits it into the configured
     * sides and quality.
     */
    private byte[] processPicture(byte[] data) {
        // Forced portrait uses the sensor's mounting angle; an orientation of 90, for example,
        // rotates the JPEG 90 degrees.
        int rotation = forcePortrait ? pictureRotation() : 0;
        // Quality defaults to 90 without config; the config's values replace the defaults, and
        // positive option values then replace the config's.
        int quality = 90;
        int maxLong = 0;
        int maxShort = 0;
        if (camelConfig != null) {
            quality = camelConfig.getQuality();
            maxLong = camelConfig.getMaxLongSide();
            maxShort = camelConfig.getMaxShortSide();
        }
        if (captureOptions != null) {
            if (captureOptions.getQuality() > 0) {
                quality = captureOptions.getQuality();
            }
            // Option width and height are sorted into long and short sides, so 1080x1920 and
            // 1920x1080 give the same limits (1920 long, 1080 short).
            maxLong = Math.max(captureOptions.getWidth(), captureOptions.getHeight());
            maxShort = Math.min(captureOptions.getWidth(), captureOptions.getHeight());
            // The option rotation adds to the forced-portrait angle; 90 + 180, for example, gives
            // 270.
            rotation += captureOptions.getRotation();
        }
        // The bytes come back untouched only when there is neither config nor options and no
        // rotation; with either present, a decodable JPEG is always re-encoded.
        if (rotation % 360 == 0 && maxLong <= 0 && maxShort <= 0 && camelConfig == null && captureOptions == null) {
            return data;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        // Undecodable data is passed through as it came.
        if (bitmap == null) {
            return data;
        }
        Matrix matrix = new Matrix();
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        int shortSide = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // The scale never exceeds 1 and the tighter limit wins: a 4000x3000 picture with limits
        // 1920 and 1080 gives min(0.48, 0.36) = 0.36, that is 1440x1080.
        float scale = 1f;
        if (maxLong > 0 && longSide > maxLong) {
            scale = Math.min(scale, (float) maxLong / longSide);
        }
        if (maxShort > 0 && shortSide > maxShort) {
            scale = Math.min(scale, (float) maxShort / shortSide);
        }
        if (scale < 1f) {
            matrix.postScale(scale, scale);
        }
        // Rotation follows scaling in the same matrix, so one createBitmap does both.
        if (rotation % 360 != 0) {
            matrix.postRotate(rotation);
        }
        // With no scale and no rotation, the decoded bitmap is reused and only recompressed at the
        // chosen quality.
        Bitmap result = matrix.isIdentity() ? bitmap
                : Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        result.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }

    // ---- camera ----

    private void openCamera() {
        // With no camera at all, Camera.open() is tried; a null result or an exception both lead
        // to the failure branch.
        cameraId = findCameraId(facing);
        try {
            camera = cameraId >= 0 ? Camera.open(cameraId) : Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            CameraStateMonitor.getInstance().setState(CameraStateMonitor.STATE_ERROR);
            if (cameraListener != null) {
                // A failed open is reported twice: as an unsuccessful open and as ERROR_OPEN.
                cameraListener.onCameraOpen(API_VERSION, false, "open camera failed");
                cameraListener.onCameraError(API_VERSION, ERROR_OPEN, "open camera failed");
            }
            return;
        }
        CameraStateMonitor.getInstance().setState(CameraStateMonitor.STATE_OPENED);
        configureCamera();
        if (cameraListener != null) {
            cameraListener.onCameraOpen(API_VERSION, true, "");
            cameraListener.onCameraStatus(true, 0, "opened");
        }
    }

    /**
     * Returns the first camera of the wanted facing; with none, camera 0 is used instead, and -1
     * comes back only when the device has no camera.
     */
    private static int findCameraId(int facing) {
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return count > 0 ? 0 : -1;
    }

    private void configureCamera() {
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // A null list is treated as empty so the checks below need no null test.
            if (focusModes == null) {
                focusModes = Collections.emptyList();
            }
            // supportAutoFocus requires plain auto mode even when continuous mode is chosen,
            // because capture and tap focus call autoFocus.
            supportAutoFocus = focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO);
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (supportAutoFocus) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            // Preview and picture sizes are picked separately by pixel count, so their aspect
            // ratios can differ.
            Camera.Size preview = largest(parameters.getSupportedPreviewSizes());
            if (preview != null) {
                parameters.setPreviewSize(preview.width, preview.height);
            }
            Camera.Size picture = largest(parameters.getSupportedPictureSizes());
            if (picture != null) {
                parameters.setPictureSize(picture.width, picture.height);
            }
            camera.setParameters(parameters);
            // Preview rotation comes from the screen rotation as read at this moment.
            camera.setDisplayOrientation(displayRotation());
        } catch (RuntimeException e) {
            // A failure skips the remaining steps and is only reported as CAMERA_CONFIG_FAIL.
            stat("CAMERA_CONFIG_FAIL", "msg", String.valueOf(e.getMessage()));
        }
    }

    private static Camera.Size largest(List<Camera.Size> sizes) {
        Camera.Size best = null;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                // Ties keep the earlier size; 1920x1080 (2073600 pixels), for example, beats
                // 1600x1200 (1920000).
                if (best == null || size.width * size.height > best.width * best.height) {
                    best = size;
                }
            }
        }
        return best;
    }

    private void startPreview() {
        try {
            // Without a surface yet, the preview starts with no display; surfaceCreated attaches
            // one later.
            if (surfaceHolder != null) {
                camera.setPreviewDisplay(surfaceHolder);
            }
            // Reset before any frame can arrive, so the timeout checks this start.
            frameReceived = false;
            camera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera cam) {
                    handlePreviewFrame(data, cam);
                }
            });
            camera.startPreview();
            previewing = true;
            CameraStateMonitor.getInstance().setState(CameraStateMonitor.STATE_PREVIEWING);
            // Flash is reapplied on each preview start, so the torch choice survives a camera
            // reopen.
            applyFlashMode();
            if (previewListener != null) {
                previewListener.onPreviewStart();
                previewListener.onPreviewReady(API_VERSION, true, "");
            }
            mainHandler.postDelayed(frameTimeout, PREVIEW_FRAME_TIMEOUT);
        } catch (Exception e) {
            // Catches the IOException from setPreviewDisplay as well as runtime failures.
            previewing = false;
            CameraStateMonitor.getInstance().setState(CameraStateMonitor.STATE_ERROR);
            if (previewListener != null) {
                previewListener.onPreviewReady(API_VERSION, false, String.valueOf(e.getMessage()));
            }
        }
    }

    private void handlePreviewFrame(byte[] data, Camera cam) {
        // Marked before the listener check, so a frame satisfies the timeout even when no listener
        // is set.
        frameReceived = true;
        if (previewListener == null) {
            return;
        }
        Camera.Size size;
        try {
            // The size is read from the camera for each frame rather than cached.
            size = cam.getParameters().getPreviewSize();
        } catch (RuntimeException e) {
            previewListener.onPreviewFrameFailed(ERROR_CAPTURE, String.valueOf(e.getMessage()));
            return;
        }
        if (data == null || size == null) {
            previewListener.onPreviewFrameFailed(ERROR_CAPTURE, "empty frame");
            return;
        }
        // Only the first width*height bytes, the Y plane of an NV21 frame, are sampled; at
        // 1920x1080 every 2025th byte is read, 1024 values in all.
        int lightState = averageLuma(data, size.width * size.height) < LOW_LIGHT_LUMA ? 1 : 0;
        if (lightState != lastLightState) {
            lastLightState = lightState;
            previewListener.onCameraLightChange(lightState);
        }
        // Frame rotation is the sensor mounting angle, independent of the screen rotation.
        previewListener.onPreviewFrame(new PreviewFrame(PreviewFrame.FORMAT_NV21, data, size.width, size.height, pictureRotation()));
    }

    private static int averageLuma(byte[] data, int pixels) {
        int count = Math.min(pixels, data.length);
        // An empty frame counts as bright, so it never reports low light.
        if (count <= 0) {
            return 255;
        }
        long sum = 0;
        // Reads about 1024 evenly spaced bytes; frames under 2048 pixels are read in full.
        int step = Math.max(1, count / 1024);
        int samples = 0;
        for (int i = 0; i < count; i += step) {
            // Masking turns the signed byte into 0 to 255.
            sum += data[i] & 0xff;
            samples++;
        }
        return (int) (sum / samples);
    }

    private void applyFlashMode() {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<String> modes = parameters.getSupportedFlashModes();
            String mode = flashMode == FLASH_TORCH ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
            // An unsupported mode, such as torch on a camera without flash, is skipped silently
            // while flashMode keeps the new value.
            if (modes != null && modes.contains(mode)) {
                parameters.setFlashMode(mode);
                camera.setParameters(parameters);
            }
        } catch (RuntimeException e) {
            stat("CAMERA_FLASH_FAIL", "msg", String.valueOf(e.getMessage()));
        }
    }

    private void releaseCamera() {
        if (camera == null) {
            return;
        }
        stopPreview();
        camera.release();
        camera = null;
        // A capture cut short by the release is cleared so the next capture is not refused.
        capturing = false;
        CameraStateMonitor.getInstance().setState(CameraStateMonitor.STATE_CLOSED);
        if (cameraListener != null) {
            cameraListener.onCameraClose();
        }
    }

    private int screenRotationDegrees() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Without a window manager the screen is treated as unrotated.
        int rotation = windowManager == null ? Surface.ROTATION_0 : windowManager.getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    private int displayRotation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Camera 0 is read when no camera id is set yet.
        Camera.getCameraInfo(Math.max(cameraId, 0), info);
        int degrees = screenRotationDegrees();
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front cameras are mirrored, so the sum is negated: orientation 270 with the screen
            // at 90 gives (360 - 0) % 360 = 0.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // Back cameras subtract the screen angle: orientation 90 gives 90 with the screen at 0 and
        // 0 with the screen at 90.
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * Degrees that turn the sensor's picture upright for the portrait screen.
     */
    private int pictureRotation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(Math.max(cameraId, 0), info);
        // The raw mounting angle, ignoring the screen rotation and front-camera mirroring.
        return info.orientation;
    }

    // ---- focus and touch ----

    /**
     * Focuses on the tapped point.
     */
    public void onTap(float x, float y) {
        if (camera == null || !previewing || capturing) {
            return;
        }
        if (focusListener != null) {
            focusListener.onFocusStart(false, x, y);
        }
        // Without auto mode, the focus ends at once as unsuccessful.
        if (!supportAutoFocus) {
            if (focusListener != null) {
                focusListener.onFocusEnd(false, x, y);
            }
            return;
        }
        final float fx = x;
        final float fy = y;
        try {
            Camera.Parameters parameters = camera.getParameters();
            // Focus areas use the camera's -1000..1000 grid: a tap at x 540 on a 1080-wide view
            // maps to 0, and the area is a 200x200 square around it, clamped to the grid edge.
            if (parameters.getMaxNumFocusAreas() > 0 && getWidth() > 0 && getHeight() > 0) {
                int cx = (int) (x / getWidth() * 2000 - 1000);
                int cy = (int) (y / getHeight() * 2000 - 1000);
                Rect rect = new Rect(clamp(cx - 100), clamp(cy - 100), clamp(cx + 100), clamp(cy + 100));
                parameters.setFocusAreas(Collections.singletonList(new Camera.Area(rect, 1000)));
                // Switching to auto mode here leaves continuous focus off until the camera is
                // configured again.
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                camera.setParameters(parameters);
            }
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera cam) {
                    if (focusListener != null) {
                        focusListener.onFocusEnd(success, fx, fy);
                    }
                }
            });
        } catch (RuntimeException e) {
            if (focusListener != null) {
                focusListener.onFocusEnd(false, fx, fy);
            }
        }
    }

    private static int clamp(int value) {
        return Math.max(-1000, Math.min(1000, value));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                // A swipe needs more than three slops of sideways travel and more sideways than
                // vertical travel (with a slop of 24, over 72 px). A tap stays within one slop on
                // both axes, and anything in between is ignored.
                if (Math.abs(dx) > touchSlop * 3 && Math.abs(dx) > Math.abs(dy)) {
                    if (touchMoveListener != null) {
                        // A finger moving left (negative dx) means next.
                        touchMoveListener.onTouchMove(dx < 0 ? TOUCH_MOVE_NEXT : TOUCH_MOVE_PREVIOUS);
                    }
                } else if (Math.abs(dx) <= touchSlop && Math.abs(dy) <= touchSlop) {
                    onTap(event.getX(), event.getY());
                }
                return true;
            default:
                // Consuming every event keeps the gesture on this view, so ACTION_UP arrives here.
                return true;
        }
    }

    // ---- device movement ----

    private void registerSensor() {
        if (sensorManager == null) {
            sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        }
        if (sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    private void unregisterSensor() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        // Cleared so the first reading after the next registration only sets the baseline and
        // reports no move.
        hasAcceleration = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only the three axis values are copied, into the buffer that onDeviceAccelerate reads.
        System.arraycopy(event.values, 0, acceleration, 0, 3);
        onDeviceAccelerate();
    }

    /**
     * Reports a move when the acceleration changed by more than the threshold since the last
     * reading.
     */
    public void onDeviceAccelerate() {
        float dx = acceleration[0] - lastAcceleration[0];
        float dy = acceleration[1] - lastAcceleration[1];
        float dz = acceleration[2] - lastAcceleration[2];
        // The first reading after registering only becomes the baseline.
        boolean first = !hasAcceleration;
        System.arraycopy(acceleration, 0, lastAcceleration, 0, 3);
        hasAcceleration = true;
        // Any single axis over the threshold is enough; x going from 0.2 to 2.0 (dx 1.8 > 1.5),
        // for example, reports a move.
        if (!first && deviceMoveCallback != null
                && (Math.abs(dx) > MOVE_THRESHOLD || Math.abs(dy) > MOVE_THRESHOLD || Math.abs(dz) > MOVE_THRESHOLD)) {
            deviceMoveCallback.onDeviceMove(dx, dy, dz);
        }
    }

    /**
     * Accuracy changes are not used.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    // ---- surface ----

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (camera != null) {
            try {
                // Attaches the new surface to a camera that was opened before the surface existed.
                camera.setPreviewDisplay(holder);
            } catch (Exception e) {
                stat("CAMERA_SURFACE_FAIL", "msg", String.valueOf(e.getMessage()));
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        surfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the reference is dropped; the preview is not stopped here.
        surfaceHolder = null;
    }

    /**
     * Statistics events are dropped when no callback is set.
     */
    private void stat(String event, String... params) {
        if (statisticsCallback != null) {
            statisticsCallback.onStatEvent(event, params);
        }
    }
}
