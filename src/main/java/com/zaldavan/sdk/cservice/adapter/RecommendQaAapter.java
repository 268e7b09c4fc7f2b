/*
 * Adds a click on each row to the FAQ title list. bindData swaps the whole list for a new search
 * result, and a row's click passes its position and FaqItem to the listener.
 */
package com.zaldavan.sdk.cservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zaldavan.sdk.cservice.data.FaqItem;

import java.util.ArrayList;
import java.util.List;

/**
 * FAQs that match the text being written; a tap hands the FAQ to the listener.
 */
public class RecommendQaAapter extends SimpleTextGridViewAdapter {
    private final RecommendQAItemClickListener listener;

    public RecommendQaAapter(Context context, RecommendQAItemClickListener listener) {
        // Starts empty; rows appear only after bindData.
        super(context, new ArrayList<FaqItem>());
        this.listener = listener;
    }

    public void bindData(List<FaqItem> data) {
        // Because the list is cleared first, an empty result leaves no rows rather than the
        // previous search's.
        clear();
        addAll(data);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position, getItem(position));
            }
        });
        return view;
    }

    public interface RecommendQAItemClickListener {
        void onItemClick(int position, FaqItem itemData);
    }
}
