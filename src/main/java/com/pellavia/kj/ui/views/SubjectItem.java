/*
 * Holds a subject's name, subtitle, download state and pending update count, and draws the row in
 * the mixed sidebar list. The setters let the list change state before the next redraw.
 */
package com.pellavia.kj.ui.views;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavia.kj.adapter.ListItem;
import com.pellavia.kj.adapter.MixedItemAdapter.ItemType;
import com.pellavia.kuaiji.jichu.R;

/**
 * Sidebar row for one subject, with an icon that reflects download and update state.
 */
public class SubjectItem implements ListItem {
    private String name;
    private String subtitle;
    /**
     * 0 means not downloaded; any other value counts as downloaded.
     */
    private int downloadState;
    private int updateCount;

    public SubjectItem(String name, String subtitle, int downloadState, int updateCount) {
            super();
        this.name = name;
        this.subtitle = subtitle;
        this.downloadState = downloadState;
        this.updateCount = updateCount;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public void setUpdateCount(int updateCount) {
        this.updateCount = updateCount;
    }

    @Override
    public int getViewType() {
        return ItemType.SECTION_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, int position) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sliding_section_item, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_section)).setText(name);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.imgview_book);
        // Not being downloaded takes precedence over pending updates, so state 0 with 3 updates
        // still shows the undownloaded icon. A downloaded subject with a count above 0 shows the
        // update icon; otherwise the normal icon is shown.
        if (downloadState == 0) {
            imageView.setImageResource(R.drawable.undownloadbook);
        } else if (updateCount > 0) {
            imageView.setImageResource(R.drawable.btn_update_pack);
        } else {
            imageView.setImageResource(R.drawable.ic_sliding_section_item);
        }

        return convertView;
    }

    public String getName() {
        return name;
    }
}
