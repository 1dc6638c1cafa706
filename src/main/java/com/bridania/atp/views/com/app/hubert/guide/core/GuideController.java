package com.bridania.atp.views.com.app.hubert.guide.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import app.ui.guide.GuideListener;
import highlight.GuideBuilder;
import highlight.GuideTip;
import highlight.Highlight;
import highlight.HighlightOptions;

/**
 * Shows guide pages over an activity: each page dims the screen with its overlay colour, leaves
 * its highlights clear and places their tips beside them. A guide with a label is shown once per
 * install; the count is kept in the "NewbieGuide" preferences under the label.
 */
public class GuideController {
    private static final String SP_NAME = "NewbieGuide";

    private final Activity activity;
    private final String label;
    private final List<GuideBuilder> pages;
    private final GuideListener listener;
    private ViewGroup parent;
    private GuideLayout currentLayout;
    private int current = -1;
    private boolean showing;

    public GuideController(Activity activity, String label, List<GuideBuilder> pages, GuideListener listener) {
        this.activity = activity;
        this.label = label;
        this.pages = pages == null ? new ArrayList<>() : pages;
        this.listener = listener;
    }

    /**
     * Shows the first page on the activity's decor view once it has been laid out, unless the
     * activity is missing or the label was already shown. onGuideShow is called when the page is
     * up, so after show() has returned.
     */
    public GuideController show() {
        if (activity == null || activity.isFinishing() || pages.isEmpty() || showing) {
            return this;
        }
        SharedPreferences sp = activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        if (label != null && sp.getInt(label, 0) >= 1) {
            return this;
        }
        parent = (ViewGroup) activity.getWindow().getDecorView();
        showing = true;
        parent.post(() -> {
            // remove() may have been called before the page went up.
            if (!showing || activity.isFinishing()) {
                return;
            }
            if (label != null) {
                sp.edit().putInt(label, sp.getInt(label, 0) + 1).apply();
            }
            showPage(0);
            if (listener != null) {
                listener.onGuideShow(this);
            }
        });
        return this;
    }

    /**
     * Removes the guide; calling it again does nothing.
     */
    public void remove() {
        if (!showing) {
            return;
        }
        showing = false;
        if (currentLayout == null) {
            return;
        }
        removeLayout(currentLayout);
        currentLayout = null;
        if (listener != null) {
            listener.onGuideDismiss(this);
        }
    }

    private void showPage(int index) {
        current = index;
        GuideBuilder page = pages.get(index);
        GuideLayout layout = new GuideLayout(activity, page, this);
        parent.addView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        currentLayout = layout;
        // Tips are placed once the layout has its size, as their margins depend on it.
        layout.post(layout::addTips);
        Animation enter = page.getEnterAnimation();
        if (enter != null) {
            layout.startAnimation(enter);
        }
    }

    /**
     * The next page, or the end of the guide after the last one.
     */
    private void next() {
        if (current + 1 < pages.size()) {
            removeLayout(currentLayout);
            showPage(current + 1);
        } else {
            remove();
        }
    }

    private void removeLayout(GuideLayout layout) {
        if (layout == null || layout.getParent() == null) {
            return;
        }
        Animation exit = layout.page.getExitAnimation();
        if (exit != null) {
            exit.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Removed on the next frame: a view may not be removed while it is drawn.
                    layout.post(() -> {
                        ViewGroup layoutParent = (ViewGroup) layout.getParent();
                        if (layoutParent != null) {
                            layoutParent.removeView(layout);
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            layout.startAnimation(exit);
        } else {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
    }

    /**
     * One page: the overlay with the highlights cut out, the tips as children.
     */
    @SuppressLint("ViewConstructor")
    private static class GuideLayout extends FrameLayout {
        private final GuideBuilder page;
        private final GuideController controller;
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        GuideLayout(Context context, GuideBuilder page, GuideController controller) {
            super(context);
            this.page = page;
            this.controller = controller;
            setWillNotDraw(false);
            setClickable(true);
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        void addTips() {
            for (GuideTip tip : page.getTips()) {
                addView(tip.inflate2(this, controller));
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawColor(page.getOverlayColor());
            for (Highlight highlight : page.getHighlights()) {
                RectF rect = highlight.getHighlightRect(this);
                switch (highlight.getShape()) {
                    case CIRCLE:
                        canvas.drawCircle(rect.centerX(), rect.centerY(), highlight.getRadius(), clearPaint);
                        break;
                    case OVAL:
                        canvas.drawOval(rect, clearPaint);
                        break;
                    case ROUND_RECTANGLE:
                        canvas.drawRoundRect(rect, highlight.getRadius(), highlight.getRadius(), clearPaint);
                        break;
                    default:
                        canvas.drawRect(rect, clearPaint);
                        break;
                }
            }
        }

        /**
         * A tap on a highlight with a click listener goes to that listener; any other tap moves
         * on when the page is dismissed by touch.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                for (Highlight highlight : page.getHighlights()) {
                    HighlightOptions options = highlight.getOptions();
                    if (options != null && options.onClickListener != null
                            && highlight.getHighlightRect(this).contains(event.getX(), event.getY())) {
                        options.onClickListener.onClick(this);
                        return true;
                    }
                }
                if (page.isDismissOnTouch()) {
                    controller.next();
                }
            }
            return true;
        }
    }
}
