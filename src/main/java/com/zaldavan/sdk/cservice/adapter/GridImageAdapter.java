/*
 * Backs the picture grid with a list of content Uris, and each cell decodes its picture from the
 * Uri when drawn. A delete calls the listener with the position and then removes that Uri, which
 * shifts later positions down by one.
 */
package com.zaldavan.sdk.cservice.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.zaldavan.sdk.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * The pictures attached to a question; each has a delete control that tells the listener its
 * position before the picture is taken out.
 */
public class GridImageAdapter extends ArrayAdapter<Uri> {
    /**
     * Must be set before a delete is tapped, since the click calls it without a null check.
     */
    private picDeleteListener listener;

    public GridImageAdapter(Context context) {
        super(context, R.layout.css_item_pic);
    }

    public void setPicDeleteListener(picDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View item = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.css_item_pic, parent, false);
        ImageView image = item.findViewById(R.id.css_pic);
        try {
            // The full picture is decoded again every time the cell is drawn, and an unreadable
            // Uri leaves the cell empty.
            InputStream in = getContext().getContentResolver().openInputStream(getItem(position));
            image.setImageBitmap(BitmapFactory.decodeStream(in));
            in.close();
        } catch (IOException e) {
            image.setImageDrawable(null);
        }
        item.findViewById(R.id.css_pic_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs first, so the position still points at the picture being
                // removed.
                listener.deleted(position);
                remove(getItem(position));
            }
        });
        return item;
    }

    public interface picDeleteListener {
        void deleted(int position);
    }
}
