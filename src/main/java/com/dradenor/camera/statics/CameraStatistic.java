/*
 * Keeps camera and crop timing state and reports it as log events through
 * CameraStatisticUtil.onCameraNlogStatEvent. A lazily created shared instance holds a chain of
 * timestamps in which each cost is measured from the one before it: camera click to first preview,
 * preview to first autofocus, and first autofocus to capture. Each link logs nothing until the
 * earlier timestamp is nonzero, so callers must record them in that order. reset() re-arms only
 * the one-shot preview and autofocus flags. The static members, including sPreviewReadyTime and
 * the search-time and sampled-size reporters, are shared by all callers and are separate from the
 * instance chain.
 */
package com.dradenor.camera.statics;

import android.graphics.RectF;

import com.dradenor.camera.util.CameraStatisticUtil;

public class CameraStatistic {
    /**
     * Start of the chain; while it is 0, no preview cost is computed or logged.
     */
    private long mAskCameraClickTime;
    /**
     * Set by calcPreviewCost or statisticCameraPreviewCost; while it is 0, the first-autofocus
     * cost is not logged.
     */
    private long mCameraPreviewTime;
    /**
     * Set on the first autofocus after a preview; while it is 0, the focus-to-capture cost is not
     * logged.
     */
    private long mFirstAutoFocusSuccessTime;
    private long mCropCompleteClickTime;
    private  long mCropActivityEnterTime;
    /**
     * Both one-shot flags start true, are cleared by their first event, and are set back only by
     * reset().
     */
    private boolean mFirstPreview = true;
    private boolean mFirstAutoFocusSuccess = true;
    /**
     * When true, the first autofocus still clears its flag and records its time but logs no cost.
     */
    private boolean mFingerFocus;
    /**
     * Static, so a value written by any caller is seen by every other.
     */
    public static int beforeCropWidth;
    public static int beforeCropHeight;
    /**
     * Must use the same clock unit as the time passed to calSearchWholeTime; that method sets it
     * back to 0 after every call.
     */
    public static long sPreviewReadyTime;
    public static String CROP_FROM = "1";
    //查题打点事件
    public static final String PIC_SEARCH_ERROR = "PIC_SEARCH_ERROR"; //查题失败
    public static final String PIC_SEARCH_SUCCESS = "PIC_SEARCH_SUCCESS"; //查题成功
    public static final String PHOTO_CROP_SIZE = "PHOTO_CROP_SIZE";//图片裁切大小
    /**
     * Math.random() * 100 lies in [0, 100), and the int cast truncates it to 0..99; only 0..9
     * pass, so about one call in ten is logged. The varargs go to the event unchanged.
     */
    public static void randomUpdate(String... datas){//按10%的概率上报nlog
        if(((int)(Math.random() * 100)) < 10){
            CameraStatisticUtil.onCameraNlogStatEvent(PHOTO_CROP_SIZE, datas);
        }
    }
    /**
     * Integer division truncates, so a ready time of 5000 and a time of 12500 log totaltime 7. The
     * reset runs even when nothing was logged, so a second call without a new ready time logs
     * nothing.
     */
    public static void calSearchWholeTime(long time,int searchType){
        if(time > 0 && sPreviewReadyTime > 0){
            // Uses a literal equal to PS_N4_0_7, so editing that constant does not change this
            // event.
            CameraStatisticUtil.onCameraNlogStatEvent("PS_N4_0_7",
                    "totaltime", String.valueOf((time - sPreviewReadyTime)/1000),//ms转成s
                    "searchtype", String.valueOf(searchType));
        }
        sPreviewReadyTime = 0;
    }

    private static CameraStatistic mInstance;
    /**
     * Creates the shared instance on the first call, while the field is null; later calls return
     * the same object.
     */
    public static CameraStatistic getInstance(){
        if(mInstance == null){
            synchronized (CameraStatistic.class){
                mInstance = new CameraStatistic();
            }
        }
        return mInstance;
    }

    /**
     * Returns 0 if no click time is set; otherwise, for example, a click at 1000 and a current
     * time of 1450 give 450. Each call overwrites the preview time and clears mFirstPreview
     * without logging, so a later statisticCameraPreviewCost logs nothing.
     */
    public long calcPreviewCost(long currentTime){
        long result = 0;
        if(mAskCameraClickTime != 0){
            mCameraPreviewTime = currentTime;
            mFirstPreview = false;
            result = mCameraPreviewTime - mAskCameraClickTime;
        }
        return result;
    }

