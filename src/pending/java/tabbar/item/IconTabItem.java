/*
 * Builds one pager-indicator tab that shows text and, when selected, a caller-supplied icon.
 * bindData stores the list and this tab's item, and createView inflates the views and sets the
 * initial width. updateState restyles the tab and, when there are exactly five tabs, resizes it
 * through updateLayout. bindData must come before createView, and createView before updateState.
 */
package tabbar.item;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.syronix.design.R;
import com.syronix.design.tabbar.indicators.TabPageIndicatorV2;

import display.DensityUtils;
import navigator.ImageTextMeta;
import text.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选中时显示图标的tab
 */
public class IconTabItem extends TabPageIndicatorV2.TabItem<ImageTextMeta> {
    public Context context;
    public View rootView;
    public TextView nameView;
    public ImageView typeIcon;
    public ImageView selectedIcon;
    public ImageTextMeta selectedItem;
    public int selectedIndex;
    public List<ImageTextMeta> items;
    public int iconRes;
    /**
     * Screen width minus marginLeft, computed once in the constructor and split into fifths by
     * updateLayout.
     */
    public int itemWidth;
    public int marginLeft;

    public IconTabItem(Context context,@DrawableRes int iconRes, int marginLeft) {
        this.context = context;
        this.iconRes = iconRes;
        this.marginLeft = marginLeft;
        itemWidth = DensityUtils.getScreenWidth() - this.marginLeft;
    }

    @Override
    public void bindData(int index, List<ImageTextMeta> metaList) {
        // A null list becomes empty; an out-of-range index leaves selectedItem unchanged.
        if (metaList == null) {
            metaList = new ArrayList<>();
        }
        items = metaList;
        if (index < items.size()) {
            selectedItem = items.get(index);
        }
    }

    @Override
    public void updateState(int position, boolean selected) {
        selectedIndex = position;
        nameView.setVisibility(View.VISIBLE);
        // The type picture is hidden in both states, so this tab shows only text plus the selected
        // icon.
        typeIcon.setVisibility(View.GONE);
        Paint tp = nameView.getPaint();
        if (selected) {
            selectedIcon.setVisibility(View.VISIBLE);
            selectedIcon.setImageResource(iconRes);
            updateLayout(selected);
            nameView.setTextColor(ContextCompat.getColor(context, R.color.c1_2));
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // Fake bold is set on the text paint itself, so the glyphs are drawn heavier without
            // changing the typeface.
            tp.setFakeBoldText(true);
        } else {
            updateLayout(selected);
            selectedIcon.setVisibility(View.GONE);
            nameView.setTextColor(ContextCompat.getColor(context, R.color.c1_4));
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tp.setFakeBoldText(false);
        }
    }

    // 仅在5个tab时调整宽度和左边距
    public final void updateLayout(boolean selected){
        // Example: with a 1080-pixel screen and marginLeft 40, itemWidth is 1040 and each of the
        // five tabs is 208 pixels wide; only the selected one also gets the 40-pixel left margin.
        if (items.size() == 5){
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            if (selected){
                lp.width = (itemWidth/5);
                lp.setMargins(marginLeft,0,0,0);
            }else {
                lp.setMargins(0,0,0,0);
                lp.width = itemWidth /5;
            }
            rootView.setLayoutParams(lp);
        }
    }

    @Override
    public View createView(LayoutInflater inflater, int position) {
        rootView = inflater.inflate(R.layout.uxc_tab_bar_pager_indicator_item, null);
        nameView = (TextView) rootView.findViewById(R.id.view_pager_indicator_name);
        typeIcon = (ImageView) rootView.findViewById(R.id.type_pic);
        selectedIcon = (ImageView) rootView.findViewById(R.id.selected_icon);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        nameView.setText(TextUtil.toDisplayText(selectedItem.getText()));
        if (items.size()<5 && items.size() > 0){
            ll.width = DensityUtils.getScreenWidth() / items.size();
        }
        // One to four tabs split the screen width evenly, e.g. 3 tabs on 1080 pixels gives 360
        // each. Five or more keep wrap content with 16dp side padding, and updateLayout later sets
        // a fixed width when there are exactly five.
        if (items.size() < 5) {
            if (items.size() > 0) {
                ll.width = DensityUtils.getScreenWidth() / items.size();
            }
        } else {
            nameView.setPadding(DensityUtils.dp2px(16), 0, DensityUtils.dp2px(16), 0);
        }
        rootView.setLayoutParams(ll);
        return rootView;
    }
}
