package com.pellavia.kj.ui.activity;

import android.view.View;
import android.widget.CheckedTextView;

class CollectionWrongTabClickListener implements View.OnClickListener {
    CollectionWrongTabClickListener(CollectionActivity activity, CheckedTextView first, CheckedTextView second) {
       this.activity = activity;
       this.firstTab = first;
       this.secondTab = second;
   }

    @Override
    public void onClick(View v) {
		// wrongMode is set before loadQuestions runs. The first tab is checked and the second
		// cleared.
		activity.wrongMode = true;
		firstTab.setChecked(true);
		secondTab.setChecked(false);
		activity.loadQuestions();	
   }
 
   // Outer class instance
   private final CollectionActivity activity;
   private final CheckedTextView firstTab;
   private final CheckedTextView secondTab;
}
