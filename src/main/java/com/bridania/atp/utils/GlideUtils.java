/*
 * Loads an animated GIF from a URI into an ImageView through Glide, reached through a singleton
 * instance.
 */
package com.bridania.atp.utils;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bridania.atp.di.ServiceLocator;

import app.util.AndroidKt;

public final class GlideUtils {
    public static final GlideUtils INSTANCE = new GlideUtils();


    /**
     * Does nothing when either the view or the URI is null.
     */
    public final void loadGif(ImageView imageView, Uri uri) {
        if (imageView != null && uri != null) {
            Context context = imageView.getContext();
            Context requestContext = context;
            // Fall back to the application context when the view's activity is gone
            if (!AndroidKt.isActivityAlive(requestContext)) {
                requestContext = ServiceLocator.INSTANCE.getAppContext();
            }
            // asGif makes Glide decode the source as an animation, and the request follows the
            // lifecycle of the context chosen above.
            Glide.with(requestContext).asGif().load(uri).into(imageView);
        }
    }
}
