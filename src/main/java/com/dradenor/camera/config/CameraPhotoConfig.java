/*
 * Shared constants for the camera photo screens: capture mode and entry-source flags, crop
 * geometry limits, zoom bounds, and maximum width and JPEG quality for single, multiple,
 * whole-page and fuse capture.
 */
package com.dradenor.camera.config;

import display.DensityUtils;

public interface CameraPhotoConfig {
    //单拍
    int MODE_SINGLE = 0;
    //连拍
    int MODE_MULTIPLE = 1;
    int DEFAULT_CROP_HEIGHT = 228;
    /**
     * Converted from dp to pixels once, when the interface is first initialized, so it does not
     * follow later density changes.
     */
    float pageBottomBlackViewHeight = DensityUtils.dp2px(132);

    //平普照
    /**
     * 表示从相机拍照进入页面
     */
    int PHOTO_FROM_CAMERA = 0;
    /**
     * 表示从相册选择进入页面
     */
    int PHOTO_FROM_GALLERY = 1;
    /**
     * 均等分割尺寸
     */
    int EQUAL_RATIO_SIZE = 310;
    //平普照

    //最大允许多少张题。
    int MULTIPLE_MAX_PHOTO_SIZE = 20;
    /**
     * Unit is not stated here, unlike the pixel value above.
     */
    int CROP_CORNER_LENGTH = 22;
    //剪裁完之后最小的剪裁边
    int MIN_CROP_LENGTH = 32;

    //圆点距离边框间隙
    int CROP_SPACE = 20;

    //刘海屏额外的顶部边距
    float NOTCH_SCREEN_EXTRA_TOP_MARGIN = 12f;

    /**
     * 最大宽度
     */
    int MAX_WIDTH = 1024;

    /**
     * 压缩面积
     */
    int COMPRESS_MAX_AREA = (int) Math.pow(800, 2);
    /**
     * 最小放大比例
     */
    float MIN_SCALE = 1f;
    /**
     * 最大放大比例
     */
    float MAX_SCALE = 5f;
    /**
     * 压缩质量
     */
    int COMPRESS_QUALITY = 70;
    /**
     * 连拍
     */
    //最大宽度
    int MAX_WIDTH_MULTIPLE = 1440;
    //压缩质量
    int COMPRESS_QUALITY_MULTIPLE = 90;
    /**
     * 整页搜题
     */
    //最大宽度
    int MAX_WIDTH_WHOLE = 1440;
    //压缩质量
    int COMPRESS_QUALITY_WHOLE = 90;
    /**
     * 拍照融合
     */
    //最大宽度
    int MAX_WIDTH_FUSE = 1440;
    //压缩质量
    int COMPRESS_QUALITY_FUSE = 90;
}
