package com.pellavia.kj.adapter;

import android.view.LayoutInflater;
import android.view.View;

/**
 * One row of a list that mixes row kinds; the row builds its own view.
 */
public interface ListItem {
    int getViewType();

    View getView(LayoutInflater inflater, View convertView, int position);
}
