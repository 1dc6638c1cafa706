/*
 * Shows a list of LoadOptions in a RecyclerView and forwards each row tap to one listener. Items
 * without a path get a title-only layout and the others a full row. DebugBaseViewHolder.bind fills
 * each row. setItems swaps in a new list, while refresh only redraws after items were changed in
 * place.
 */
package com.bridania.atp.activity.debug.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bridania.atp.R;

import java.util.ArrayList;
import java.util.List;

import app.config.LoadOptions;

/**
 * The debug screen's list: section headers (rows with a title alone) and rows that report their
 * taps to the listener with their position.
 */
public class DebugRecyclerAdapter extends RecyclerView.Adapter<DebugBaseViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(DebugBaseViewHolder holder, int position);
    }

    private final LayoutInflater inflater;
    private List<LoadOptions> items = new ArrayList<>();
    private OnItemClickListener listener;

    public DebugRecyclerAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List<LoadOptions> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Shows the rows' changed values. */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The layout resource id serves as the view type, so onCreateViewHolder can inflate
        // viewType directly.
        return items.get(position).path == null ? R.layout.debug_item_title_layout : R.layout.debug_item_normal_layout;
    }

    @Override
    public DebugBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DebugBaseViewHolder holder = new DebugBaseViewHolder(inflater.inflate(viewType, parent, false));
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at tap time, so it follows later list changes; it can be
                // NO_POSITION (-1) when the holder has no current position.
                listener.onItemClick(holder, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(DebugBaseViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
