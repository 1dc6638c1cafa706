/*
 * Keeps camera sizing state in static Points and wraps Camera.Parameters queries. getDisplaySize
 * records the usable screen area and a widened copy. getPreviewSize and getPictureSize delegate to
 * the size strategy and store each result with width and height swapped to portrait order.
 * getPictureSize logs and reports all three sizes, so it should follow the other two calls; until
 * then the stored points read 0/0. The zoom and focus helpers return 0, null or false when the
 * feature is unsupported.
 */
package com.dradenor.camera.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;

import com.baidu.homework.common.utils.ScreenUtils;
import com.dradenor.camera.R;
import com.dradenor.camera.strategy.camersize.CameraSizeStrategy;
import com.dradenor.camera.strategy.camersize.ICameraSizeStrategy;
import com.dradenor.camera.util.CameraStatisticUtil;
import com.dradenor.log.Logger;
import com.dradenor.log.LoggerFactory;

import java.util.List;

import display.DensityUtils;

/**
 * Desc：相机相关信息
 */
public class CameraSetting {
    private static Logger log = LoggerFactory.getLogger("CameraSetting");
    public static Point SCREEN_SIZE = new Point();//屏幕尺寸
    //为了两边做处理 预览是大一点的两边变成黑色
    public static Point SCREEN_SIZE_EXPANSION = new Point();//屏幕尺寸
    private static Point PREVIEW_SIZE = new Point();//通过屏幕尺寸与预览比例，进行最优选择适配
    private static Point CAMERA_SIZE = new Point();//拍照尺寸
    //Camera Module
    public static final int TYPE_CAMERA = 0;//单拍
    public static final int TYPE_MANY = 1;//连拍
    public static final int TYPE_PORTRAIT_SINGLE = 2;//竖屏单拍
    public static final int TYPE_CORRECT = 5;//纠错

    public static final int JPEG_QUALITY = 70;
    /**
     * Static and mutable, computed once at class load.
     */
    public static int CAMERA_PREVIEW_WIDTH_MARGIN = DensityUtils.dp2px(5f);


    /**
     * One strategy instance is shared by every caller of these static methods.
     */
    private static ICameraSizeStrategy cameraSizeStrategy = new CameraSizeStrategy();


    public static Point getDisplaySize(Context context) {

        // The context must be an Activity, or the cast throws ClassCastException.
        Activity activity = (Activity) context;
        Point point = ScreenUtils.getScreenSize(activity);
        // Usable height is the decor view's measured height minus the bottom bar; before the view
        // is measured this is 0, giving a negative height.
        int navHeight = (int) (activity.getWindow().getDecorView().getMeasuredHeight() - context.getResources().getDimension(R.dimen.camera_base_bottom_height));
        point.y = navHeight;
        SCREEN_SIZE.set(point.x, point.y);
        // Widens by the margin on both sides, e.g. width 1080 with a 15 px margin becomes 1110;
        // the returned point is this widened one.
        point.x = point.x + CAMERA_PREVIEW_WIDTH_MARGIN * 2;
        SCREEN_SIZE_EXPANSION.set(point.x, point.y);
        return point;
    }


    /**
     * 图片抓取比例
     */
    public static Camera.Size getPictureSize(Camera.Parameters parameters, Camera.Size previewSize) {
        Camera.Size mPictureSize = cameraSizeStrategy.getPictureSize(parameters, previewSize);
        //宽高互换
        CAMERA_SIZE.set(mPictureSize.height, mPictureSize.width);
        log.d("screenSize===>" + SCREEN_SIZE.x + "/" + SCREEN_SIZE.y + "===previewSize==>" + PREVIEW_SIZE.x + "/" + PREVIEW_SIZE.y + "====pictureSize====>" + CAMERA_SIZE.x + "/" + CAMERA_SIZE.y);
        CameraStatisticUtil.onCameraNlogStatEvent("CameraSizeChoose", "screenSize", SCREEN_SIZE.x + "/" + SCREEN_SIZE.y, "previewSize", PREVIEW_SIZE.x + "/" + PREVIEW_SIZE.y, "pictureSize", CAMERA_SIZE.x + "/" + CAMERA_SIZE.y);

        return mPictureSize;
    }

    /**
     * 预览界面尺寸
     */
    public static Camera.Size getPreviewSize(Camera.Parameters parameters, Point screenSize) {
        Camera.Size mPreviewSize = cameraSizeStrategy.getPreviewSize(parameters, screenSize);
        // A sensor size such as 1920x1080 is stored as 1080x1920 to match portrait screen
        // coordinates.
        PREVIEW_SIZE.set(mPreviewSize.height, mPreviewSize.width);
        return mPreviewSize;
    }


    /**
     * 是否支持变焦
     */
    public static boolean isZoomSupported(Camera.Parameters params) {
        return params.isZoomSupported();
    }

    /**
     * 获取相机最大的变焦距离
     */
    public static int getZoomMax(Camera.Parameters params) {
        // Returns 0 when zoom is unsupported.
        if (isZoomSupported(params)) {
            return params.getMaxZoom();
        }
        return 0;
    }

    /**
     * 获取变焦集合
     */
    public static List<Integer> getZoomRatios(Camera.Parameters params) {
        if (isZoomSupported(params)) {
            try {
                // If the ratios cannot be parsed, the exception is printed and null is returned,
                // as in the unsupported case.
                return params.getZoomRatios();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    //自动聚焦(持续)焦距
    public static boolean isSupportContiniousFocus(Camera.Parameters params) {
        // Null parameters count as unsupported.
        if (params == null) {
            return false;
        }
        List<String> vFocusModes = params.getSupportedFocusModes();
        // Only FOCUS_MODE_CONTINUOUS_PICTURE counts; continuous-video focus alone returns false.
        if (vFocusModes != null && vFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            return true;
        }
        //如果不支持持续对焦
        return false;
    }

}
