/*
 * Binds query items into a list, putting each item's showContent into the tv_content text view.
 * The first time a given content is bound, it also logs a sampled statistics event. The map of
 * reported contents lives as long as the adapter, so rebinding the same content while scrolling or
 * after a data reset does not log it again.
 */
package com.bridania.atp.activity.index.fragment.chat;

import com.baidu.homework.common.statistics.StatisticsBase;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bridania.atp.R;
import com.bridania.atp.activity.index.fragment.chat.input.a_2.b_2;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class AIPicQueryItemAdapter extends BaseQuickAdapter<b_2, BaseViewHolder> {
    // Contents already reported, so each one is logged only once
    private final Map<String, Boolean> reportedContents;

    public AIPicQueryItemAdapter(int i, List<b_2> list) {
        super(i, list);
        this.reportedContents = new LinkedHashMap();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, b_2 item) {
        Intrinsics.checkNotNullParameter(baseViewHolder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        baseViewHolder.setText(R.id.tv_content, item.showContent);
        // The key is the text, not the item, so two items with identical showContent report only
        // once. A null showContent gets past this check but then throws at the null check below.
        if (!this.reportedContents.containsKey(item.showContent)) {
            Map<String, Boolean> map = this.reportedContents;
            String showContent = item.showContent;
            Intrinsics.checkNotNullExpressionValue(showContent, "item.showContent");
            map.put(showContent, true);
            // The event carries the displayed content under the button_name key.
            StatisticsBase.onSampledEvent("GP6_186", 100, new String[]{"button_name", item.showContent});
        }
    }
}
