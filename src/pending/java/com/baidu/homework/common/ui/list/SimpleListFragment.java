/*
 * Builds a fragment whose whole view is a pull-to-refresh list inside a FrameLayout, with
 * subclasses supplying layouts, holders, binding, view types and data loading. The inner adapter
 * forwards its callbacks to those abstract methods and reads rows from the shared items list.
 * onCreateView creates listView before initList, which wires adapter and listener, sets the load
 * mode and starts the first load. Later list updates come back through onUpdate to loadData.
 */
package com.baidu.homework.common.ui.list;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import adapter.ViewHolderAdapter;
import com.baidu.homework.activity.live.base.BaseFragment;
import com.dradenor.lib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 简单列表
 */
public abstract class SimpleListFragment<ItemType, HolderType extends ViewHolderAdapter.ViewHolder>
        extends BaseFragment
        implements ListPullView.OnUpdateListener {

    /**
     * The adapter reads its row count and each row from this list on every call.
     */
    public List<ItemType> items = new ArrayList<>();

    public ViewHolderAdapter<ItemType, HolderType> adapter;

    public ListPullView listView;

    public abstract int getLoadMode();

    public abstract int[] getLayoutIds();

    public abstract void bindItem(int layoutId, HolderType viewHolder, ItemType item);

    public abstract HolderType createViewHolder(View convertView, int layoutId);

    public abstract int getItemViewType2(int position);

    /**
     * The anonymous subclass runs the base refresh first, then calls onListRefresh with this view
     * and the manual flag.
     */
    public ListPullView createListView() {
        return new ListPullView(getActivity()) {
            @Override
            public void refresh(boolean manual, boolean showMinHint, boolean isScrollBottom) {
                super.refresh(manual, showMinHint, isScrollBottom);
                onListRefresh(this, manual);
            }
        };
    }

    /**
     * Empty hook that subclasses override to react after each refresh of the view from
     * createListView.
     */
    public void onListRefresh(ListPullView listPullView, boolean manual) {
    }

    /**
     * Bridges ViewHolderAdapter callbacks to the fragment's abstract methods, so subclasses never
     * extend the adapter themselves.
     */
    public class SimpleListAdapter extends ViewHolderAdapter<ItemType, HolderType> {

        public SimpleListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        /**
         * initList passes its int[] here as a single vararg element.
         */
        public SimpleListAdapter(Context context, int[]... layoutIdses) {
            super(context, layoutIdses);
        }

        @Override
        public void bindView(int layoutId, HolderType vh, ItemType item) {
            bindItem(layoutId, vh, item);
        }

        @Override
        public HolderType createHolder(View convertView, int layoutId) {
            return createViewHolder(convertView, layoutId);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public ItemType getItem(int position) {
            return getItemAt(position);
        }

        @Override
        public int getItemViewType(int position) {
            return getItemViewType2(position);
        }
    }

    /**
     * Returns null for out-of-range positions instead of throwing, e.g. -1, or 3 when items holds
     * 3 entries.
     */
    public ItemType getItemAt(int position) {
        return position >=0 && position < items.size() ? items.get(position) : null;
    }

    public abstract void loadData(boolean isPullDown);

    /**
     * Requires listView to exist already, because the adapter and listener are set on it.
     */
    public void initList() {
        int[] layoutIds = getLayoutIds();
        // A single id such as {a} uses the one-layout constructor; any other length, zero
        // included, passes the whole array.
        if (layoutIds.length == 1) {
            adapter = new SimpleListAdapter(getActivity(), layoutIds[0]);
        } else {
            adapter = new SimpleListAdapter(getActivity(), layoutIds);
        }
        listView.getListView().setAdapter(adapter);
        listView.setOnUpdateListener(this);
        listView.prepareLoad(getLoadMode());
        // The first load passes false, like an update that is not a pull-down.
        loadData(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout fl = new FrameLayout(getActivity());
        listView = createListView();
        fl.addView(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initList();
        fl.setBackgroundColor(getActivity().getResources().getColor(R.color.skin_bg_1));
        return fl;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Each update from the list view reaches loadData with the view's pull-down flag.
     */
    @Override
    public void onUpdate(boolean isPullDown) {
        loadData(isPullDown);
    }

}
