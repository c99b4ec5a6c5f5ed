package com.pellavia.kj.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.List;

/**
 * Adapts the question rows of a paper; each row's view type is a SelectionMode ordinal.
 */
public class SelectionAdapter extends MixedItemAdapter {

    public enum SelectionMode {
        CHOICE_MODE_SINGLE_ITEM, CHOICE_MODE_MULTIPLE_ITEM
    }

    public SelectionAdapter(Context context, LayoutInflater inflater, List<ListItem> items) {
        super(context, inflater, items);
    }

    @Override
    public int getViewTypeCount() {
        return SelectionMode.values().length;
    }
}
