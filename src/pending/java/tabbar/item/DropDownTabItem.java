/*
 * Builds one pager-indicator tab that shows its text next to an arrow icon. bindData must run
 * before createView, which reads the bound list and item. createView must run before updateState,
 * which uses the inflated views. Up to four tabs share the screen width evenly; five or more keep
 * their natural width with side padding.
 */
package tabbar.item;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.syronix.design.R;
import com.syronix.design.tabbar.indicators.TabPageIndicatorV2;

import display.DensityUtils;
import navigator.ImageTextMeta;
import text.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 带下拉箭头的tab
 */
public class DropDownTabItem extends TabPageIndicatorV2.TabItem<ImageTextMeta> {
    public Context context;
    public TextView nameView;
    public ImageView iconView;
    public ImageTextMeta selectedItem;
    public int selectedIndex;
    public List<ImageTextMeta> items;
    /**
     * Remembers whether the tab is currently drawn selected, so updateState can compare it with
     * the requested state.
     */
    public boolean selected;

    public DropDownTabItem(Context context) {
        this.context = context;
    }

    @Override
    public void bindData(int index, List<ImageTextMeta> metaList) {
        // A null list is treated as empty; when index is out of range, selectedItem keeps whatever
        // it held before.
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
        nameView.getPaint();
        // The selected style is applied only on a change from unselected to selected; every other
        // call, including a repeated selected call, falls through to the unselected style.
        if (selected && !this.selected) {
            this.selected = true;
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(R.drawable.icon_jiantou_s);
            nameView.setTextColor(ContextCompat.getColor(context, R.color.c7_1));
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else {
            this.selected = false;
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(R.drawable.icon_jiantou);
            nameView.setTextColor(ContextCompat.getColor(context, R.color.c1_2));
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
    }

    @Override
    public View createView(LayoutInflater inflater, int position) {
        View indicator = inflater.inflate(R.layout.uxc_tab_bar_pager_drop_down_item, null);
        nameView = (TextView) indicator.findViewById(R.id.view_pager_indicator_name);
        iconView = (ImageView) indicator.findViewById(R.id.drop_down_icon);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        nameView.setText(TextUtil.toDisplayText(selectedItem.getText()));
        // For example, 4 tabs on a 1080-pixel screen get 270 pixels each. Five or more tabs get
        // 16dp padding instead, and an empty list leaves wrap content.
        if (items.size() >4) {
            nameView.setPadding(DensityUtils.dp2px(16), 0, DensityUtils.dp2px(16), 0);
        } else if (items.size() > 0) {
            lp.width = DensityUtils.getScreenWidth()/ items.size();
        }
        indicator.setLayoutParams(lp);
        return indicator;
    }
}
