package com.pellavia.kj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapts the question rows of a paper; each row's view type is a SelectionMode ordinal.
 */
public class SelectionAdapter extends BaseAdapter {

    public enum SelectionMode {
        CHOICE_MODE_SINGLE_ITEM, CHOICE_MODE_MULTIPLE_ITEM
    }

    private final LayoutInflater inflater;
    private final List<ListItem> items;

    public SelectionAdapter(Context context, LayoutInflater inflater, List<ListItem> items) {
        this.inflater = inflater;
        this.items = items;
    }

    @Override
    public int getViewTypeCount() {
        return SelectionMode.values().length;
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
        return items.get(position).getView(inflater, convertView, position);
    }
}
