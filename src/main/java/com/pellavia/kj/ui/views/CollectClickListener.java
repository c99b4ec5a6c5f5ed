/*
 * Toggles whether a question is saved when its save link is tapped. It flips the check mark and
 * label, writes the new flag into the owning QuestionItem's data map and persists it through
 * CollectionLogic. Keeping the map in step matters because QuestionItem.getView rebuilds the link
 * from the "collection" value.
 */
package com.pellavia.kj.ui.views;

import android.view.View;
import android.widget.CheckedTextView;

import com.pellavia.kj.service.CollectionLogic;

class CollectClickListener implements View.OnClickListener {

    final QuestionItem owner;

    CollectClickListener(QuestionItem item) {
        owner = item;
    }

    public void onClick(View view) {
        // The current checked state decides the direction, so a saved question is stored as 0 and
        // an unsaved one as 1.
        if (((CheckedTextView) view).isChecked()) {
            ((CheckedTextView) view).setChecked(false);
            ((CheckedTextView) view).setText("收藏");
            owner.data.put("collection", 0);
            CollectionLogic.getInstance().saveCollection((Integer) owner.data.get("questionId"), 0, (Integer) owner.data.get("chapterId"), (Integer) owner.data.get("kp_id"));
        } else {
            ((CheckedTextView) view).setChecked(true);
            ((CheckedTextView) view).setText("取消收藏");
            owner.data.put("collection", 1);
            CollectionLogic.getInstance().saveCollection((Integer) owner.data.get("questionId"), 1, (Integer) owner.data.get("chapterId"), (Integer) owner.data.get("kp_id"));
        }
    }

}
