/*
 * Builds a fragment view as a vertical stack with a title bar on top and an optional content
 * layout below it, then lets the subclass finish it in onCreateContentView. The built root is kept
 * in rootLayout and, once viewCreated is set, later onCreateView calls return that same view
 * instead of building a new one. Subclasses supply the content layout id and the content hook, and
 * beforeCreateView runs at the start of every onCreateView call.
 */
package com.baidu.homework.activity.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.homework.activity.live.base.BaseFragment;
import com.dradenor.lib.R;

@Deprecated
public abstract class TitleFragment extends BaseFragment {
    /**
     * The title bar view fields stay null until initTitleBar runs during the first onCreateView.
     */
    public RelativeLayout titleBar;
    public TextView titleName;

    public ImageButton leftButton;

    public ImageButton rightImageButton;
    public TextView rightView3;

    public RelativeLayout rightView3Container;

    public Button rightButton;
    public ProgressBar rightProgressBar;
    public TextView rightTextView;

    public final int styleOne = 1;
    public final int styleTwo = 2;
    public final int styleThree = 3;
    public final int styleFour = 4;

    /**
     * Set only after a complete build, and together with a non-null rootLayout it makes
     * onCreateView take the reuse path.
     */
    public boolean viewCreated = false;
    public LinearLayout rootLayout;
    public int lastRequestCode = -1;

    public abstract void onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                             Bundle savedInstanceState);

    /**
     * A value of zero or less means no content layout is inflated, and the subclass builds
     * everything in onCreateContentView.
     */
    public abstract int getContentLayoutId();

    /**
     * This hook runs on every onCreateView call, including calls that reuse the cached view.
     */
    public void beforeCreateView() {
    }

    /**
     * Requires rootLayout to exist, because the title bar is inflated straight into it and so
     * becomes its first child. The left button starts hidden.
     */
    public final void initTitleBar() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        inflater.inflate(R.layout.common_title_bar_old, rootLayout);
        titleBar = (RelativeLayout) rootLayout.findViewById(R.id.title_bar);
        titleName = (TextView) titleBar.findViewById(R.id.title_name);

        leftButton = (ImageButton) titleBar.findViewById(R.id.title_left_btn);
        leftButton.setVisibility(View.GONE);

        rightButton = (Button) titleBar.findViewById(R.id.title_right_btn);
        rightImageButton = titleBar.findViewById(R.id.title_right_view);
        rightView3 = titleBar.findViewById(R.id.title_right_view3);
        rightProgressBar = titleBar.findViewById(R.id.title_right_progressBar);
        rightTextView = titleBar.findViewById(R.id.title_right_tv);
        rightView3Container = titleBar.findViewById(R.id.title_right_view3_container);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        beforeCreateView();
        // Reuse the already built view, detaching it from its previous parent
        if (rootLayout != null && !isDetached() && viewCreated) {
            // A view can have only one parent, so adding the cached root to a new container while
            // it is still attached elsewhere would throw IllegalStateException.
            if (rootLayout.getParent() != null) {
                ((ViewGroup) rootLayout.getParent()).removeView(rootLayout);
            }
            return rootLayout;
        }
        rootLayout = new LinearLayout(getActivity());
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout
                .setBackgroundColor(getActivity().getResources().getColor(R.color.skin_bg_1));
        initTitleBar();
        if (getContentLayoutId() > 0) {
            ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Inflating with a null parent ignores the XML root's own layout params, so lParams
            // makes the content fill the remaining space.
            View contentView = LayoutInflater.from(getActivity()).inflate(
                    getContentLayoutId(), null);
            rootLayout.addView(contentView, lParams);
        }
        // Runs after the title bar and content are attached, so the subclass can look up views
        // inside rootLayout.
        onCreateContentView(inflater, container, savedInstanceState);
        // Set last, so a build that throws is not treated as reusable.
        viewCreated = true;
        return rootLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
