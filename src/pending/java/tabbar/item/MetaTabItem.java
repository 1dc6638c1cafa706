/*
 * Builds one pager-indicator tab that shows either text (meta type 0) or a network image (meta
 * type 1). bindData stores the list and this tab's item, and createView inflates the layout and
 * sizes it from the tab count. updateState switches which view is visible and restyles it for the
 * selected state. bindData must run before createView and updateState, and createView before
 * updateState.
 */
package tabbar.item;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.homework.common.net.img.NetImg;
import com.syronix.design.R;
import com.syronix.design.tabbar.indicators.TabPageIndicatorV2;

import display.DensityUtils;
import navigator.ImageTextMeta;
import text.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字或图片类型的tab
 */
public class MetaTabItem extends TabPageIndicatorV2.TabItem<ImageTextMeta> {
    public List<ImageTextMeta> items;
    public ImageTextMeta item;
    public Context context;
    public TextView textView; //Text类型tab
    public ImageView picView; //Pic类型tab
    public int index;//indicator索引

    public MetaTabItem(Context context) {
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater inflater, int position) {
        View view = inflater.inflate(R.layout.uxc_tab_bar_pager_indicator_item, null);
        textView = (TextView) view.findViewById(R.id.view_pager_indicator_name);
        picView = (ImageView) view.findViewById(R.id.type_pic);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // One tab, or five or more, keep content-based width; two to four tabs split the screen
        // evenly, e.g. 4 tabs on 1080 pixels gives 270 each.
        if (items.size() == 1 || items.size() >= 5) {
            if (item.getMetaType() == 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setText(TextUtil.toDisplayText(item.getText()));
                textView.setPadding(DensityUtils.dp2px(16), 0,
                        DensityUtils.dp2px(16), 0);
            } else if (item.getMetaType() == 1) {
                if(item.getImgHeight()!=0){
                    // Width follows the image's aspect ratio at 14dp height, plus 32dp. At density
                    // 2 a 60x20 image gives 28*60/20 = 84 plus 64, so 148 pixels. A zero image
                    // height keeps wrap content and avoids dividing by zero.
                    lp.width = DensityUtils.dp2px(14)*item.getImgWidth()/item.getImgHeight() + DensityUtils.dp2px(32);
                }
            }
            if (position == items.size()-1){
                lp.setMargins(0,0,0,0);
            }
        } else {
            if (items.size() > 0) {
                lp.width = DensityUtils.getScreenWidth() / items.size();
            }
        }
        view.setLayoutParams(lp);
        return view;
    }

    @Override
    public void bindData(int index, List<ImageTextMeta> metaList) {
        if (metaList == null) {
            metaList = new ArrayList<>();
        }
        // A null list is treated as empty, and an index past its end leaves the previously bound
        // item in place.
        items = metaList;
        if (index < items.size()) {
            item = items.get(index);
        }
    }

    @Override
    public void updateState(int position, boolean selected) {
        this.index = position;
        // Meta types other than 0 and 1 match no case, so the views keep their current state.
        switch (item.getMetaType()) {
            case 0:
                textView.setVisibility(View.VISIBLE);
                picView.setVisibility(View.GONE);
                textView.setText(TextUtil.toDisplayText(item.getText()));
                // Selected text is 18sp and bold; unselected text is 14sp and regular, with a
                // different color.
                Paint tp = textView.getPaint();
                if (selected) {
                    textView.setTextColor(ContextCompat.getColor(context, R.color.c1_2));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    tp.setFakeBoldText(true);
                } else {
                    textView.setTextColor(ContextCompat.getColor(context, R.color.c1_3));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    tp.setFakeBoldText(false);
                }
                break;
            case 1:
                textView.setVisibility(View.GONE);
                picView.setVisibility(View.VISIBLE);
                // Expects the picture's parent in the inflated layout to be a RelativeLayout;
                // otherwise this cast throws.
                RelativeLayout.LayoutParams relaLp = (RelativeLayout.LayoutParams)picView.getLayoutParams();
                if (selected ){
                    relaLp.height = DensityUtils.dp2px(18);
                    if(item.getImgHeight()!=0){
                        // Height is 18dp selected and 14dp unselected, with width scaled to keep
                        // the aspect ratio. At density 2 a 60x20 image becomes 108x36 pixels
                        // selected and 84x28 unselected. The image is reloaded on every state
                        // change.
                        relaLp.width = DensityUtils.dp2px(18)*item.getImgWidth()/item.getImgHeight();
                    }
                } else {
                    relaLp.height = DensityUtils.dp2px(14);
                    if(item.getImgHeight()!=0){
                        relaLp.width = DensityUtils.dp2px(14)*item.getImgWidth()/item.getImgHeight();
                    }
                }
                picView.setLayoutParams(relaLp);
                NetImg.create().load(item.getPicUrl()).into(picView);
                break;
        }
    }
}
