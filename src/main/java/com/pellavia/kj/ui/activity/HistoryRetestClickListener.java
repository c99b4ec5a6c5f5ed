/*
 * Click handler that starts a retest through HistroyReportActivity's startRetest.
 */
package com.pellavia.kj.ui.activity;

import android.view.View;

class HistoryRetestClickListener implements View.OnClickListener {
    HistoryRetestClickListener(HistroyReportActivity activity) {
       this.activity = activity;
   }

    @Override
    public void onClick(View v) {
		activity.startRetest();
   }
 
   // Outer class instance
   private final HistroyReportActivity activity;
}
