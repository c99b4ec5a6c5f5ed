/*
 * Each click starts a new ExitConfirmTask on the TestActivity, so repeated clicks start several
 * tasks.
 */
package com.pellavia.kj.ui.activity;

import android.view.View;

class TestExitClickListener implements View.OnClickListener {
    final TestActivity activity;

    TestExitClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.new ExitConfirmTask().execute();
    }
}
