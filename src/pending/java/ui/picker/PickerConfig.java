/*
 * Holds the options for a wheel picker as mutable public fields with defaults. The constructor
 * only picks the layout resource by picker type; callers set everything else on the instance
 * before building the picker.
 */
package ui.picker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import app.date.DateListener;
import app.date.DateSelectListener;
import app.date.DateViewListener;

import com.syronix.design.R;
import com.syronix.design.picker.contrarywind.view.WheelView;

import display.DensityUtils;

import java.util.Calendar;

public class PickerConfig {
    public boolean cyclicEnabled = false;
    public boolean showDividerLine = false;
    public boolean isDateRange = false;
    public boolean isLunar = false;
    /**
     * Six visibility flags, one per wheel. By default the first three wheels are shown and the
     * last three are hidden.
     */
    public boolean[] visibleFields = {true, true, true, false, false, false};
    public boolean isCenterLabel = false;
    public boolean isDialogMode = false;
    public int gravity = Gravity.CENTER;
    public int xOffset = 0;
    public int yOffset = 0;
    public int textOffsetX = 0;
    public int textOffsetY = 0;
    public int textOffsetZ = 0;
    public int gravityOffset = 0;
    public int visibleItemCount = 0;
    public int highlightIndex = -1;
    public int startIndex = 0;

    public int layoutRes;//布局文件
    public Context context;
    public Calendar startDate;
    public Calendar endDate;
    public Calendar selectedDate;

    public ViewGroup container;
    public View.OnClickListener confirmClickListener;
    public DateSelectListener dataListener;
    public DateViewListener selectListener;
    public DateListener resultListener;
    public int startYear;
    public int endYear;

    public int labelTextSize = 14;
    public int centerTextSize = 18;
    public int itemTextSize = 14;
    /**
     * The colors are packed ARGB ints. The three black ones share the same RGB and differ only in
     * their alpha byte, so they are translucent to different degrees.
     */
    public int dividerTextColor = 0x61000000;
    public int backgroundColor = 0xDE000000;
    public int shadowColor = 0X14000000;
    public int centerTextColor = Color.WHITE;
    public float lineSpacingMultiplier = 3;
    public int visibleItems;
    public int lineSpacing;

    public boolean isTextCentered = true;
    public int marginPx;
    // 屏幕宽度减去两侧共48dp
    public int widthPx = DensityUtils.getScreenWidth() - DensityUtils.dp2px(48.0F);

    public String labelYear;
    public String labelMonth;
    public String labelDay;
    public String labelHour;
    public String labelMinute;
    public String labelSecond;
    public String title;
    public String cancelText;
    public String submitText;

    public boolean showGravity = true;
    public boolean isOutsideCancelable = false;
    public Typeface labelTypeface = Typeface.MONOSPACE;
    public WheelView.DividerType dividerType = WheelView.DividerType.FILL;
    public int dividerColor = 0xFF45B7FF;


    public boolean isDividerVisible = false;

    public PickerConfig(int type) {
        // Type 1 selects the options layout and 2 the time layout. Any other value, including 0 or
        // a negative one, falls through to the region layout.
        if (type == 1) {
            layoutRes = R.layout.common_ui_options_picker_view;
        } else if (type == 2) {
            layoutRes = R.layout.common_ui_time_picker_view;
        } else {
            layoutRes = R.layout.common_ui_region_picker_view;
        }
    }
}
