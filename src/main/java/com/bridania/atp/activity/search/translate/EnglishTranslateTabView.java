/*
 * A two-button tab bar that switches between TAKE_PICTURE_TRANSLATE on the left and
 * TAKE_PICTURE_WORD on the right, sliding a highlight view between the buttons with an X
 * animation. Taps arrive through onClick, and dispatchTouchEvent turns horizontal swipes over the
 * whole view into performClick on the matching button. mDefaultAnim holds the selected side (true
 * means right), and each slide method flips it before switchAnimOpen reads it to pick the
 * animation ends. The selected button is disabled with dark text, and the other is enabled with
 * white text.
 */
package com.bridania.atp.activity.search.translate;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenor.camera.R;

import display.DensityUtils;

public class EnglishTranslateTabView extends LinearLayout implements View.OnClickListener {
    public interface TabClickCallBack {

    }

    private boolean isStatistics = true;
    public void setStatistics(boolean statistics) {
        isStatistics = statistics;
    }

    /**
     * Starts as translate, matching the left side being selected at creation.
     */
    private TakePictureMode englishTranslateType = TakePictureMode.TAKE_PICTURE_TRANSLATE;

    private RelativeLayout mBtnLeft;
    private RelativeLayout mBtnRight;
    private FrameLayout mSwitchAnimationView;
    private TextView mLeftText;
    private TextView mRightText;
    private boolean mDefaultAnim = false;
    private TabClickCallBack mITabClickCallBack;

    private float downX;
    private float downY;
    private int mTouchSlop;

    public EnglishTranslateTabView(Context context) {
        this(context, null);
    }

    public EnglishTranslateTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The swipe threshold is twice the platform touch slop, so small drags do not switch tabs.
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop() * 2;
        initView();
        initListener();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.view_english_translate, this);
        mBtnLeft = (RelativeLayout) findViewById(R.id.bottom_left_layout);
        mBtnRight = (RelativeLayout) findViewById(R.id.bottom_right_layout);
        mSwitchAnimationView = (FrameLayout) findViewById(R.id.switch_animation_view);
        mLeftText = (TextView) findViewById(R.id.button_left_text);
        mRightText = (TextView) findViewById(R.id.button_right_text);
    }

    private void initListener() {
        mBtnLeft.setOnClickListener(this);
        mBtnRight.setOnClickListener(this);
        // The left side starts selected, so it starts disabled while the right button stays
        // clickable.
        mBtnLeft.setEnabled(false);
    }


    public void setITabClickCallBack(TabClickCallBack callBack) {
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The slide methods ignore a click on the side already selected, but the type is still
        // assigned that side's mode.
        if (id == R.id.bottom_left_layout) {
            slideLeftLayout();
            englishTranslateType = TakePictureMode.TAKE_PICTURE_TRANSLATE;

        } else if (id == R.id.bottom_right_layout) {
            slideRightLayout();
            englishTranslateType = TakePictureMode.TAKE_PICTURE_WORD;
        }
    }

    private ObjectAnimator switchAnimOpen() {
        float from, to;
        mSwitchAnimationView.getLayoutParams();
        // The caller has already flipped mDefaultAnim, so false here means moving to the left
        // slot. Example with left 0, width 200 and 2 dp = 6 px: going right animates X from 0 to
        // 206, and going left animates it from 200 to 0.
        if (!mDefaultAnim) {
            from = mSwitchAnimationView.getWidth();
            to = mSwitchAnimationView.getLeft();
        } else {
            from = mSwitchAnimationView.getLeft();
            to = mSwitchAnimationView.getWidth() + mSwitchAnimationView.getLeft() + DensityUtils.dp2px(getContext(), 2);
        }
       return  ObjectAnimator.ofFloat(mSwitchAnimationView, "X", from, to);
    }

    public void slideLeftLayout() {
        // Moves only when the right side is selected, so a repeated left tap does nothing.
        if (mDefaultAnim) {
            mDefaultAnim = false;
            switchAnimOpen().start();
            mBtnLeft.setEnabled(false);
            mBtnRight.setEnabled(true);
            mLeftText.setTextColor(Color.parseColor("#141414"));
            mRightText.setTextColor(Color.parseColor("#FFFFFF"));
        }

    }

    public void slideRightLayout() {
        if (!mDefaultAnim) {
            mDefaultAnim = true;

            if (mSwitchAnimationView != null) {
                // Deferred with post, so the animation and button states are applied on a later
                // main-thread pass; the flag is set first, so a second right tap before then is
                // ignored.
                mSwitchAnimationView.post(new Runnable() {
                    @Override
                    public void run() {
                        switchAnimOpen().start();
                        mBtnRight.setEnabled(false);
                        mBtnLeft.setEnabled(true);
                        mLeftText.setTextColor(Color.parseColor("#FFFFFF"));
                        mRightText.setTextColor(Color.parseColor("#141414"));
                    }
                });
            }
        }

    }

    public RelativeLayout getLeftButton() {
        return mBtnLeft;
    }

    public RelativeLayout getRightButton() {
        return mBtnRight;
    }

    public TextView getRightText(){
        return mRightText;
    }
    public TextView getLeftText(){
        return mLeftText;
    }

    public TakePictureMode getEnglishTranslateType() {
        return englishTranslateType;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float nowX = ev.getX();
        float nowY = ev.getY();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = nowX;
            downY = nowY;
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            float changeX = nowX - downX;
            float changeY = nowY - downY;
            // Only the horizontal distance is checked against the slop: with slop 48, a move of dx
            // 60, dy 10 is a right swipe and clicks the right button, while dx 60, dy 80 is
            // classed as vertical and ignored.
            if (Math.abs(changeX) > mTouchSlop) {
                int orientation = getOrientation(changeX, changeY);
                switch (orientation) {
                    case 98: // bottom
                        break;
                    case 116: // top
                        break;
                    case 108: {//left
                        mBtnLeft.performClick();
                        break;
                    }
                    case 114: {//right
                        mBtnRight.performClick();
                        break;
                    }
                    default:
                        break;
                }
            }
        }
        // Every event still goes through normal dispatch, so the child buttons receive the touches
        // too.
        return super.dispatchTouchEvent(ev);
    }

    private int getOrientation(float changeX, float changeY) {
        // The larger axis wins and ties count as vertical; it returns 114 for rightward, 108 for
        // leftward, 98 for downward and 116 for upward movement.
        if (Math.abs(changeX) > Math.abs(changeY)) {
            //X轴移动
            if (changeX > 0) {
                return 114;
            } else {
                return 108;
            }
        } else {
            if (changeY > 0) {
                return 98;
            } else {
                return 116;
            }
        }
    }


}
