package mh;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.bridania.atp.views.com.app.hubert.guide.core.GuideController;

import java.util.ArrayList;
import java.util.List;

import app.ui.guide.GuideListener;
import highlight.GuideBuilder;

/**
 * Builds a guide over an activity (or a fragment's activity): its label (a labelled guide is shown
 * once per install), its pages in order and its listener; show() puts it up.
 */
public class RequestManager {
    private final Activity activity;
    private String label;
    private final List<GuideBuilder> pages = new ArrayList<>();
    private Boolean dismissOnTouch;
    private GuideListener listener;

    public RequestManager(Activity activity) {
        this.activity = activity;
    }

    public RequestManager(Fragment fragment) {
        this(fragment.getActivity());
    }

    public RequestManager tag(String label) {
        this.label = label;
        return this;
    }

    public RequestManager guide(GuideBuilder page) {
        pages.add(page);
        return this;
    }

    /** Whether a touch outside the highlights moves on, for every page. */
    public RequestManager dismissOnTouch(boolean dismissOnTouch) {
        this.dismissOnTouch = dismissOnTouch;
        return this;
    }

    public RequestManager listener(GuideListener listener) {
        this.listener = listener;
        return this;
    }

    public GuideController show() {
        if (dismissOnTouch != null) {
            for (GuideBuilder page : pages) {
                page.setDismissOnTouch(dismissOnTouch);
            }
        }
        return new GuideController(activity, label, pages, listener).show();
    }
}
