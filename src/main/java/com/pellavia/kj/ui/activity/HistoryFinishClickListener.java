/*
 * Click handler that finishes HistroyReportActivity.
 */
package com.pellavia.kj.ui.activity;

import android.view.View;

class HistoryFinishClickListener implements View.OnClickListener {
    HistoryFinishClickListener(HistroyReportActivity activity) {
       this.activity = activity;
   }

    @Override
    public void onClick(View v) {
		activity.finish();
   }
 
   // Outer class instance
   private final HistroyReportActivity activity;
}
