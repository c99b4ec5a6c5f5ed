/*
 * Opens a key point from the section list in ReadActiviy. A click first records the item as the
 * section's last read position. It then copies the key point's fields, plus the parent and section
 * ids, into the intent.
 */
package com.pellavia.kj.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pellavia.kj.core.AppSession;

class SectionItemClickListener implements AdapterView.OnItemClickListener {
	final SectionListActivity activity;

	SectionItemClickListener(SectionListActivity sectionListActivity) {
		activity = sectionListActivity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position 0 is the list header
		if (position != 0) {
            // Positions are shifted by the header, so position 1 saves 0 and reads keyPoints index
            // 0. The shifted index must be below the size of keyPoints.
            AppSession.getInstance().getUserInfo().saveLastReadPosition(activity.sectionId, position - 1);

            Intent intent = new Intent();
            intent.putExtra("important_point", activity.keyPoints.get(position - 1)
                            .getImportant());
            intent.putExtra("definition", activity.keyPoints.get(position - 1)
                            .getExplain());
            intent.putExtra("detail", activity.keyPoints.get(position - 1).getDetail());
            intent.putExtra("kp_id", activity.keyPoints.get(position - 1).getKp_id());
            intent.putExtra("grasp", activity.keyPoints.get(position - 1).getIs_grasp());
            intent.putExtra("kp_content", activity.keyPoints.get(position - 1).getKp_content());
            // The keys mix styles, such as parent_id and sectionId, so the reading screen must
            // read these exact names.
            intent.putExtra("parent_id", activity.parentId);
            intent.putExtra("sectionId", activity.sectionId);
            intent.putExtra("kp_content", activity.keyPoints.get(position - 1)
                    .getKp_content());
            intent.setClass(activity.context, ReadActiviy.class);
            activity.startActivity(intent);
		}
	}
}
