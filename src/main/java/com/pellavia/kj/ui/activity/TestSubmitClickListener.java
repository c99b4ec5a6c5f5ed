/*
 * On a submit click, creates and runs a new SubmitConfirmTask, an inner task of the test activity.
 */
package com.pellavia.kj.ui.activity;

import android.view.View;

class TestSubmitClickListener implements View.OnClickListener {
    final TestActivity activity;

    TestSubmitClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.new SubmitConfirmTask().execute();
    }
}
