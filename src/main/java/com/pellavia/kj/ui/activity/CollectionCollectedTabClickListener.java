package com.pellavia.kj.ui.activity;

import android.view.View;
import android.widget.CheckedTextView;

class CollectionCollectedTabClickListener implements View.OnClickListener {
    CollectionCollectedTabClickListener(CollectionActivity activity, CheckedTextView first, CheckedTextView second) {
       this.activity = activity;
       this.firstTab = first;
       this.secondTab = second;
   }

    @Override
    public void onClick(View v) {
		// wrongMode is cleared before loadQuestions runs. The second tab is checked and the
		// first cleared.
		activity.wrongMode = false;
		firstTab.setChecked(false);
		secondTab.setChecked(true);
		activity.loadQuestions();		
   }
 
   // Outer class instance
   private final CollectionActivity activity;
   private final CheckedTextView firstTab;
   private final CheckedTextView secondTab;
}
