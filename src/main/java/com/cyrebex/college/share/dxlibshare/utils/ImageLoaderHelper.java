/*
 * One shared instance wraps Glide to fetch a URL as raw bytes and reports the outcome through
 * NetImgLoadListener. Glide is given the Application from ShareInitManager, so the load is not
 * tied to any activity's lifecycle and ShareInitManager.application must be set before the first
 * call.
 */
package com.cyrebex.college.share.dxlibshare.utils;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cyrebex.college.share.dxlibshare.ShareInitManager;

/**
 * 下载网络图片为字节
 */
public class ImageLoaderHelper {

    private static final ImageLoaderHelper INSTANCE = new ImageLoaderHelper();

    public interface NetImgLoadListener {
        void onDownloadFailed();

        void onDownloadReady(byte[] netImgBytes);
    }

    public static ImageLoaderHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the image at url through Glide and hands its bytes to the listener; a failed load
     * calls onDownloadFailed. Must be called on the main thread.
     */
    public void downloadNetImage(String url, NetImgLoadListener listener) {
        // as(byte[].class) makes Glide deliver the resource as a byte array rather than a
        // drawable.
        Glide.with(ShareInitManager.application).as(byte[].class).load(url).into(new CustomTarget<byte[]>() {
            @Override
            public void onResourceReady(@NonNull byte[] resource, @Nullable Transition<? super byte[]> transition) {
                listener.onDownloadReady(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                listener.onDownloadFailed();
            }

            // Nothing to release here: the bytes were already handed to the listener, and this
            // target holds no view.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
