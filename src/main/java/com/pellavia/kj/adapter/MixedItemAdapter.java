/*
 * Lets one ListView show rows of different kinds: each ListItem reports its own view type and
 * builds its own view, and the adapter only forwards position lookups to the list it was given.
 */
package com.pellavia.kj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapts a list of ListItem rows; each row's view type is an ItemType ordinal.
 */
public class MixedItemAdapter extends BaseAdapter {

    public enum ItemType {
        HEADER_ITEM, SECTION_ITEM, MESSAGE_ITEM, OTHER_ITEM, UNIT_EXAM_HEADER, UNIT_EXERCISE_ITEM
    }

    private final LayoutInflater inflater;
    private final List<ListItem> items;

    public MixedItemAdapter(Context context, LayoutInflater inflater, List<ListItem> items) {
        this.inflater = inflater;
        this.items = items;
    }

    @Override
    public int getViewTypeCount() {
        // One recycling pool per ItemType constant, so each row's getViewType must fall in 0 to 5.
        return ItemType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView comes from the pool of this row's type, so the row may reuse it.
        return items.get(position).getView(inflater, convertView, position);
    }
}
