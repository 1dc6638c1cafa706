/*
 * A tab item built from an inflated layout that holds a Lottie animation, a static image and a
 * label. Every constructor runs initView first, so the three public view fields are bound before
 * setImage or setText touch them. selected passes the animation and image views to
 * AnimationHelper.playAndHideImage and sets the label to bold in the primary text color.
 * unselected undoes that: it resets and hides the animation, shows the static image again and
 * restores normal weight in the secondary color.
 */
package com.bridania.atp.activity.index.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.bridania.atp.R;

import animation.AnimationHelper;

public class IndexTabItemView extends ConstraintLayout {
    public LottieAnimationView lottieAnimationView;
    public ImageView imageView;
    public TextView textView;
    private int imageNormalResource;

    public IndexTabItemView(@NonNull Context context) {
        super(context);
        initView();
    }

    public IndexTabItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public IndexTabItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public IndexTabItemView(@NonNull Context context, int imageResource, int title, String assetsFolder, String animation) {
        this(context, imageResource, title, assetsFolder, animation,false);
    }

    /**
     * The order matters here. initView binds the views, then setImage hides the static image when
     * selected is true, then setText runs, and last selected() starts the animation and styles the
     * label.
     */
    public IndexTabItemView(@NonNull Context context, int imageResource, int title, String assetsFolder, String animation,boolean selected) {
        super(context);

        initView();
        setImage(imageResource, assetsFolder, animation,selected);
        setText(title);

        if (selected) {
            selected();
        }
    }

    /**
     * Inflates R.layout.index_tab_item_view with this view as the parent, then looks up the three
     * children by id; findViewById returns null for an id the layout lacks.
     */
    private void initView() {
        View.inflate(getContext(), R.layout.index_tab_item_view, this);
        lottieAnimationView = findViewById(R.id.lottie_animation);
        imageView = findViewById(R.id.image_view);
        textView = findViewById(R.id.text_view);
    }

    public void selected() {
        AnimationHelper.INSTANCE.playAndHideImage(lottieAnimationView, imageView);
        if (null != textView) {
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView.setTextColor(getResources().getColor(R.color.ai_theme_primary_text,null));
        }
    }

    public void setImage(int imageResource,String assetsFolder,String animation,boolean selected) {
        imageNormalResource = imageResource;
        if (null != imageView) {
            imageView.setImageResource(imageResource);
            // For a tab that starts out selected, the static image is made INVISIBLE at once
            // rather than waiting for selected() later in the constructor.
            if(selected){
                imageView.setVisibility(INVISIBLE);
            }
            // The asset folder and animation are applied only inside the imageView null check, so
            // if there is no image view the animation is not set up either.
            lottieAnimationView.setImageAssetsFolder(assetsFolder);
            lottieAnimationView.setAnimation(animation);
        }
    }

    public void setText(int title) {
        if (null != textView) {
            textView.setText(title);
        }
    }

    /**
     * Calls AnimationHelper.resetAnimation before hiding the Lottie view, then brings the static
     * image back.
     */
    public void unselected() {
        AnimationHelper.INSTANCE.resetAnimation(lottieAnimationView);
        lottieAnimationView.setVisibility(INVISIBLE);
        if (null != imageView) {
            imageView.setVisibility(VISIBLE);
        }
        if (null != textView) {
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            textView.setTextColor(getResources().getColor(R.color.ai_theme_secondary_text,null));
        }
    }
}
