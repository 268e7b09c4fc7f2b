/*
 * Renders each type through ArrayAdapter's own TextView and keeps the chosen index in the adapter.
 * When the index changes, all cells are redrawn so that only that one is activated.
 */
package com.zaldavan.sdk.cservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zaldavan.sdk.R;
import com.zaldavan.sdk.cservice.data.FaqTypeItem;

import java.util.List;

/**
 * The question types by name in the device's language; the selected one is marked, and a tap
 * selects it and tells the listener.
 */
public class CssTextGridViewAdapter extends ArrayAdapter<FaqTypeItem> {
    /**
     * Index of the activated cell; a value outside the list activates none.
     */
    private int selected;
    private final GridViewItemClickListener listener;

    public CssTextGridViewAdapter(Context context, int selected, List<FaqTypeItem> types, GridViewItemClickListener listener) {
        super(context, R.layout.css_item_type, types);
        this.selected = selected;
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // ArrayAdapter inflates css_item_type or reuses convertView, and the cast needs that
        // layout's root to be a TextView.
        TextView tv = (TextView) super.getView(position, convertView, parent);
        tv.setText(getItem(position).getNameByLanguage(getContext()));
        tv.setActivated(position == selected);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index changes and the grid redraws before the listener runs, so the listener
                // already sees the new selection.
                selected = position;
                notifyDataSetChanged();
                listener.onGridItemClick(position);
            }
        });
        return tv;
    }

    public interface GridViewItemClickListener {
        void onGridItemClick(int position);
    }
}
