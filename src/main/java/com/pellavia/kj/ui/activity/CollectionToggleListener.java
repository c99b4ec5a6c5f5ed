/*
 * Toggles whether the current question is collected when its checked text view is clicked. It
 * saves the new state through CollectionLogic, then flips the view's check mark and label and
 * copies the state into the activity's questionData map.
 */
package com.pellavia.kj.ui.activity;

import android.view.View;
import android.widget.CheckedTextView;

import com.pellavia.kj.service.CollectionLogic;

class CollectionToggleListener implements View.OnClickListener {
	final QuestionActivity activity;

	CollectionToggleListener(QuestionActivity questionActivity) {
		activity = questionActivity;
	}

	public void onClick(View v) {
		CheckedTextView collectionView = (CheckedTextView) v;
		// Checked means the question is already collected, so a click saves 0 to remove it. The
		// values under question_id and kp_id must be Integers, or the casts throw.
		if (collectionView.isChecked()) {
			CollectionLogic.getInstance().saveCollection(
					(Integer) activity.questionData.get("question_id"), 0,
					activity.parentId, (Integer) activity.questionData.get("kp_id"));
			collectionView.setChecked(false);
			collectionView.setText("收藏");
			activity.questionData.put("is_collection", 0);
		} else {

			CollectionLogic.getInstance().saveCollection(
					(Integer) activity.questionData.get("question_id"), 1,
					activity.parentId, (Integer) activity.questionData.get("kp_id"));
			collectionView.setChecked(true);
			activity.questionData.put("is_collection", 1);

			collectionView.setText("取消收藏");
	
		}
	}
}
