/*
 * Sizes an image view to the picture's aspect ratio within minimum and maximum bounds set in dp,
 * then loads it. The ImageInfo overloads all reach the five-argument setPicture. For a positive
 * width and height it resizes the view, builds a URL from pid and calls bind. The local-path
 * overload reads the file's dimensions, resizes the view, and decodes the bitmap at that size.
 * calcLayoutParams picks one of five size cases and sets the scale types for each.
 */
package com.baidu.homework.share.widgets;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.utils.BitmapUtils;
import com.baidu.homework.common.utils.ImageUrlUtil;
import com.baidu.homework.share.R;

import display.DensityUtils;

import imageloader.ImageLoadCallback;

import java.io.File;
import java.io.Serializable;

/**
 * 列表展示的图片设定最大和最小宽度。根据宽高适配最合适的宽高比
 */
public class ListImageView extends RecyclingImageView {

    /**
     * These bounds are in pixels. init converts the defaults, and setMaxRect or setMinRect replace
     * them. calcLayoutParams reads them at sizing time, so set them before setPicture.
     */
    private float maxHeight;
    private float maxWidth;
    private float minHeight;
    private float minWidth;
    private static final float MAX_HEIGHT = 100;
    private static final float MAX_WIDTH = 260;
    private static final float MIN_HEIGHT = 50;
    private static final float MIN_WIDTH = 50;

    /**
     * Every case passes this as the first two setScaleTypes arguments; only the third argument
     * differs from case to case.
     */
    private final ScaleType defaultScaleType = ScaleType.CENTER_INSIDE;

    /**
     * The loading placeholder and the error placeholder are the same drawable.
     */
    private final int ERROR_DEFAULT_DRAWABLE = R.drawable.common_image_list_placeholder_loading;
    private final int LOADING_DEFAULT_DRAWABLE = ERROR_DEFAULT_DRAWABLE;

    public ListImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    private void init() {
        maxHeight = DensityUtils.dp2px(MAX_HEIGHT);
        minHeight = DensityUtils.dp2px(MIN_HEIGHT);
        maxWidth = DensityUtils.dp2px(MAX_WIDTH);
        minWidth = DensityUtils.dp2px(MIN_WIDTH);

    }
    /**
     * 设定最大宽高，dp
     */
    public void setMaxRect(int dpWidth, int dpHeight) {
        maxWidth = DensityUtils.dp2px(dpWidth);
        maxHeight = DensityUtils.dp2px(dpHeight);
    }
    /**
     * 设定最小宽高，dp
     */
    public void setMinRect(int dpWidth, int dpHeight) {
        minWidth = DensityUtils.dp2px(dpWidth);
        minHeight = DensityUtils.dp2px(dpHeight);
    }


    public void setPicture(ImageInfo imageInfo) {
        setPicture(imageInfo, LOADING_DEFAULT_DRAWABLE, ERROR_DEFAULT_DRAWABLE, false);
    }

    public void setPicture(ImageInfo imageInfo, ImageLoadCallback callback) {
        setPicture(imageInfo, LOADING_DEFAULT_DRAWABLE, ERROR_DEFAULT_DRAWABLE, false, callback);
    }

    public void setPicture(ImageInfo imageInfo, boolean isDownLoad) {
        setPicture(imageInfo, LOADING_DEFAULT_DRAWABLE, ERROR_DEFAULT_DRAWABLE, isDownLoad);
    }

    public void setPicture(String localFilePath) {
        // Layout params are applied before decoding, so a decode failure is printed and the view
        // keeps its new size.
        Point point = BitmapUtils.getImageSize(localFilePath);
        ViewGroup.LayoutParams param = calcLayoutParams(point.x, point.y);
        setLayoutParams(param);
        try{
            setImageBitmap(BitmapUtils.decodeFile(new File(localFilePath), param.width, param.height));
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public void setPicture(ImageInfo imageInfo, int loadingDrawable, int errDrawable, boolean isDownLoad) {
        setPicture(imageInfo, loadingDrawable, errDrawable, isDownLoad, null);
    }

    public void setPicture(ImageInfo imageInfo, int loadingDrawable, int errDrawable, boolean isDownLoad, ImageLoadCallback callback) {

        String url = "";

        // If the info is missing or a dimension is not positive, the layout params are left as
        // they were and bind still runs with the initial url.
        if(imageInfo == null || imageInfo.width <=0  || imageInfo.height <= 0) {

        } else {
            ViewGroup.LayoutParams param = calcLayoutParams(imageInfo.width, imageInfo.height);
            setLayoutParams(param);
            // isDownLoad chooses which ImageUrlUtil mapping turns pid into a URL; the url field of
            // ImageInfo is not read here.
            url = isDownLoad ? (ImageUrlUtil.getDownloadedImageUrl(imageInfo.pid)) : ImageUrlUtil.getImageUrl(imageInfo.pid);
        }

        bind(url, loadingDrawable, errDrawable);
    }


    public static class ImageInfo implements Serializable {
        public String pid = "";
        public int width = 0;
        public int height = 0;
        public String url = "";
    }


    private ViewGroup.LayoutParams calcLayoutParams(float w, float h) {
        // The view must already have layout params. They are changed in place and returned. Each
        // case below overwrites both width and height, so padding added on an earlier call does
        // not pile up.
        ViewGroup.LayoutParams param = getLayoutParams();
        // Small on both sides and not too wide: the height rises to minHeight and the width scales
        // with it. Example at 1dp = 1px with the defaults: 20x10 gives a ratio of 2, below 260/50
        // = 5.2, so the view is 100x50.
        if(w < minWidth && h < minHeight && w / h < maxWidth / minHeight) {
            setScaleTypes(defaultScaleType, defaultScaleType, ScaleType.FIT_START);
            param.height = (int) minHeight;
            param.width = (int) (minHeight / h * w);
        } else if(h / w >= maxHeight / minWidth) {
            setScaleTypes(defaultScaleType, defaultScaleType, ScaleType.CENTER_CROP);
            param.height = (int) maxHeight;
            param.width = (int) minWidth;
        } else if(w / h >= maxWidth / minHeight) {
            setScaleTypes(defaultScaleType, defaultScaleType, ScaleType.CENTER_CROP);
            param.width = (int) maxWidth;
            param.height = (int) minHeight;
        } else if(h / w >= maxHeight / maxWidth) {
            setScaleTypes(defaultScaleType, defaultScaleType, ScaleType.FIT_START);
            param.height = (int) maxHeight;
            param.width = (int) (maxHeight / h * w);

        } else if(h / w < maxHeight / maxWidth) {
            setScaleTypes(defaultScaleType, defaultScaleType, ScaleType.FIT_START);
            param.width = (int) maxWidth;
            param.height = (int) (maxWidth / w * h);
        }

        // Padding is added on top, so the image area inside the padding keeps the computed size.
        param.width += (getPaddingLeft() + getPaddingRight());
        param.height += (getPaddingTop() + getPaddingBottom());

        return param;
    }
}
