/*
 * Shows a horizontally scrolling row of numbered page markers, one per ViewPager page, and
 * animates them as the pager scrolls. setViewPager stores the pager and posts a refresh that sizes
 * the row to the adapter count, then sets backgrounds, widths and red-point badges and registers
 * the listener built by buildOnPageChangedListener. That listener's onPageScrollStep widens the
 * current marker and narrows the next one by scroll progress. It switches their text and
 * background at thresholds derived from colorAlphaSwitch and scrolls the row to keep the current
 * marker centered. The lists dots, numbers and itemViewList and the children of contentLayout are
 * kept parallel, so index i always refers to page i.
 */
package com.bridania.atp.activity.search.view;

import android.animation.ArgbEvaluator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bridania.atp.R;
import com.bridania.atp.utils.DimensionUtils;
import com.dradenor.permission.CallBack;

import java.util.ArrayList;
import java.util.List;

import logging.Logger2;

import display.DensityUtils;

/**
 * A HorizontalScrollView hosts a single direct child, so every marker is added to contentLayout
 * rather than to this view.
 */
public class TopicNumberIndicator extends HorizontalScrollView {

    //默认宽度倍数
    public final static float DEFAULT_WIDTH_FACTOR = 2f;
    private Logger2 log = Logger2.getLogger("TopicNumberIndicator");

    private Drawable selectDrawable;
    private Drawable normalDrawable;
    //最后一个下标字符串
    private String endNumberString = "";
    //半径
    private float dotsCornerRadius;
    //间距
    private float dotsSpacing;
    //控件宽高
    private float dotsSize;
    //宽度倍数
    private float dotsWidthFactor;
    private boolean progressMode;
    private boolean dotsClickable; //是否可以点击

    /**
     * Threshold for switching between selected and unselected looks; init rejects attribute values
     * outside the open range 0 to 1. With 0.8, the current marker loses its selected look once the
     * scroll offset reaches 0.2, and the next marker gains it once the offset passes 0.8.
     */
    private float colorAlphaSwitch = 0.8f;
    /**
     * Values of 0 or less mean the marker falls back to dotsSize; the setters store the dpToPx
     * result of the given value.
     */
    private float dotsWidth = 0;//宽，默认自适应
    private float dotsSelectedWidth = 0;//当前选中的宽度

    /**
     * Scratch value shared by both branches of onPageScrollStep; it holds the unselected width
     * before the selected width is computed from it.
     */
    private float width;

    /**
     * Format resources that receive the one-based page number, so page index 0 is shown as 1.
     */
    private int topicNumberString = R.string.atp_topic_number_string;
    private int unSelectedNumberString = R.string.atp_un_select_number_string;
    private int selectedTextColor = Color.WHITE;//选中的字体颜色
    private int unSelectedTextColor = Color.parseColor("#333333");//未选中的字体颜色
    private int textSize = 14;
    private int textStyle = Typeface.BOLD;
    private LinearLayout contentLayout;
    private Context mContext;

    private ViewPager viewPager;
    private List<ImageView> dots;
    private List<TextView> numbers;
    private ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    private OnPageChangeListenerHelper onPageChangeListenerHelper;

    /**
     * Root view of each inflated marker, in page order; refreshDotsStyle looks up the red-point
     * view inside each one.
     */
    List<View> itemViewList = new ArrayList<>();
    /**
     * Applied only when its size equals the number of markers; otherwise the red points keep their
     * current visibility.
     */
    private final List<Boolean> redPointList = new ArrayList<>();

    //点击事件
    CallBack<Integer> itemClickListener;

    public TopicNumberIndicator(Context context) {
        this(context, null);
    }

