/*
 * Camera view subclass whose four constructors only forward to ZybCameraView. Its overrides of
 * onDeviceAccelerate, onResume and onTap run the parent method inside a try block. Any Exception
 * thrown there is printed and swallowed, so the caller sees a normal return, while Errors are not
 * caught and still propagate.
 */
package com.bridania.atp.common.camera;

import android.content.Context;
import android.util.AttributeSet;

import com.syronix.camel.CameraViewOptions;
import com.syronix.camel.ZybCameraView;

/**
 * 捕获并打印 ZybCameraView 回调中抛出的异常
 */
public final class FixZybCameraView extends ZybCameraView {
    public FixZybCameraView(Context context) {
        super(context);
    }

    public FixZybCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixZybCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FixZybCameraView(Context context, AttributeSet attrs, int defStyleAttr, CameraViewOptions.EmojiItem root) {
        super(context, attrs, defStyleAttr, root);
    }

    @Override
    public void onDeviceAccelerate() {
        // If the parent throws partway through, any work it did before the throw stays done, and
        // nothing is retried.
        try {
            super.onDeviceAccelerate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTap(float x, float y) {
        try {
            super.onTap(x, y);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
