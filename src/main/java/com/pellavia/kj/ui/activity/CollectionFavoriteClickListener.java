/*
 * Toggles whether one question in the collection list is collected. The row's current checked
 * state picks the direction, the change is sent through CollectionLogic, and then the view and the
 * question's local map are updated to match.
 */
package com.pellavia.kj.ui.activity;

import android.view.View;
import android.widget.CheckedTextView;

import com.pellavia.kj.service.CollectionLogic;

class CollectionFavoriteClickListener implements View.OnClickListener {
    /**
     * position indexes the owner's questions list and is fixed when the row's listener is built.
     */
    CollectionFavoriteClickListener(CollectionActivity.QuestionAdapter adapter, int position) {
       this.adapter = adapter;
       this.position = position;
   }

    @Override
    public void onClick(View v) {
		CheckedTextView favorite = (CheckedTextView)v;
		// Checked means already collected, so this click removes it with flag 0; unchecked adds it
		// with flag 1.
		if(favorite.isChecked()) {
			// remove
			CollectionLogic.getInstance().saveCollection(
					(Integer)adapter.owner.questions.get(position).get("question_id"),
					0,
					adapter.owner.sectionId, 
					(Integer)adapter.owner.questions.get(position).get("kp_id")
					);
			// The label switches to "collect" after the removal, and is_collection is set to 0 so
			// the local data agrees with the view.
			favorite.setChecked(false);
			favorite.setText("收藏");
			// change local data
			adapter.owner.questions.get(position).put("is_collection", 0);
		}
		else {
			// add
			CollectionLogic.getInstance().saveCollection(
					(Integer)adapter.owner.questions.get(position).get("question_id"),
					1,
					adapter.owner.sectionId, 
					(Integer)adapter.owner.questions.get(position).get("kp_id")
					);
			// The label switches to "remove from collection", and is_collection becomes 1.
			favorite.setChecked(true);
			favorite.setText("取消收藏");
			// change local data
			adapter.owner.questions.get(position).put("is_collection", 1);
		}
   }
 
   // Outer class instance
   private final CollectionActivity.QuestionAdapter adapter;
   private final int position;
}
