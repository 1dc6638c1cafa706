/*
 * Shows a list of menu entries, each as an optional icon plus a text line. getView inflates a row
 * only when no view is given to reuse, and keeps the icon and text views in a ViewHolder2 stored
 * as the row's tag, so reused rows skip the lookups. getCount treats a null list as empty, but
 * getItem and getView still read the list directly.
 */
package app.ui.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syronix.design.R;

import java.util.List;

import nk.MenuItem;

/**
 * 列表型菜单列表适配器
 *
 */
public class MenuListAdapter<T extends MenuItem> extends BaseAdapter {
    public Context context;
    public List<T> items;

    public MenuListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 复用ListView的item视图
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.uxc_pull_down_menu_list_item_view, parent, false);
            ViewHolder2 vh = new ViewHolder2();
            vh.icon = (ImageView) convertView.findViewById(R.id.menu_icon);
            vh.text = (TextView) convertView.findViewById(R.id.menu_text);
            convertView.setTag(vh);
        } else if (convertView.getParent() != null) {
            ((ViewGroup) convertView.getParent()).removeView(convertView);
        }

        ViewHolder2 vh = (ViewHolder2) convertView.getTag();

        // 从item的数据转化到itemView的元素上
        MenuItem menuItem = items.get(position);
        // The entry's item id doubles as the icon's drawable resource id; 0 means no icon, so the
        // icon is hidden.
        if (menuItem.getItemId() == 0) {
            vh.icon.setVisibility(View.GONE);
        } else {
            vh.icon.setVisibility(View.VISIBLE);
            vh.icon.setImageResource(menuItem.getItemId());
        }
        vh.text.setText(menuItem.getItemText());
        return convertView;
    }

    public class ViewHolder2 {
        public ImageView icon;
        public TextView text;
    }
}
