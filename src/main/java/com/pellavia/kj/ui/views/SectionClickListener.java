/*
 * On tap, marks the tapped section as current in its SectionItem. It then opens
 * SectionListActivity with the section's parent id, id, unit name, subject id and sort index,
 * expecting a result under request code 100.
 */
package com.pellavia.kj.ui.views;

import android.content.Intent;
import android.view.View;

import com.pellavia.kj.ui.activity.MainActivity;
import com.pellavia.kj.ui.activity.SectionListActivity;

class SectionClickListener implements View.OnClickListener {
    final SectionItem owner;
    private final int position;

    SectionClickListener(SectionItem item, int position) {
        owner = item;
        this.position = position;
    }

    public void onClick(View view) {
        owner.markCurrent(position);
        Intent intent = new Intent();
        intent.putExtra("parent_id", owner.parentId);
        intent.putExtra("sectionId", owner.sectionId);
        intent.putExtra("unit_name", owner.unitName);
        intent.putExtra("subjectid", owner.subjectId);
        intent.putExtra("sort", owner.sortIndex);
        // The launch below casts the owner's context to MainActivity, so it must be one.
        intent.setClass(owner.context, SectionListActivity.class);
        ((MainActivity) owner.context).startActivityForResult(intent, 100);
    }
}
