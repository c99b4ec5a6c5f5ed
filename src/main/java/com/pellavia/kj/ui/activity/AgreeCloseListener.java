/*
 * Closes the agreement screen by finishing its AgreeActivity when the bound view is clicked.
 */
package com.pellavia.kj.ui.activity;

import android.view.View;

class AgreeCloseListener implements View.OnClickListener {
    final AgreeActivity activity;

    AgreeCloseListener(AgreeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
