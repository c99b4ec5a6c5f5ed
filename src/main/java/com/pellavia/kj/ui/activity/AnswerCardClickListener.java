/*
 * Click handler that opens AnswerCardActivity for the current section, passing the activity's
 * sectionId and unitName as extras.
 */
package com.pellavia.kj.ui.activity;

import android.content.Intent;
import android.view.View;

class AnswerCardClickListener implements View.OnClickListener {
    AnswerCardClickListener(BrushQuestionActivity activity) {
       this.activity = activity;
   }

    @Override
    public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("sectionId", activity.sectionId); 
		intent.putExtra("unit_name", activity.unitName); 	
		intent.setClass(activity.context, AnswerCardActivity.class);
    	// Started for a result with request code 0 so the answer card can return data to
    	// BrushQuestionActivity.
    	activity.startActivityForResult(intent, 0);
   }
 
   // Outer class instance
   private final BrushQuestionActivity activity;
}
