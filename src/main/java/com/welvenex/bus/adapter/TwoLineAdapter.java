/*
 * Base for the app's RecyclerView lists. Each row is the platform's two-line item on the item
 * colour, filled from getLines, and each tap is passed to onItemClick.
 */
package com.welvenex.bus.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A list of two-line rows on the item colour; subclasses give each row's lines and its tap.
 */
abstract class TwoLineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int itemColor;

    TwoLineAdapter(int itemColor) {
        this.itemColor = itemColor;
    }

    abstract String[] getLines(int position);

    /**
     * Does nothing unless a subclass overrides it.
     */
    void onItemClick(int position) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        view.setBackgroundColor(itemColor);
        // An empty anonymous subclass is needed because ViewHolder is abstract.
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not at bind time, so it stays correct
                // after items move. It can be NO_POSITION (-1) while a change is pending.
                onItemClick(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getLines must return at least two entries: index 0 fills text1 and index 1 fills text2.
        String[] lines = getLines(position);
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(lines[0]);
        ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(lines[1]);
    }
}
