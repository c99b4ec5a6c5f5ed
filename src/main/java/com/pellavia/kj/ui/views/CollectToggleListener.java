/*
 * Handles clicks on a question's favourite toggle. Each click flips the CheckedTextView and swaps
 * its label. It stores the new state, 1 or 0, under "collection" in the question's data map. It
 * then passes questionId, that state, chapterId and kp_id to CollectionLogic.saveCollection.
 */
package com.pellavia.kj.ui.views;

import android.view.View;
import android.widget.CheckedTextView;

import com.pellavia.kj.service.CollectionLogic;

class CollectToggleListener implements View.OnClickListener {
    final MultiChoiceQuestionItem question;

    CollectToggleListener(MultiChoiceQuestionItem questionItem) {
        this.question = questionItem;
    }

    @Override
    public void onClick(View view) {
        // The clicked view must be a CheckedTextView. Its state before the click picks the branch,
        // so a checked view turns unchecked and state 0 is saved.
        if (((CheckedTextView) view).isChecked()) {
            ((CheckedTextView) view).setChecked(false);
            ((CheckedTextView) view).setText("收藏");
            question.data.put("collection", 0);
            // questionId, chapterId and kp_id are each cast to Integer, so the map must hold
            // Integer values under those keys.
            CollectionLogic.getInstance().saveCollection(
                    (Integer) question.data.get("questionId"),
                    0,
                    (Integer) question.data.get("chapterId"),
                    (Integer) question.data.get("kp_id"));
        } else {
            ((CheckedTextView) view).setChecked(true);
            ((CheckedTextView) view).setText("取消收藏");
            question.data.put("collection", 1);
            CollectionLogic.getInstance().saveCollection(
                    (Integer) question.data.get("questionId"),
                    1,
                    (Integer) question.data.get("chapterId"),
                    (Integer) question.data.get("kp_id"));
        }
    }
}
