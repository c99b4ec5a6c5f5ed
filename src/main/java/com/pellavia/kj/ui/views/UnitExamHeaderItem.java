/*
 * Draws the header row above a unit's past-exam list, showing how many exam sets it holds. It
 * supplies a one-character marker through getPositionText.
 */
package com.pellavia.kj.ui.views;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pellavia.kj.adapter.ListItem;
import com.pellavia.kj.adapter.MixedItemAdapter.ItemType;
import com.pellavia.kj.adapter.PositionedItem;
import com.pellavia.kuaiji.jichu.R;

public class UnitExamHeaderItem implements ListItem, PositionedItem {
    private int examSetCount = 0;

    public UnitExamHeaderItem(int examSetCount) {
        super();
        this.examSetCount = examSetCount;
    }

    @Override
    public String getPositionText() {
        // Returns the same fixed character whatever the position.
        return "模";
    }

    @Override
    public int getViewType() {
        return ItemType.UNIT_EXAM_HEADER.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, int position) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_unit_exam_header_item, null);
        }
        TextView countView = (TextView) convertView.findViewById(R.id.tv_section);
        // The count is inserted between fixed text as given, so a count of 0 is shown as 0.
        countView.setText("包含" + examSetCount + "套真题");
        return convertView;
    }

}
