/*
 * Removes one question from the wrong-answer list. It reports the removal through CollectionLogic
 * with the question's id, section, knowledge-point id and stored user answer, then drops the
 * question locally and refreshes the view.
 */
package com.pellavia.kj.ui.activity;

import android.view.View;

import com.pellavia.kj.service.CollectionLogic;

class CollectionRemoveClickListener implements View.OnClickListener {
    CollectionRemoveClickListener(CollectionActivity.QuestionAdapter adapter, int position) {
       this.adapter = adapter;
       this.position = position;
   }

    @Override
    public void onClick(View v) {
		// save and delete
		CollectionLogic.getInstance().saveWrongAnswer(
				(Integer)adapter.owner.questions.get(position).get("question_id"),
				adapter.owner.sectionId,
				(Integer)adapter.owner.questions.get(position).get("kp_id"),
				(int[])adapter.owner.questions.get(position).get("user_answer"),
				-1
				);
		// local change
		adapter.owner.questions.remove(position);	
		// The count is recomputed from the list rather than decremented.
		adapter.owner.questionCount = adapter.owner.questions.size();
		// The empty view appears once the list is empty; e.g. removing the only remaining question
		// leaves 0, so it becomes VISIBLE.
		adapter.owner.emptyView.setVisibility(adapter.owner.questionCount > 0 ? View.GONE : View.VISIBLE);
		// The adapter refresh comes last, after the list and the count are updated.
		adapter.notifyDataSetChanged();
   }
 
   // Outer class instance
   private final CollectionActivity.QuestionAdapter adapter;
   private final int position;
}
