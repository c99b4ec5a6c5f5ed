/*
 * Closes the plan list screen by finishing its TaoCanActivity when the bound view is clicked.
 */
package com.pellavia.kj.ui.activity;

import android.view.View;

class TaoCanCloseClickListener implements View.OnClickListener {
    final TaoCanActivity activity;

    TaoCanCloseClickListener(TaoCanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
