/*
 * Shows or hides a question's explanation layout in the collection list. The layout's visibility
 * decides the direction; the toggle's text and check state follow, and the choice is written to
 * the question's map under parseFlag.
 */
package com.pellavia.kj.ui.activity;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.pellavia.kuaiji.jichu.R;

class CollectionParseToggleListener implements View.OnClickListener {
    CollectionParseToggleListener(CollectionActivity.QuestionAdapter adapter, LinearLayout layout, CheckedTextView parse, int position) {
       this.adapter = adapter;
       this.layout = layout;
       this.parseView = parse;
       this.position = position;
   }

    @Override
    public void onClick(View v) {
		// GONE means collapsed, so this click expands; VISIBLE or INVISIBLE collapse instead.
		if(layout.getVisibility() == View.GONE) {
			layout.setVisibility(View.VISIBLE);
			parseView.setText(adapter.owner.getResources().getString(R.string.shouqiparse));
			parseView.setChecked(true);
			// parseFlag 1 records the expanded state; the other branch stores 0 for collapsed.
			adapter.owner.questions.get(position).put("parseFlag", 1);
		}
		else {
			layout.setVisibility(View.GONE);
			// The text goes back to the expand label from the resources.
			parseView.setText(adapter.owner.getResources().getString(R.string.parse));
			parseView.setChecked(false);
			adapter.owner.questions.get(position).put("parseFlag", 0);
		}
   }
 
   // Outer class instance
   private final CollectionActivity.QuestionAdapter adapter;
   private final CheckedTextView parseView;
   private final LinearLayout layout;
   private final int position;
}
