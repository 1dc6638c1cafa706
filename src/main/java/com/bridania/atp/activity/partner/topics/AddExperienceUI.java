/*
 * A dialog that shows up to three images loaded with Coil: the user's avatar and the partner's
 * avatar, both cropped to circles, and a score image shown without any transformation. Callers
 * store the URLs with setImageUrls and then show the dialog. Dialog.onCreate runs on the first
 * show and reads the URLs once through loadImages, so URLs set after that first show are not used.
 * onCreate also posts a runnable that dismisses the dialog after 3000 ms. The dismiss listener
 * clears every pending callback on the handler, so the timer cannot fire after an earlier manual
 * dismiss.
 */
package com.bridania.atp.activity.partner.topics;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Window;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;
import coil.transform.CircleCropTransformation;
import coil.transform.Transformation;

import com.bridania.atp.databinding.UiAddExperienceBinding;
import app.util.AndroidKt;

public final class AddExperienceUI extends Dialog {
    private String aiImgUrl;
    private UiAddExperienceBinding binding;
    private String numImgUrl;
    private String userImgUrl;
    /**
     * Bound to the main looper, so the delayed dismiss runs on the UI thread whatever thread built
     * the dialog.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Built in the constructor because it captures the constructor's context, which the liveness
     * check needs when the timer fires.
     */
    private final Runnable dismissRunnable;

    public AddExperienceUI(Context context) {
        super(context);
        this.dismissRunnable = new Runnable() {
            @Override
            public final void run() {
                dismissIfShowing(AddExperienceUI.this, context);
            }
        };
    }

    /**
     * Dismisses only while the dialog is showing and the context is an activity still alive. Any
     * exception is printed, not rethrown.
     */
    private static final void dismissIfShowing(AddExperienceUI dialog, Context context) {
        try {
            if (dialog.isShowing() && AndroidKt.isActivityAlive(context)) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The binding and its root can be null; in that case no content view is set and loadImages
        // skips every view.
        this.binding = UiAddExperienceBinding.inflate(getLayoutInflater());
        UiAddExperienceBinding uiAddExperienceBinding = this.binding;
        ConstraintLayout root = uiAddExperienceBinding == null ? null : uiAddExperienceBinding.getRoot();
        if (root != null) {
            setContentView(root);
        }
        Window window = getWindow();
        if (window != null) {
            // A transparent window background means the dialog shows only what the layout itself
            // draws, not the default dialog frame.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Runs after setContentView, because the requests target image views taken from the
        // binding.
        loadImages();
        // Dismiss automatically after three seconds
        this.handler.postDelayed(this.dismissRunnable, 3000L);
        // Registered in onCreate, so the cleanup applies however the dialog closes: by the timer,
        // by the user, or by code.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialogInterface) {
                onDismissed(AddExperienceUI.this, dialogInterface);
            }
        });
    }

    private static final void onDismissed(AddExperienceUI dialog, DialogInterface dialogInterface) {
        // A null token removes everything queued on this handler. The handler belongs to this
        // dialog alone, so this cancels the pending dismissRunnable.
        dialog.handler.removeCallbacksAndMessages(null);
    }

    private final void loadImages() {
        // TextUtils.isEmpty is true for both null and "", so an unset or empty URL leaves that
        // view untouched.
        if (!TextUtils.isEmpty(this.userImgUrl)) {
            UiAddExperienceBinding uiAddExperienceBinding = this.binding;
            if (uiAddExperienceBinding != null) {
                ImageView imageView = uiAddExperienceBinding.headMe;
                if (imageView != null) {
                    String url = this.userImgUrl;
                    Context context = imageView.getContext();
                    ImageLoader imageLoader = Coil.imageLoader(context);
                    Context context2 = imageView.getContext();
                    ImageRequest.Builder builder = new ImageRequest.Builder(context2).data(url).target(imageView);
                    // Only the two avatars are circle-cropped; the score request below adds no
                    // transformation.
                    builder.transformations(new Transformation[]{new CircleCropTransformation()});
                    imageLoader.enqueue(builder.build());
                }
            }
        }
        if (!TextUtils.isEmpty(this.aiImgUrl)) {
            UiAddExperienceBinding uiAddExperienceBinding2 = this.binding;
            if (uiAddExperienceBinding2 != null) {
                ImageView imageView2 = uiAddExperienceBinding2.headPartner;
                if (imageView2 != null) {
                    String url2 = this.aiImgUrl;
                    Context context3 = imageView2.getContext();
                    ImageLoader imageLoader2 = Coil.imageLoader(context3);
                    Context context4 = imageView2.getContext();
                    ImageRequest.Builder builder2 = new ImageRequest.Builder(context4).data(url2).target(imageView2);
                    builder2.transformations(new Transformation[]{new CircleCropTransformation()});
                    imageLoader2.enqueue(builder2.build());
                }
            }
        }
        // This is the last block, so an early return here skips only the score image.
        if (TextUtils.isEmpty(this.numImgUrl)) {
            return;
        }
        UiAddExperienceBinding uiAddExperienceBinding3 = this.binding;
        if (uiAddExperienceBinding3 == null) {
            return;
        }
        ImageView imageView3 = uiAddExperienceBinding3.score;
        if (imageView3 == null) {
            return;
        }
        String url3 = this.numImgUrl;
        Context context5 = imageView3.getContext();
        ImageLoader imageLoader3 = Coil.imageLoader(context5);
        Context context6 = imageView3.getContext();
        imageLoader3.enqueue(new ImageRequest.Builder(context6).data(url3).target(imageView3).build());
    }

    /**
     * Only stores the values. They take effect only if this is called before the first show, when
     * onCreate reads them.
     */
    public final void setImageUrls(String userImg, String aiImg, String numImg) {
        this.userImgUrl = userImg;
        this.aiImgUrl = aiImg;
        this.numImgUrl = numImg;
    }
}
