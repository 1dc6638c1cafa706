/*
 * Swaps status views in and out above a main view. setView registers one view per type. showView
 * hides every other registered view, attaches the chosen one to the main view's parent on first
 * use so it fills that parent, and raises it to the front. The main view itself is never hidden:
 * choosing MAIN_VIEW just hides every status view.
 */
package com.baidu.homework.common.ui.list.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.EnumMap;
import java.util.Map;

/**
 * Shows one of several status views (loading, error, ...) in place of a main view. Status views
 * are laid over the main view in its parent.
 */
public class SwitchViewUtil {

    public enum ViewType {
        LOADING_VIEW,
        ERROR_VIEW,
        LOADING_ERROR_RETRY,
        NO_NETWORK_VIEW,
        EMPTY_VIEW,
        CONTENT_DELETED,
        MAIN_VIEW
    }

    private final Context context;
    private final View mainView;
    private final Map<ViewType, View> views = new EnumMap<>(ViewType.class);
    private ViewType current = ViewType.MAIN_VIEW;

    public SwitchViewUtil(Context context, View mainView) {
        this.context = context;
        this.mainView = mainView;
    }

    public Context getContext() {
        return context;
    }

    public void setView(ViewType type, View view) {
        views.put(type, view);
    }

    public View getView(ViewType type) {
        // MAIN_VIEW always maps to the view given at construction, even if setView stored another
        // view under that type.
        return type == ViewType.MAIN_VIEW ? mainView : views.get(type);
    }

    public ViewType getCurrentType() {
        return current;
    }

    public void showView(ViewType type) {
        current = type;
        View target = views.get(type);
        for (View view : views.values()) {
            if (view != target) {
                view.setVisibility(View.GONE);
            }
        }
        // An unregistered type still becomes current but shows nothing, just as MAIN_VIEW does.
        if (type == ViewType.MAIN_VIEW || target == null) {
            return;
        }
        if (target.getParent() == null && mainView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mainView.getParent()).addView(target,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        target.setVisibility(View.VISIBLE);
        target.bringToFront();
    }
}
