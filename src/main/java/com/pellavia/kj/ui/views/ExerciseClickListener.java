/*
 * Handles a tap on a past-exam row. When the session user's profile reports version code 0, it
 * shows a prompt toast and opens the WebViewUpdate activity instead of the exam; otherwise it asks
 * the owning UnitExerciseItem to start the exam.
 */
package com.pellavia.kj.ui.views;

import android.content.Intent;
import android.view.View;

import com.pellavia.kj.core.AppSession;
import com.pellavia.kj.ui.activity.WebViewUpdate;
import com.pellavia.kj.util.CommonUtils;

class ExerciseClickListener implements View.OnClickListener {

    final UnitExerciseItem owner;

    ExerciseClickListener(UnitExerciseItem item) {
        super();
        owner = item;
    }

    @Override
    public void onClick(View view) {
        if (AppSession.getUser().getProfile().getVersionCode() == 0) {
            CommonUtils.showToast(owner.context, "请下载最新版本考证宝");
            Intent intent = new Intent();
            intent.setClass(owner.context, WebViewUpdate.class);
            owner.context.startActivity(intent);
        } else {
            owner.startExam();
        }

    }

}
