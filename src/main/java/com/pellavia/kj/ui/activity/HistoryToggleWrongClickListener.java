package com.pellavia.kj.ui.activity;

import android.view.View;
import android.widget.CheckedTextView;

class HistoryToggleWrongClickListener implements View.OnClickListener {
    HistoryToggleWrongClickListener(HistroyReportActivity activity, CheckedTextView wrongToggle) {
       this.activity = activity;
       this.toggleView = wrongToggle;
   }

    @Override
    public void onClick(View v) {
		// The label names the mode the next click switches to, so it is chosen from showAll before
		// showAll flips. A new LoadExerciseTask then runs with the new value.
		if(!activity.showAll)
			toggleView.setText("只看错题");
		else
			toggleView.setText("查看全部");
		activity.showAll = !activity.showAll;
		toggleView.setChecked(toggleView.isChecked() ? false : true);
		
		HistroyReportActivity.LoadExerciseTask task = activity.new LoadExerciseTask();
		task.execute();
   }
 
   // Outer class instance
   private final HistroyReportActivity activity;
   private final CheckedTextView toggleView;
}
