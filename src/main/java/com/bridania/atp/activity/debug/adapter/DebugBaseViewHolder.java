package com.bridania.atp.activity.debug.adapter;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.LoadOptions;

/**
 * A row of the debug list: its title, the value under it and, for a switch row, the switch. A
 * section header has only the title.
 */
public class DebugBaseViewHolder extends RecyclerView.ViewHolder {

    public DebugBaseViewHolder(View itemView) {
        super(itemView);
    }

    void bind(LoadOptions item) {
        ((TextView) itemView.findViewById(android.R.id.title)).setText(item.name);
        TextView value = itemView.findViewById(android.R.id.summary);
        if (value != null) {
            value.setText(item.path);
            CompoundButton check = itemView.findViewById(android.R.id.checkbox);
            check.setVisibility(item.checkable ? View.VISIBLE : View.GONE);
            check.setChecked(item.visible);
        }
        itemView.setEnabled(item.cacheEnabled);
        itemView.setAlpha(item.cacheEnabled ? 1f : 0.4f);
    }
}
