package app.recycler.delegate;

import androidx.collection.SparseArrayCompat;

import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * ItemView委派管理器
 * 用于管理多种类型的 ItemView 委派，支持分发布局
 *
 */
public class ItemViewDelegateManager<T> {

    public SparseArrayCompat<ItemViewDelegate<T>> delegates = new SparseArrayCompat<>();//ItemViewDelegate 数组

    /**
     * 添加 ItemViewDelegate 委托
     *
     * @param delegate ItemViewDelegate 委托
     * @return ItemViewDelegateManager 对象
     */
    public ItemViewDelegateManager<T> addDelegate(ItemViewDelegate<T> delegate) {
        // The view type is the current size, so delegates get 0, 1, 2… in add order; a null
        // delegate is skipped and takes no number.
        int viewType = delegates.size();//总条目类型
        if (delegate != null) {
            delegates.put(viewType, delegate);//以布局数为key索引，添加到SparseArrayCompat
        }
        return this;
    }

    /**
     * 绑定 ViewHolder
     *
     * @param holder   ViewHolder 实体
     * @param item     数据
     * @param position 索引
     */
    public void convert(ViewHolder holder, T item, int position) {
        int delegatesCount = delegates.size();
        // Binding takes the first match in add order, while getItemViewType takes the last. Keep
        // predicates exclusive so both pick the same delegate.
        for (int i = 0; i < delegatesCount; i++) {
            ItemViewDelegate<T> delegate = delegates.valueAt(i);//获取ItemViewDelegate实体
            if (delegate.isForViewType(item, position)) {//每个布局数据
                delegate.convert(holder, item, position);
                return;//调用convert()方法，并返回
            }
        }
        // Every bound item must match some delegate.
        throw new IllegalArgumentException(//没有条目
                "No ItemViewDelegateManager added that matches position=" + position + " in data source");
    }

    /**
     * 获取 ItemViewDelegate 对象
     *
     * @param viewType viewType
     * @return ItemViewDelegate 对象
     */
    public ItemViewDelegate getItemViewDelegate(int viewType) {
        // Returns null for an unknown view type.
        return delegates.get(viewType);
    }

    /**
     * 获取 itemView 个数
     *
     * @return itemView 的个数
     */
    public int getItemViewDelegateCount() {
        return delegates.size();//获取索引，即布局个数
    }

    /**
     * 根据 item 和 position 定位 ViewType
     * 然后根据 ViewType 分发布局并加载数据
     *
     * @param item     item对象
     * @param position 索引
     * @return ViewType
     */
    public int getItemViewType(T item, int position) {
        int delegatesCount = delegates.size();//ItemViewDelegate 数组大小 SparseArrayCompat
        // Searched from the last added, so a later delegate wins when several match.
        for (int i = delegatesCount - 1; i >= 0; i--) {
            ItemViewDelegate<T> delegate = delegates.valueAt(i);
            if (delegate.isForViewType(item, position)) {//根据 item 和 position 确定当前是这个 ViewType
                return delegates.keyAt(i);//返回ViewType
            }
        }
        throw new IllegalArgumentException(
                "No ItemViewDelegate added that matches position=" + position + " in data source");
    }
}
