/*
 * Builds an Intent that opens PhotoCropActivity and carries the crop screen's inputs as extras.
 * The constructor creates the Intent, and each with method stores one value under a fixed key and
 * returns the builder for chaining. getIntent hands back that same Intent object, so setters
 * called later still change it. Calling a setter twice for a key overwrites the earlier value.
 */
package app.crop;

import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;

import com.bridania.atp.activity.crop.PhotoCropActivity;

public class CropIntentBuilder {

    /**
     * Public and mutable; every setter writes into this one instance.
     */
    public Intent intent;

    public CropIntentBuilder(Context context) {
        intent = new Intent(context, PhotoCropActivity.class);
    }

    public Intent getIntent() {
        return intent;
    }

    /**
     * The extra keys are fixed strings, and a receiver must read them under exactly these names
     * and with the value types put here, such as float for the crop ratio and long for the picture
     * time.
     */
    public CropIntentBuilder withCollegeSingleSearch(boolean result) {
        intent.putExtra("INPUT_COLLEGE_SINGLE_SEARCH", result);
        return this;
    }
    public CropIntentBuilder withCropFrom(int from) {
        intent.putExtra("INPUT_CROP_FROM", from);
        return this;
    }
    public CropIntentBuilder withDegree(int degree) {
        intent.putExtra("INPUT_GET_DEGREE", degree);
        return this;
    }
    public CropIntentBuilder withImagePath(String path) {
        intent.putExtra("INPUT_GET_IMAGE_PATH", path);
        return this;
    }

    public CropIntentBuilder withPicCamera(boolean result) {
        intent.putExtra("INPUT_PIC_CAMERA", result);
        return this;
    }
    public CropIntentBuilder withEqualRatio(boolean equalRatio) {
        intent.putExtra("INPUT_GET_IS_EQUAL_RATIO", equalRatio);
        return this;
    }
    public CropIntentBuilder withBlurMin(int blurMin) {
        intent.putExtra("INPUT_GET_BLUR_MIN", blurMin);
        return this;
    }

    public CropIntentBuilder withNeedTip(boolean needTip) {
        intent.putExtra("INPUT_NEED_TIP", needTip);
        return this;
    }
    public CropIntentBuilder withNoNeedCrop(boolean noNeedCrop) {
        intent.putExtra("INPUT_NO_NEED_CROP", noNeedCrop);
        return this;
    }
    public CropIntentBuilder withOcrPictureToText(boolean ocrPictureToText) {
        intent.putExtra("INPUT_OCR_PICTURE_TO_TEXT", ocrPictureToText);
        return this;
    }
    public CropIntentBuilder withPhotoId(String photoId) {
        intent.putExtra("INPUT_GET_PHOTO_ID", photoId);
        return this;
    }
    public CropIntentBuilder withImageWidth(int imageWidth) {
        intent.putExtra("INPUT_GET_IMAGE_WIDTH", imageWidth);
        return this;
    }
    public CropIntentBuilder withImageQuality(int imageQuality) {
        intent.putExtra("INPUT_GET_IMAGE_QUAILITY", imageQuality);
        return this;
    }
    public CropIntentBuilder withCropRatio(float cropRatio) {
        intent.putExtra("INPUT_CROP_RATIO", cropRatio);
        return this;
    }
    public CropIntentBuilder withSearchTag(int searchTag) {
        intent.putExtra("INPUT_SEARCH_TAG", searchTag);
        return this;
    }
    public CropIntentBuilder withSearchType(int searchType) {
        intent.putExtra("INPUT_SEARCH_TYPE", searchType);
        return this;
    }
    public CropIntentBuilder withTakePictureTime(long takePictureTime) {
        intent.putExtra("INPUT_TAKE_PICTURE_TIME", takePictureTime);
        return this;
    }
    public CropIntentBuilder withTipMsg(String msg) {
        intent.putExtra("INPUT_TIP_MSG", msg);
        return this;
    }

    /**
     * hasPreview is a boxed Boolean, so Java picks the Serializable overload of putExtra without
     * unboxing, and a null is stored rather than throwing. The two rects are stored as Parcelable
     * extras.
     */
    public CropIntentBuilder withPreviewAndCropRects(Boolean hasPreview, RectF previewRect, RectF cropRect) {
        intent.putExtra("PREVIEW_RECT", previewRect);
        intent.putExtra("CROP_RECT", cropRect);
        intent.putExtra("USE_PREVIEW", hasPreview);

        return this;
    }

}
