/*
 * Builds one pager-indicator tab drawn as a tag: text on a solid background whose colors change
 * with selection. bindData stores the list and this tab's item, and createView inflates the layout
 * and sets the width from the tab count. updateState recolors the tag. bindData must run before
 * createView, and createView before updateState.
 */
package tabbar.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.syronix.design.R;
import com.syronix.design.tabbar.indicators.TabPageIndicatorV2;
import com.syronix.design.tag.TagTextView;

import display.DensityUtils;
import navigator.ImageTextMeta;
import text.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 三级标签样式的tab
 */
public class TagTabItem extends TabPageIndicatorV2.TabItem<ImageTextMeta> {
    public Context context;
    public List<ImageTextMeta> items;
    public ImageTextMeta item;
    public TagTextView tagView;
    public int index;
    public boolean selected;

    public TagTabItem(Context context) {
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater inflater, int position) {
        View view = inflater.inflate(R.layout.uxc_tab_bar_third_level_item, null);
        tagView = (TagTextView) view.findViewById(R.id.view_pager_indicator_name);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        tagView.setText(TextUtil.toDisplayText(item.getText()));
        // Fewer than five tabs split the screen width evenly, e.g. 2 tabs on 1080 pixels gives 540
        // each; five or more keep wrap content with 16dp side padding.
        if (items.size() < 5) {
            lp.width = DensityUtils.getScreenWidth() / items.size();
        } else {
            tagView.setPadding(DensityUtils.dp2px(16), 0,
                    DensityUtils.dp2px(16), 0);
        }
        view.setLayoutParams(lp);
        return view;
    }

    @Override
    public void bindData(int index, List<ImageTextMeta> metaList) {
        if (metaList == null) {
            metaList = new ArrayList<>();
        }
        // Null lists become empty; an out-of-range index keeps the previously bound item.
        items = metaList;
        if (index < items.size()) {
            item = items.get(index);
        }
    }

    @Override
    public void updateState(int position, boolean selected) {
        index = position;
        tagView.setVisibility(View.VISIBLE);
        tagView.getPaint();
        if (selected) {
            this.selected = true;
            // Both states pass the same 12dp value to bindSolidView, so only the background and
            // text colors differ between them.
            tagView.bindSolidView(ContextCompat.getColor(context, R.color.uxc_tab_third_level_indicator_bg), DensityUtils.dp2px(12));
            tagView.setTextColor(ContextCompat.getColor(context, R.color.c7_1));
        } else {
            this.selected = false;
            tagView.bindSolidView(ContextCompat.getColor(context, R.color.c1_8), DensityUtils.dp2px(12));
            tagView.setTextColor(ContextCompat.getColor(context, R.color.c1_4));
        }
    }
}