    public TopicNumberIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopicNumberIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // Always logs the missing-adapter error once, because init runs before any pager can be
        // set and refreshDots needs one.
        init(attrs);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void init(AttributeSet attrs) {
        dots = new ArrayList<>();
        numbers = new ArrayList<>();
        contentLayout = new LinearLayout(mContext);
        // Added before any marker so that addDots and removeDots can treat its children as the
        // marker row.
        addView(contentLayout);
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        dotsSize = DensityUtils.dpToPx(24);
        dotsSpacing = DensityUtils.dpToPx(6);
        dotsCornerRadius = dotsSize / 2;
        dotsWidthFactor = DEFAULT_WIDTH_FACTOR;
        selectDrawable = getContext().getResources().getDrawable(R.drawable.atp_bg_topic_item_pointer_select);
        normalDrawable = getContext().getResources().getDrawable(R.drawable.atp_bg_topic_item_pointer_normal);

        dotsClickable = true;
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.DotsIndicator);
            // An attribute value below 1 would make the selected marker narrower than the
            // unselected one, so it is replaced by DEFAULT_WIDTH_FACTOR.
            dotsWidthFactor = ta.getFloat(7, DEFAULT_WIDTH_FACTOR);
            if (dotsWidthFactor < 1) {
                dotsWidthFactor = DEFAULT_WIDTH_FACTOR;
            }
            dotsSize = ta.getDimension(5, dotsSize);
            dotsCornerRadius = (int) ta.getDimension(2, dotsSize / 2);
            dotsSpacing = ta.getDimension(6, dotsSpacing);
            progressMode = ta.getBoolean(8, false);
            colorAlphaSwitch = ta.getFloat(0, 0.8f);
            // The bitwise or evaluates both sides; 0 and 1 are both rejected because
            // getSwitchAlpha divides by colorAlphaSwitch and by 1 minus it.
            if (colorAlphaSwitch <= 0 | colorAlphaSwitch >= 1) {
                throw new IllegalArgumentException("colorAlphaSwitch must between 0 and 1");
            }
            ta.recycle();
        }

        refreshDots();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Passes true, so each attach builds and registers a fresh page-change helper in place of
        // the previous one.
        refreshDots();
    }

    /**
     * 数值的透明度变化,目前仅输出日志
     */
    private void alphaAnim(final TextView view, float alpha) {
        log.debug("alphaAnim=======>"+alpha);
    }

    /**
     * 设置点的图片
     */
    private void setDrawableBg(ImageView dotImage, boolean selected) {
        if (selected) {
            dotImage.setBackground(selectDrawable);
        } else {
            dotImage.setBackground(normalDrawable);
        }
    }

    private void addDots(int dotsToAdd, int startIndex) {
        // Indexes continue from startIndex, which refreshDotsCount sets to the current marker
        // count, so new markers get the next page numbers.
        for (int i = startIndex; i < startIndex + dotsToAdd; i++) {
            // Inflating against this view without attaching it yields FrameLayout params, which
            // the cast below relies on.
            View viewContainer = LayoutInflater.from(getContext()).inflate(R.layout.atp_layout_topic_indicator,
                    TopicNumberIndicator.this, false);
            itemViewList.add(viewContainer);
            //图标
            final ImageView dot = viewContainer.findViewById(R.id.item_point_bg);
            FrameLayout.LayoutParams lp3 = (FrameLayout.LayoutParams) viewContainer.getLayoutParams();
            if (dotsWidth > 0) {
                lp3.width = (int) dotsWidth;
            } else {//自适应大小
                lp3.width = (int) dotsSize;
            }
            lp3.height = (int) dotsSize;
            lp3.setMargins((int) dotsSpacing, 0, (int) dotsSpacing, 0);
            viewContainer.setLayoutParams(lp3);
            // Needs a non-null viewPager; the only caller path, refreshDots, runs this only after
            // checking the pager and its adapter.
            setDrawableBg(dot, viewPager.getCurrentItem() == i);

            final int finalI = i;
            viewContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index check skips clicks on markers whose page no longer exists in the
                    // adapter. The callback receives the index before the pager jumps there
                    // without smooth scrolling.
                    if (dotsClickable && viewPager != null && viewPager.getAdapter() != null &&
                            finalI < viewPager.getAdapter().getCount()) {
                        //点击事件
                        if (itemClickListener != null) {
                            itemClickListener.call(finalI);
                        }
                        viewPager.setCurrentItem(finalI, false);
                    }
                }
            });
            dots.add(dot);
            //数字
            TextView numberText = viewContainer.findViewById(R.id.item_point_number);
            numberText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            numberText.setTypeface(numberText.getTypeface(), textStyle);
            // Index 0 gets the selected color and format regardless of the pager's current item;
            // the refresh that follows resets the actual state.
            if (i == 0) {
                numberText.setTextColor(selectedTextColor);
                // The test is true only for the last page, because startIndex plus dotsToAdd
                // equals the adapter count; that page shows endNumberString when it is set.
                if (!TextUtils.isEmpty(endNumberString) && i == (startIndex + dotsToAdd - 1)) {
                    numberText.setText(endNumberString);
                } else {
                    numberText.setText(mContext.getString(topicNumberString, i + 1));
                }
            } else {
                numberText.setTextColor(unSelectedTextColor);
                if (!TextUtils.isEmpty(endNumberString) && i == (startIndex + dotsToAdd - 1)) {
                    numberText.setText(endNumberString);
                } else {
                    numberText.setText(mContext.getString(unSelectedNumberString, i + 1));
                }
            }
            numbers.add(numberText);
            contentLayout.addView(viewContainer);
        }
    }

    /**
     * Centers the marker at pos in this view and shifts it by the scroll fraction of one marker
     * width. Example: x 300, width 100, view width 400, offset 0.5 gives 300 + 50 - 200 + 50 =
     * 200. Positions outside the row are ignored.
     */
    public void scrollToMiddle(int pos, float positionOffset) {
        if (contentLayout.getChildCount() <= pos)
            return;
        View child = contentLayout.getChildAt(pos);
        int scrollTo = (int) (child.getX() + child.getWidth() / 2 - getWidth() / 2 + positionOffset * child.getWidth());
        smoothScrollTo(scrollTo, 0);
    }

    /**
     * Stored only; the colors show on the next scroll step, deselection or marker creation.
     */
    public void setDotTextColor(int unSelectedColor, int selectedColor) {
        selectedTextColor = selectedColor;
        unSelectedTextColor = unSelectedColor;
    }

    public void setDotsClickable(boolean clickable) {
        dotsClickable = clickable;
    }

    //选中时的宽度
    public void setDotsSelectedWidth(float width) {
        dotsSelectedWidth = DimensionUtils.dpToPx(width);
    }

    //非选中时的宽度
    public void setDotsWidth(float width) {
        dotsWidth = DimensionUtils.dpToPx(width);
    }

    public void setDotsWidthFactor(float factor) {
        this.dotsWidthFactor = factor;
    }

    public void setEndDotString(String string) {
        endNumberString = string;
    }

    public void setOnItemClickListener(CallBack<Integer> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Both color arguments are ignored; only the backgrounds are reapplied from the current item.
     */
    public void setPaintColor(int selectedDotColor, int unSelectedDotColor) {
        refreshDotsColors();
    }

    public void setRedPointListData(List<Boolean> showRedPoint) {
        redPointList.clear();
        redPointList.addAll(showRedPoint);
        // A new list always triggers a full posted refresh, which applies the badges through
        // refreshDotsStyle.
        refreshDots();
    }

    /**
     * Read only by addDots, so only markers created afterwards get the new size; setTextStyle and
     * the two string setters behave the same way.
     */
    public void setTextSize(int size) {
        textSize = size;
    }

    public void setTextStyle(int style) {
        textStyle = style;
    }

    public void setTopicNumberString(int topicNumberString) {
        this.topicNumberString = topicNumberString;
    }

    public void setUnSelectedNumberString(int unSelectedNumberString) {
        this.unSelectedNumberString = unSelectedNumberString;
    }

    public void setViewPager(ViewPager viewPager) {
        // Setting the same pager again passes false, which keeps the existing helper if one is
        // registered.
        boolean shouldRefreshPageListener = this.viewPager != viewPager;
        if (shouldRefreshPageListener && this.viewPager != null) {
            // The helper is removed from the outgoing pager only; the new pager gets its own
            // registration in refreshOnPageChangedListener.
            this.viewPager.removeOnPageChangeListener(onPageChangeListenerHelper);
        }
        this.viewPager = viewPager;
        refreshDots(shouldRefreshPageListener);
    }

    private void refreshDots() {
        refreshDots(true);
    }

    private void refreshDots(final boolean shouldRefreshPageListener) {
        if (viewPager != null && viewPager.getAdapter() != null) {
            // Posting defers the work to the view's message queue, and the activity check skips it
            // when the screen is closing before the queue runs it.
            post(new Runnable() {
                @Override
                public void run() {
                    //页面已结束时不再刷新
                    if (mContext instanceof Activity
                            && (((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed())) {
                        return;
                    }
                    // The count must be adjusted first, because the later steps iterate over dots
                    // and itemViewList.
                    refreshDotsCount();
                    refreshDotsColors();
                    refreshDotsSize();
                    refreshDotsStyle();
                    refreshOnPageChangedListener(shouldRefreshPageListener);
                }
            });
        } else {
            Log.e(TopicNumberIndicator.class.getSimpleName(), "You have to set an adapter to the view pager before !");
        }
    }

    private void refreshDotsColors() {
        if (this.dots != null) {
            for (int i = 0; i < this.dots.size(); i++) {
                ImageView dotImg = this.dots.get(i);
                // In progressMode every marker before the current page also keeps the selected
                // background, so the row fills up to the current page.
                if (i == viewPager.getCurrentItem() || (progressMode && i < viewPager.getCurrentItem())) {
                    setDrawableBg(dotImg, true);
                } else {
                    setDrawableBg(dotImg, false);
                }
                dotImg.invalidate();
            }
        }
    }

    private void refreshDotsCount() {
        if (this.dots.size() < viewPager.getAdapter().getCount()) {
            addDots(viewPager.getAdapter().getCount() - this.dots.size(), this.dots.size());
        } else if (this.dots.size() > viewPager.getAdapter().getCount()) {
            // Only the surplus markers at the end are dropped, so existing markers keep their
            // index and text.
            removeDots(this.dots.size() - viewPager.getAdapter().getCount());
        }
    }

    private void refreshDotsSize() {
        if (this.dots != null) {
            // Only markers before the current page are reset to the unselected width; the current
            // and later ones keep widths set by the scroll steps.
            for (int i = 0; i < this.viewPager.getCurrentItem(); i++) {
                if (dotsWidth <= 0) {
                    setDotWidth(this.dots.get(i), (int) dotsSize);
                } else {
                    setDotWidth(this.dots.get(i), (int) dotsWidth);
                }
            }
        }
    }

    private void refreshDotsStyle() {
        //添加红点
        if (redPointList.size() == itemViewList.size()) {
            for (int i = 0; i < redPointList.size(); i++) {
                View view = itemViewList.get(i).findViewById(R.id.item_point_red);
                view.setVisibility(redPointList.get(i) ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void refreshOnPageChangedListener(boolean shouldRefreshPageListener) {
        if (viewPager != null && viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 0) {
            if (shouldRefreshPageListener) {
                // Removing before adding keeps a helper from being registered twice on the same
                // pager when this runs again for one pager.
                viewPager.removeOnPageChangeListener(onPageChangeListenerHelper);
                onPageChangeListenerHelper = buildOnPageChangedListener();
                viewPager.addOnPageChangeListener(onPageChangeListenerHelper);
            } else if (onPageChangeListenerHelper == null) {
                onPageChangeListenerHelper = buildOnPageChangedListener();
                viewPager.addOnPageChangeListener(onPageChangeListenerHelper);
            }
            //主动触发一次以刷新当前状态
            onPageChangeListenerHelper.onPageScrolled(viewPager.getCurrentItem(), -1f, 0);
        }
    }

    private void removeDots(int dotsToRemove) {
        for (int i = 0; i < dotsToRemove; i++) {
            // All four collections shrink from the end in the same step, which keeps them
            // parallel.
            dots.remove(dots.size() - 1);
            numbers.remove(numbers.size() - 1);
            itemViewList.remove(itemViewList.size() - 1);
            contentLayout.removeViewAt(contentLayout.getChildCount() - 1);
        }
    }

    private void resetOtherImageBg(final int selectedNumber, int nextNumber) {
        for (int i = 0; i < dots.size(); i++) {
            // Only the two markers taking part in the current transition keep their backgrounds.
            if (i != selectedNumber && i != nextNumber) {
                setDrawableBg(dots.get(i), false);
            }
        }
    }

    private OnPageChangeListenerHelper buildOnPageChangedListener() {
        return new OnPageChangeListenerHelper() {

            @Override
            public int getPageCount() {
                return dots.size();
            }

            @Override
            public void onPageScrollStep(final int selectedNumber, final int nextNumber, final float positionOffset) {
                // An index of -1 means there is no current page, so nothing is touched.
                if (selectedNumber == -1) {
                    return;
                }
                // If nextNumber is -1, the maximum is selectedNumber, so the check still guards
                // the current marker.
                boolean isInRange =
                        Math.max(selectedNumber, nextNumber) <= dots.size() - 1;
                if (!isInRange) { //在图片个数之外
                    return;
                }

                ImageView dot = dots.get(selectedNumber);
                TextView numberText = numbers.get(selectedNumber);
                float dotPageOffset;
                float bigDotPageOffset;
                // The width grows from a base value by an extra amount scaled by scroll progress.
                // With a selected width the extra amount is that width minus the base; otherwise
                // it is the base times dotsWidthFactor minus 1.
                if (dotsSelectedWidth > 0) { //设置了选中宽度
                    if (dotsWidth <= 0) { //设置非选中状态最小值
                        width = dotsSize;
                    } else {
                        width = dotsWidth;
                    }
                    //差值 = 选中的宽度 - 初始状态的宽度
                    dotPageOffset = width;
                    bigDotPageOffset = (dotsSelectedWidth - width);
                } else {
                    if (dotsWidth <= 0) { //设置非选中状态最小值
                        dotPageOffset = dotsSize;
                        bigDotPageOffset = dotsSize * (dotsWidthFactor - 1);
                    } else {
                        dotPageOffset = dotsWidth;
                        bigDotPageOffset = dotsWidth * (dotsWidthFactor - 1);
                    }
                }
                //随滚动进度计算当前点的宽度
                int dotWidth = (int) (dotPageOffset + bigDotPageOffset * (1 - positionOffset));
                setDotWidth(dot, dotWidth);
                /**
                 * 字体的设定
                 */
                setCurrentNumber(numberText, selectedNumber, positionOffset);
                //当前状态下的背景
                setDrawableBg(dot, positionOffset < 1 - colorAlphaSwitch);
                // Without a next page only the current marker animates; the row still scrolls and
                // the other markers keep their state.
                if (nextNumber == -1) {
                    scrollToMiddle(selectedNumber, positionOffset);
                    return;
                }

                ImageView nextDot = dots.get(nextNumber);
                TextView nextNumberText = numbers.get(nextNumber);
                if (nextDot != null) {
                    float nextDotPageOffset;
                    float nextBigDotPageOffset;
                    if (dotsSelectedWidth > 0) { //设置了选中宽度
                        if (dotsWidth <= 0) { //设置非选中状态最小值
                            width = dotsSize;
                        } else {
                            width = dotsWidth;
                        }
                        nextDotPageOffset = width;
                        nextBigDotPageOffset = (dotsSelectedWidth - width);
                    } else {
                        if (dotsWidth <= 0) { //设置非选中状态最小值
                            nextDotPageOffset = dotsSize;
                            nextBigDotPageOffset = dotsSize * (dotsWidthFactor - 1);
                        } else {
                            nextDotPageOffset = dotsWidth;
                            nextBigDotPageOffset = dotsWidth * (dotsWidthFactor - 1);
                        }
                    }

                    // Mirrors the current marker: with base 60 and factor 2, offset 0.5 gives 90
                    // and offset 1 gives 120, so the two widths cross at halfway.
                    int anotherDotWidth = (int) (nextDotPageOffset + nextBigDotPageOffset * positionOffset);
                    setDotWidth(nextDot, anotherDotWidth);
                    /** nextNumberText 背景色随着滚动变化 */
                    setNextNumber(nextDot, nextNumberText, selectedNumber, nextNumber, positionOffset);
                }
                //其余点还原为未选中状态
                resetOtherImageBg(selectedNumber, nextNumber);
                scrollToMiddle(selectedNumber, positionOffset);
                invalidate();
            }

            @Override
            public void onPageDeselected(int position) {
                // Positions past the last marker are ignored, which covers pages the adapter had
                // before the row shrank.
                if (position > dots.size() - 1) {
                    return;
                }
                // The marker returns to its base width, loses its selected background, and its
                // text goes back to the unselected format and color.
                ImageView finalDot = dots.get(position);
                if (dotsWidth <= 0) {
                    setDotWidth(finalDot, (int) dotsSize);
                } else {
                    setDotWidth(finalDot, (int) dotsWidth);
                }
                //未选中状态的文字背景等
                TextView finalText = numbers.get(position);
                if (!TextUtils.isEmpty(endNumberString) && position == (numbers.size() - 1)) {
                    finalText.setText(endNumberString);
                } else {
                    finalText.setText(mContext.getString(unSelectedNumberString, position + 1));

                }
                finalText.setTextColor(unSelectedTextColor);
                //设置成未选中的alpha
                alphaAnim(finalText, 1.0f);
                //背景图去掉选中状态
                setDrawableBg(finalDot, false);
            }
        };
    }

    /**
     * Maps an alpha to a value that is 0 at colorAlphaSwitch and rises to 1 at both ends. With
     * 0.8, an input of 0.9 gives 0.5, 0.4 gives 0.5 and 0.8 gives 0.
     */
    private float getSwitchAlpha(float alpha) {
        float result;
        if (alpha > colorAlphaSwitch) {
            result = (alpha - colorAlphaSwitch) / (1 - colorAlphaSwitch);
        } else {
            result = Math.abs(alpha / colorAlphaSwitch - 1);
        }
        return result;
    }

    /**
     * 设置当前选中的数字
     */
    private void setCurrentNumber(TextView currentNumberText, int selectedNumber,
                                  float positionOffset) {
        log.info("setCurrentNumber-------selectedNumber===>" + selectedNumber + "=========" + positionOffset);
        // The current marker looks selected only while the scroll has not yet moved past 1 minus
        // colorAlphaSwitch; the last page shows endNumberString in both looks.
        if (positionOffset < 1 - colorAlphaSwitch) {
            currentNumberText.setTextColor(selectedTextColor);
            if (!TextUtils.isEmpty(endNumberString) && selectedNumber == (numbers.size() - 1)) {
                currentNumberText.setText(endNumberString);
            } else {
                currentNumberText.setText(mContext.getString(topicNumberString, selectedNumber + 1));
            }
        } else {
            currentNumberText.setTextColor(unSelectedTextColor);
            if (!TextUtils.isEmpty(endNumberString) && selectedNumber == (numbers.size() - 1)) {
                currentNumberText.setText(endNumberString);
            } else {
                currentNumberText.setText(mContext.getString(unSelectedNumberString, selectedNumber + 1));
            }
        }
        float alpha = getSwitchAlpha(1 - positionOffset);
        alphaAnim(currentNumberText, alpha);
    }

    /**
     * 设置点的宽度
     */
    private void setDotWidth(ImageView dot, int dotWidth) {
        //设置大小——移动过程中的图标改变
        log.info("dotWidth-------" + dotWidth);
        // Changes the ImageView's own params, not the container's, whose width addDots fixes when
        // the marker is created.
        ViewGroup.LayoutParams lp = dot.getLayoutParams();
        lp.width = dotWidth;
        dot.setLayoutParams(lp);
    }

    private void setNextNumber(ImageView nextDot, TextView nextNumberText,
                               int selectedNumber, int nextNumber, float positionOffset) {
        log.info("setNextNumber-------selectedNumber===>" + selectedNumber + "---nextNumber--->" + nextNumber + "" +
                "=========" + positionOffset);

        // Below the threshold every marker except the current one is reset to unselected text,
        // color and background, clearing traces of earlier transitions.
        for (int i = 0; i < numbers.size(); i++) {
            if (selectedNumber != i) {
                if (positionOffset < colorAlphaSwitch) {
                    numbers.get(i).setTextColor(unSelectedTextColor);
                    setDrawableBg(dots.get(i), false);
                    if (!TextUtils.isEmpty(endNumberString) && i == (numbers.size() - 1)) {
                        numbers.get(i).setText(endNumberString);
                    } else {
                        numbers.get(i).setText(mContext.getString(unSelectedNumberString, i + 1));
                    }
                }
            }
        }
        // The next marker takes the selected look only above colorAlphaSwitch; with 0.8, offsets
        // between 0.2 and 0.8 leave both markers unselected.
        if (positionOffset > colorAlphaSwitch) {
            nextNumberText.setTextColor(selectedTextColor);
            setDrawableBg(nextDot, true);
            if (!TextUtils.isEmpty(endNumberString) && nextNumber == (numbers.size() - 1)) {
                nextNumberText.setText(endNumberString);
            } else {
                nextNumberText.setText(mContext.getString(topicNumberString, nextNumber + 1));

            }
        }
        alphaAnim(nextNumberText, getSwitchAlpha(positionOffset));
    }

}
