/*
 * Supplies share items to an adapter view. setItems refills the adapter's own list and notifies
 * observers, and getCount and getItem read that list. getView inflates one item layout for each
 * new row and stores its icon, text and container views in a holder set as the view's tag, so a
 * recycled row only rebinds the icon and the title.
 */
package com.baidu.homework.share.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.homework.share.R;
import com.baidu.homework.share.ShareItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享列表的适配器
 */
public class ShareGridAdapter<T extends ShareItemInfo> extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    /**
     * setItems copies entries into this list instead of keeping the caller's list, so later
     * changes to the caller's list show only after another setItems call.
     */
    public List<T> items = new ArrayList<T>();


    public ShareGridAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ShareItemInfo getItem(int position) {
        if (items == null)
            return null;
        return items.get(position);
    }

    public void setItems(List<T> items) {
        // The old entries are cleared before the new ones are added, so a null argument leaves the
        // list empty once addAll throws.
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids follow the list order and change whenever setItems
        // reorders the entries.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder = null;
        T itemInfo = items.get(position);
        if (convertView == null) {
            holder = new ViewHolder2();
            View view = inflater.inflate(R.layout.common_dialog_new_share_item_view, null);
            holder.icon = view.findViewById(R.id.share_imageView);
            holder.text = view.findViewById(R.id.share_text);
            holder.container = view.findViewById(R.id.common_share_ll_container);
            // The holder stored in the tag lets a recycled convertView skip the findViewById
            // lookups.
            view.setTag(holder);
            convertView = view;
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        // A null entry leaves a reused row showing whatever it last displayed.
        if (itemInfo != null) {
            holder.icon.setImageResource(itemInfo.getIconResId());
            holder.text.setText(itemInfo.getTitle());
        }
        return convertView;
    }

    public class ViewHolder2 {
        public ImageView icon;
        public StateLinearLayout container;
        public TextView text;
    }
}
