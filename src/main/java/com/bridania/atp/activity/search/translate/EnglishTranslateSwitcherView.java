/*
 * Builds both direction tabs in the constructor and keeps the chosen direction in the field mode,
 * from which updateTabs restyles both tabs. A tap on the other tab changes mode and then calls the
 * callback. setMode changes it without a callback. setEnabled gates taps and dims the whole
 * switch.
 */
package com.bridania.atp.activity.search.translate;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The English/Chinese switch of photo translation: two tabs, "英译中" and "中译英". Tapping the
 * other tab selects it and tells the callback the new and the previous direction.
 */
public class EnglishTranslateSwitcherView extends LinearLayout {

    public interface SwitcherClickCallBack {
        void onSwitch(TranslateMode current, TranslateMode previous);
    }

    private final TextView englishToChinese;
    private final TextView chineseToEnglish;
    /**
     * Starts as English to Chinese; the constructor's updateTabs styles the tabs to match.
     */
    private TranslateMode mode = TranslateMode.ENGLISH_TO_CHINESE;
    private SwitcherClickCallBack callBack;

    public EnglishTranslateSwitcherView(Context context) {
        this(context, null);
    }

    public EnglishTranslateSwitcherView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnglishTranslateSwitcherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        englishToChinese = addTab("英译中", TranslateMode.ENGLISH_TO_CHINESE);
        chineseToEnglish = addTab("中译英", TranslateMode.CHINESE_TO_ENGLISH);
        updateTabs();
    }

    private TextView addTab(String text, final TranslateMode tabMode) {
        TextView tab = new TextView(getContext());
        tab.setText(text);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // At density 2 this gives 24px of horizontal and 10px of vertical padding.
        int h = dp(12);
        int v = dp(5);
        tab.setPadding(h, v, h, v);
        tab.setOnClickListener(view -> {
            // Taps while disabled or on the selected tab are ignored, so the callback only sees
            // real changes, with current differing from previous.
            if (!isEnabled() || mode == tabMode) {
                return;
            }
            TranslateMode previous = mode;
            // mode and styling change before the callback, so getTranslateMode inside it already
            // returns the new direction.
            mode = tabMode;
            updateTabs();
            if (callBack != null) {
                callBack.onSwitch(mode, previous);
            }
        });
        addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return tab;
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 5dp at density 1.5 is 7.5, giving 8.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private void updateTabs() {
        styleTab(englishToChinese, mode == TranslateMode.ENGLISH_TO_CHINESE);
        styleTab(chineseToEnglish, mode == TranslateMode.CHINESE_TO_ENGLISH);
    }

    /**
     * Selected: black bold text on a white pill with a 14dp corner radius. Unselected: white
     * normal text with no background.
     */
    private void styleTab(TextView tab, boolean selected) {
        tab.setTextColor(selected ? Color.BLACK : Color.WHITE);
        tab.setTypeface(Typeface.defaultFromStyle(selected ? Typeface.BOLD : Typeface.NORMAL));
        if (selected) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setCornerRadius(dp(14));
            tab.setBackground(background);
        } else {
            tab.setBackground(null);
        }
    }

    public void setSwitcherClickCallBack(SwitcherClickCallBack callBack) {
        this.callBack = callBack;
    }

    public TranslateMode getTranslateMode() {
        return mode;
    }

    /**
     * Selects the direction without telling the callback.
     */
    public void setMode(TranslateMode mode) {
        // null is ignored and the current direction stays; the same direction just restyles the
        // tabs.
        if (mode != null) {
            this.mode = mode;
            updateTabs();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        englishToChinese.setEnabled(enabled);
        chineseToEnglish.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.5f);
    }
}