    public boolean isFirstPreview(){
        return mFirstPreview;
    }

    /**
     * Timestamps are kept, so unless setAskCameraClickTime is called again, the next preview cost
     * is measured from the old click.
     */
    public void reset(){
        mFirstPreview = true;
        mFirstAutoFocusSuccess = true;
    }

    public void setCropActivityEnterTime(long time){
        mCropActivityEnterTime = time;
    }

    public void setAskCameraClickTime(long askCameraClickTime) {
        this.mAskCameraClickTime = askCameraClickTime;
    }

    /**
     * Logs at most once per reset, and only after a click time is set; it also stores the preview
     * time that the autofocus cost is measured from.
     */
    public void statisticCameraPreviewCost(long currentTime){
        if (mFirstPreview && mAskCameraClickTime != 0) {
            CameraStatisticUtil.onCameraNlogStatEvent(CAMERA_PREVIEW_COST, "cost", String.valueOf(currentTime-mAskCameraClickTime));
            mCameraPreviewTime = currentTime;
            mFirstPreview = false;
        }
    }

    /**
     * The focus event is logged on every call, whatever the flag; the flag only affects the
     * first-autofocus cost.
     */
    public void statisticFingerFocus(boolean fingerFocus){
        mFingerFocus = fingerFocus;
        CameraStatisticUtil.onCameraNlogStatEvent(CAMERA_FINGER_FOCUS_CLICK);
    }

    /**
     * RectF width and height are floats, so the values log as strings such as "320.0"; a null rect
     * logs nothing.
     */
    public void statisCropPictureWidthHeight(RectF clipRect){
        if (clipRect != null) {
            CameraStatisticUtil.onCameraNlogStatEvent(CAMERA_CROP_SUBMIT_PICTURE_WIDTH_HEIGHT,
                    "cropwidth", String.valueOf(clipRect.width()),
                    "cropheight", String.valueOf(clipRect.height()));
        }
    }

    /**
     * If the enter time was never set, it is 0, so the logged cost equals completedClickTime
     * itself.
     */
    public void statisticCropPictureCost(long completedClickTime){
        mCropCompleteClickTime = completedClickTime;
        CameraStatisticUtil.onCameraNlogStatEvent(CAMERA_CROP_PICTURE_COST, "cost", String.valueOf(completedClickTime-mCropActivityEnterTime));
    }

    /**
     * Needs a recorded preview time; with a preview at 2000 and focus at 2600, it logs 600. Later
     * calls do nothing until reset().
     */
    public void statisticFirstAutoFocusSussessCost(long currentTime){
        if (mFirstAutoFocusSuccess && mCameraPreviewTime != 0) {
            if(!mFingerFocus){
                CameraStatisticUtil.onCameraNlogStatEvent(CAMERA_FIRST_AUTO_FOCUS_SUCCESS_COST, "cost", String.valueOf(currentTime-mCameraPreviewTime));
            }
            mFirstAutoFocusSuccessTime = currentTime;
            mFirstAutoFocusSuccess = false;
        }
    }

    /**
     * Not one-shot: every call after the first autofocus logs, each measured from that same
     * first-focus time.
     */
    public void statisticFocusToCaptureCost(long currentTime){
        if(mFirstAutoFocusSuccessTime != 0){
            CameraStatisticUtil.onCameraNlogStatEvent(CAMERA_FOCUS_TO_CAPTURE_COST, "cost", String.valueOf(currentTime-mFirstAutoFocusSuccessTime));
        }
    }

    public void statisticCropOKToSearchResultShowCost(long currentTime){
    }

    public static final String CAMERA_TAKEPHOTO_CLICK = "CAMERA_TAKEPHOTO_CLICK";

    public static final String CAMERA_TORCH_CLICK = "CAMERA_TORCH_CLICK";

    public static final String CAMERA_OPEN_SYSTEM_CAMERA = "CAMERA_OPEN_SYSTEM_CAMERA";

    public static final String CAMERA_WHOLE_SEARCH_CLICK = "CAMERA_WHOLE_SEARCH_CLICK";
    public static final String CAMERA_WHOLE_SEARCH_INDICATOR_CLICK = "CAMERA_WHOLE_SEARCH_INDICATOR_CLICK";
    public static final String CAMERA_WHOLE_SEARCH_MOVE = "CAMERA_WHOLE_SEARCH_MOVE";

