/*
 * Contract for one row type: its layout id, whether it handles an item at a position, and how it
 * binds that item.
 */
package app.recycler.delegate;

import com.zhy.adapter.recyclerview.base.ViewHolder;

public interface ItemViewDelegate<T> {
    public int getItemViewLayoutId();
    public boolean isForViewType(T item, int position);
    public void convert(ViewHolder holder, T t, int position);
}
