package com.pellavia.kj.ui.activity;

import android.view.View;

class TestAnalysisClickListener implements View.OnClickListener {
    final TestActivity activity;

    TestAnalysisClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.new SubmitConfirmTask().execute();
    }
}