    public static final String CAMERA_WHOLE_SEARCH_CROP_VIEW_SUBMIT = "CAMERA_WHOLE_SEARCH_CROP_VIEW_SUBMIT";
    public static final String CAMERA_WHOLE_SEARCH_RESLUT_PAGE_SUCCESS_SHOW = "CAMERA_WHOLE_SEARCH_RESLUT_PAGE_SUCCESS_SHOW";
    public static final String CAMERA_WHOLE_SEARCH_RESLUT_PAGE_ITEM_SHOW = "CAMERA_WHOLE_SEARCH_RESLUT_PAGE_ITEM_SHOW";

    public static final String CAMERA_SINGLE_SEARCH_CLICK = "CAMERA_SINGLE_SEARCH_CLICK";
    public static final String CAMERA_SINGLE_SEARCH_MOVE = "CAMERA_SINGLE_SEARCH_MOVE";
    public static final String CAMERA_SINGLE_SEARCH_CROP_LANDSCAPE_SHOW = "CAMERA_SINGLE_SEARCH_CROP_LANDSCAPE_SHOW";
    public static final String CAMERA_SINGLE_SEARCH_CROP_PORTRAIT_SHOW = "CAMERA_SINGLE_SEARCH_CROP_PORTRAIT_SHOW";
    public static final String CAMERA_SINGLE_SEARCH_CROP_LANDSCAPE_SUBMIT = "CAMERA_SINGLE_SEARCH_CROP_LANDSCAPE_SUBMIT";
    public static final String CAMERA_SINGLE_SEARCH_CROP_ORTRAIT_SUBMIT = "CAMERA_SINGLE_SEARCH_CROP_ORTRAIT_SUBMIT";
    public static final String CAMERA_PERMISSION_FAILED_DIALOG_SHOW = "CAMERA_PERMISSION_FAILED_DIALOG_SHOW";
    public static final String CAMERA_FINGER_FOCUS_CLICK = "CAMERA_FINGER_FOCUS_CLICK";
    public static final String CAMERA_WHOLE_SEARCH_BUBBLE_PATH_CLICK = "CAMERA_WHOLE_SEARCH_BUBBLE_PATH_CLICK";
    public static final String CAMERA_WHOLE_SEARCH_RESLUT_PAGE_ITEM_NUMBERS = "CAMERA_WHOLE_SEARCH_RESLUT_PAGE_ITEM_NUMBERS";
    public static final String CAMERA_FIRST_AUTO_FOCUS_SUCCESS_COST = "CAMERA_FIRST_AUTO_FOCUS_SUCCESS_COST";
    public static final String CAMERA_FOCUS_TO_CAPTURE_COST = "CAMERA_FOCUS_TO_CAPTURE_COST";
    public static final String CAMERA_PREVIEW_COST = "CAMERA_PREVIEW_COST";

