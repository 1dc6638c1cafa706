/*
 * Builds the splash screen inside an activity's android.R.id.content frame. A white vertical
 * LinearLayout holds a top area at 85% of the frame's measured height and a logo strip at 15%.
 * addViewToContent puts a caller's view in the top area. attachSplashContainer instead creates an
 * empty FrameLayout there and returns it. Both call createRootLayout first and addBottomLogo last,
 * so the logo sits below the ad area. Heights come from getMeasuredHeight, so before the frame is
 * measured both parts get height 0.
 */
package com.homework.fastad.splash.tool;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.homework.fastad.R;

import ad.config.DebugConfig;

public final class SplashLayoutHelper {
    public static final SplashLayoutHelper INSTANCE;

    static {
        SplashLayoutHelper helper = new SplashLayoutHelper();
        INSTANCE = helper;
    }

    /**
     * Does nothing when activity or view is null or the content frame is absent.
     */
    public static final void addViewToContent(Activity activity, View view) {
        if (activity != null && view != null) {
            FrameLayout contentView = (FrameLayout) activity.findViewById(android.R.id.content);
            if (contentView != null) {
                int height = contentView.getMeasuredHeight();
                LinearLayout rootView = INSTANCE.createRootLayout(contentView);
                // The int cast truncates the fractional height.
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (height * 0.85)));
                rootView.addView(view);
                INSTANCE.addBottomLogo(height, rootView);
            }
        }
    }

    /** 创建开屏根布局：上方容器占高度的85%，下方为底部logo */
    public static final FrameLayout attachSplashContainer(Activity activity) {
        // Returns null in these cases, so callers must check before placing an ad in the result.
        if (activity == null) return null;
        FrameLayout contentView = (FrameLayout) activity.findViewById(android.R.id.content);
        if (contentView == null) return null;
        int height = contentView.getMeasuredHeight();

        LinearLayout rootView = INSTANCE.createRootLayout(contentView);

        FrameLayout container = new FrameLayout(contentView.getContext());
        // Example: a height of 1001 gives 850 here and 150 for the logo, so the truncated parts
        // total 1000 and leave one pixel unused.
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (height * 0.85)));
        rootView.addView(container);

        INSTANCE.addBottomLogo(height, rootView);
        return container;
    }

    public final void addBottomLogo(int parentHeight, LinearLayout rootView) {
        LayoutInflater inflater = LayoutInflater.from(rootView.getContext());
        // Inflating with a null parent drops the layout_* values of the XML root, so the params
        // are set explicitly below.
        View logoView = inflater.inflate(R.layout.splash_logo, null);
        ImageView ivLogo = (ImageView) logoView.findViewById(R.id.id_splash_bottom_logo);
        // The logo image comes from DebugConfig, not from the layout file.
        ivLogo.setImageResource(DebugConfig.INSTANCE.getSplashLogoResId());
        logoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (parentHeight * 0.15)));
        rootView.addView(logoView);
    }

    public final LinearLayout createRootLayout(ViewGroup contentView) {
        LinearLayout rootView = new LinearLayout(contentView.getContext());
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.setBackgroundColor(Color.parseColor("#ffffff"));
        // The tag marks this root so it can be found with findViewWithTag.
        rootView.setTag("splash_create_root");
        // Each call adds a new root as the frame's topmost child, so calling twice stacks two
        // splash layouts over the activity content.
        contentView.addView(rootView);
        return rootView;
    }
}
