/*
 * The class holds the activity, the guide-line view and the search mode. init and updateMode set
 * these. cropBitmap uses the guide view's content rectangle to cut a shot down to the framed part.
 * init must run before cropBitmap and newCropIntentBuilder, because both read what it stores;
 * until then cropBitmap returns null. The crop screen's launch is built by CropIntentBuilder,
 * which only fills extras on an Intent aimed at CROP_ACTIVITY by class name.
 */
package cameramode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;

import com.bridania.atp.activity.search.extra.BaseModeItem;
import com.bridania.atp.views.CameraGuideLineView;

/**
 * Keeps the camera's guide frame in step with the current search mode, crops a shot to that frame,
 * and starts the launch intent of the crop screen.
 */
public class CameraModeLayout {

    /** The crop screen, named by class name because it is built on its own. */
    public static final String CROP_ACTIVITY = "com.bridania.atp.activity.crop.PhotoCropActivity";

    private Activity activity;
    private CameraGuideLineView guideLineView;
    private int searchMode;
    private int guideType;
    private int rotation;

    public void init(Activity activity, int searchMode, CameraGuideLineView guideLineView, int guideType) {
        this.activity = activity;
        this.searchMode = searchMode;
        this.guideLineView = guideLineView;
        this.guideType = guideType;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    /**
     * Only the search mode and guide type are replaced here; the activity and guide view from init
     * stay as they were.
     */
    public void updateMode(BaseModeItem modeItem, int guideType) {
        this.searchMode = modeItem.getModeType();
        this.guideType = guideType;
    }

    /**
     * Cuts the part of the shot under the guide frame. The shot is matched to the view the way the
     * preview fills it (scaled to cover, centred). Returns null when there is no shot, no frame or
     * nothing of the shot under it.
     */
    public Bitmap cropBitmap(Bitmap bitmap, int viewWidth, int viewHeight) {
        // A missing shot or guide view, or a non-positive view size, returns null before any scale
        // is worked out.
        if (bitmap == null || guideLineView == null || viewWidth <= 0 || viewHeight <= 0) {
            return null;
        }
        // RectF.isEmpty is true when left >= right or top >= bottom, so a collapsed frame leaves
        // nothing to cut.
        RectF frame = guideLineView.getContentRectF();
        if (frame.isEmpty()) {
            return null;
        }
        // The larger of the two ratios makes the scaled shot cover the view on both axes, and the
        // overflow on the other axis is split evenly on each side. For example, a 1000x2000 shot
        // in a 1080x1920 view gives scale max(1.08, 0.96) = 1.08. The scaled shot is then
        // 1080x2160, so offsetX is 0 and offsetY is 120.
        float scale = Math.max((float) viewWidth / bitmap.getWidth(), (float) viewHeight / bitmap.getHeight());
        float offsetX = (bitmap.getWidth() * scale - viewWidth) / 2f;
        float offsetY = (bitmap.getHeight() * scale - viewHeight) / 2f;
        // Each frame edge moves from view pixels to shot pixels: add the overflow, divide by the
        // scale, then clamp to the shot. With the numbers above, frame (100, 400, 980, 1000) maps
        // to left 93, top 481, right 907 and bottom 1037, a crop of 814x556.
        int left = Math.max(0, Math.round((frame.left + offsetX) / scale));
        int top = Math.max(0, Math.round((frame.top + offsetY) / scale));
        int right = Math.min(bitmap.getWidth(), Math.round((frame.right + offsetX) / scale));
        int bottom = Math.min(bitmap.getHeight(), Math.round((frame.bottom + offsetY) / scale));
        // A frame wholly outside the shot, or one that rounds to no width or height, returns null;
        // createBitmap would reject a zero or negative size.
        if (right <= left || bottom <= top) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }

    /**
     * The builder gets the activity stored by init.
     */
    public CropIntentBuilder newCropIntentBuilder() {
        return new CropIntentBuilder(activity);
    }

    /**
     * The crop screen's launch intent. Each setter adds one extra and returns this.
     */
    public static class CropIntentBuilder {
        /**
         * All setters write into this one Intent, and build returns that same object.
         */
        private final Intent intent = new Intent();

        public CropIntentBuilder(Context context) {
            // setClassName with a Context targets the named class in that context's own package.
            intent.setClassName(context, CROP_ACTIVITY);
        }

        public CropIntentBuilder setImagePath(String path) {
            intent.putExtra("INPUT_GET_IMAGE_PATH", path);
            return this;
        }

        public CropIntentBuilder setBlur(int blur) {
            intent.putExtra("INPUT_GET_BLUR_MIN", blur);
            return this;
        }

        public CropIntentBuilder setPhotoWidth(int width) {
            intent.putExtra("INPUT_GET_IMAGE_WIDTH", width);
            return this;
        }

        public CropIntentBuilder setPhotoQuality(int quality) {
            intent.putExtra("INPUT_GET_IMAGE_QUAILITY", quality);
            return this;
        }

        public CropIntentBuilder setShowGuide(boolean showGuide) {
            intent.putExtra("INPUT_SHOW_GUIDE", showGuide);
            return this;
        }

        public CropIntentBuilder setFromCamera(boolean fromCamera) {
            intent.putExtra("INPUT_PIC_CAMERA", fromCamera);
            return this;
        }

        public CropIntentBuilder setGuideType(int guideType) {
            intent.putExtra("INPUT_GUIDE_TYPE", guideType);
            return this;
        }

        public CropIntentBuilder setCropEnabled(boolean cropEnabled) {
            intent.putExtra("INPUT_CROP_ENABLED", cropEnabled);
            return this;
        }

        public CropIntentBuilder setPhotoId(String photoId) {
            intent.putExtra("INPUT_GET_PHOTO_ID", photoId);
            return this;
        }

        public CropIntentBuilder setSearchMode(int searchMode) {
            intent.putExtra("INPUT_SEARCH_TYPE", searchMode);
            return this;
        }

        public CropIntentBuilder setMaxRatio(float maxRatio) {
            intent.putExtra("INPUT_CROP_RATIO", maxRatio);
            return this;
        }

        public CropIntentBuilder setKeepCropBorder(boolean keep) {
            intent.putExtra("INPUT_KEEP_CROP_BORDER", keep);
            return this;
        }

        public CropIntentBuilder setSearchTag(int searchTag) {
            intent.putExtra("INPUT_SEARCH_TAG", searchTag);
            return this;
        }

        public CropIntentBuilder setCropType(int cropType) {
            intent.putExtra("INPUT_CROP_TYPE", cropType);
            return this;
        }

        public CropIntentBuilder setSingleMode(boolean singleMode) {
            intent.putExtra("INPUT_COLLEGE_SINGLE_SEARCH", singleMode);
            return this;
        }

        public CropIntentBuilder setModeDesc(String modeDesc) {
            intent.putExtra("INPUT_TIP_MSG", modeDesc);
            return this;
        }

        public CropIntentBuilder setFrom(int from) {
            intent.putExtra("INPUT_CROP_FROM", from);
            return this;
        }

        public CropIntentBuilder setClickTime(long clickTime) {
            intent.putExtra("INPUT_TAKE_PICTURE_TIME", clickTime);
            return this;
        }

        /**
         * Both rectangles go in as Parcelable extras, together with the flag that chooses between
         * them.
         */
        public CropIntentBuilder setContentRect(boolean usePreview, RectF previewRect, RectF cropRect) {
            intent.putExtra("PREVIEW_RECT", previewRect);
            intent.putExtra("CROP_RECT", cropRect);
            intent.putExtra("USE_PREVIEW", usePreview);
            return this;
        }

        public Intent build() {
            return intent;
        }
    }
}
