/*
 * Renders a section header row in a mixed sidebar list, reusing the recycled view when one is
 * given.
 */
package com.pellavia.kj.ui.views;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pellavia.kj.adapter.ListItem;
import com.pellavia.kj.adapter.MixedItemAdapter.ItemType;
import com.pellavia.kuaiji.jichu.R;

public class HeaderItem implements ListItem {
    private String title;

    public HeaderItem(String title) {
            super();
        this.title = title;
    }

    @Override
    public int getViewType() {
        return ItemType.HEADER_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, int position) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sliding_header_item, null);
        }
        // One specific title gets the account background and an empty text, so that header shows
        // no label. Every other title is drawn as text over the subject background. Both branches
        // set text and background, because a recycled view may still carry the other style.
        if ("个人中心".equals(title)) {
            ((TextView) convertView.findViewById(R.id.tv_header)).setText("");
            convertView.setBackgroundResource(R.drawable.sliding_section_account_item_bg);
        } else {
            convertView.setBackgroundResource(R.drawable.sliding_subject_item);
            ((TextView) convertView.findViewById(R.id.tv_header)).setText(title);
        }
        return convertView;
    }
}