    public static final String CAMERA_CROP_PICTURE_COST = "CAMERA_CROP_PICTURE_COST";
    public static final String CAMERA_WRITE_PIC_FAILED = "CAMERA_WRITE_PIC_FAILED";
    public static final String CAMERA_CROP_SUBMIT_PICTURE_WIDTH_HEIGHT = "CAMERA_CROP_SUBMIT_PICTURE_WIDTH_HEIGHT";
    public static final String CAMERA_WHOLE_SEARCH_VIEWPAGER_SLIDE = "CAMERA_WHOLE_SEARCH_VIEWPAGER_SLIDE";
    public static final String CAMERA_WHOLE_SEARCH_RESLUT_EMPTY_PAGE = "CAMERA_WHOLE_SEARCH_RESLUT_EMPTY_PAGE";
    public static final String CAMERA_WHOLE_SEARCH_RESLUT_EMPTY_PAGE_FEEDBACK_CLICK = "CAMERA_WHOLE_SEARCH_RESLUT_EMPTY_PAGE_FEEDBACK_CLICK";
    public static final String CAMERA_WHOLE_SEARCH_RESLUT_EMPTY_PAGE_SEARCH_AGAIN = "CAMERA_WHOLE_SEARCH_RESLUT_EMPTY_PAGE_SEARCH_AGAIN";
    /**
     * Unlike the names around it, this constant's value is not its own name.
     */
    public static final String CAMERA_PHOTO_CROP_ACTIVITY_SHOW = "PS_N6_0_1";
    public static final String CAMERA_CORRECT_SEARCH_MOVE = "CAMERA_CORRECT_SEARCH_MOVE";
    public static final String CAMERA_WHOLE_SEARCH_CROP_VIEW_SHOW = "CAMERA_WHOLE_SEARCH_CROP_VIEW_SHOW";
    /**
     * nlog
     */
    public static final String PS_N60_4_2 = "PS_N60_4_2";
    /**
     * In this block, each constant's string value equals its name.
     */
    public static final String PS_N14_1_1 = "PS_N14_1_1";
    public static final String PS_N14_2_1 = "PS_N14_2_1";
    public static final String PS_N14_3_2 = "PS_N14_3_2";
    public static final String PS_N53_0_2 = "PS_N53_0_2";
    public static final String PS_N18_1_2 = "PS_N18_1_2";
    public static final String PS_N18_0_1 = "PS_N18_0_1";
    public static final String PS_N18_0_2 = "PS_N18_0_2";
    public static final String PS_N16_1_1 = "PS_N16_1_1";
    public static final String PS_N16_8_2 = "PS_N16_8_2";
    public static final String PS_N16_7_1 = "PS_N16_7_1";
    public static final String PS_N16_5_2 = "PS_N16_5_2";
    public static final String PS_N16_10_2 = "PS_N16_10_2";
    public static final String PS_N16_12_2 = "PS_N16_12_2";
    public static final String PS_N16_4_1 = "PS_N16_4_1";
    public static final String PS_N16_9_2 = "PS_N16_9_2";
    public static final String PS_N30_0_2 = "PS_N30_0_2";
    public static final String PS_N45_0_1 = "PS_N45_0_1";
    public static final String PS_N12_12_3 = "PS_N12_12_3";
    public static final String PS_N12_11_3 = "PS_N12_11_3";
    public static final String PS_N12_15_2 = "PS_N12_15_2";
    public static final String PS_N7_7_1 = "PS_N7_7_1";
    public static final String PS_N12_10_1 = "PS_N12_10_1";
    public static final String PS_N12_10_2 = "PS_N12_10_2";
    public static final String PS_N31_0_1 = "PS_N31_0_1";
    public static final String PS_N32_0_1 = "PS_N32_0_1";
    public static final String PS_N18_2_1 = "PS_N18_2_1";
    public static final String PS_N18_2_2 = "PS_N18_2_2";
    public static final String PS_N4_0_7 = "PS_N4_0_7";
    public static final String PS_N51_0_1 = "PS_N51_0_1";
    public static final String PS_N64_0_1 = "PS_N64_0_1";
    public static final String PS_N64_0_2 = "PS_N64_0_2";
    public static final String PS_N12_1_1 = "PS_N12_1_1";
    public static final String PS_N12_1_4 = "PS_N12_1_4";
    public static final String PS_N12_2_2 = "PS_N12_2_2";
    public static final String PS_N12_3_2 = "PS_N12_3_2";
    public static final String PS_N12_4_1 = "PS_N12_4_1";
    public static final String PS_N12_5_2 = "PS_N12_5_2";
    public static final String PS_N12_6_2 = "PS_N12_6_2";
    public static final String PS_N12_7_2 = "PS_N12_7_2";
    public static final String PS_N60_5_2 = "PS_N60_5_2";
    public static final String PS_N8_3_2 = "PS_N8_3_2";
    public static final String PS_N8_2_2 = "PS_N8_2_2";
    public static final String PS_N29_0_2 = "PS_N29_0_2";
    public static final String PS_N42_0_1 = "PS_N42_0_1";
    public static final String PS_N52_0_2 = "PS_N52_0_2";
    public static final String PS_N43_0_2 = "PS_N43_0_2";
    public static final String PS_N44_0_2 = "PS_N44_0_2";
    public static final String PS_N30_0_1 = "PS_N30_0_1";
    public static final String PS_N55_1_4 = "PS_N55_1_4";
    public static final String PS_N48_1_2 = "PS_N48_1_2";
    public static final String PS_N48_0_1 = "PS_N48_0_1";
    public static final String PS_N48_2_1 = "PS_N48_2_1";
    public static final String PS_N48_2_2 = "PS_N48_2_2";
    public static final String PS_N48_3_2 = "PS_N48_3_2";
}
