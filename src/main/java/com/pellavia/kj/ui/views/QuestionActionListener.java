/*
 * Callback that receives the clicked view and the id of the question that view belongs to.
 */
package com.pellavia.kj.ui.views;

import android.view.View;

public interface QuestionActionListener {
    public void onQuestionAction(View v, int questionId);
}
