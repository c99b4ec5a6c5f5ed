/*
 * Cancel action of BrushQuestionActivity's submit dialog: it only dismisses that dialog, so no
 * task is started and nothing is submitted.
 */
package com.pellavia.kj.ui.activity;

import com.pellavia.kj.ui.views.ConfirmDialog;

class BrushSubmitCancelListener implements ConfirmDialog.CancelAction{
    BrushSubmitCancelListener(BrushQuestionActivity activity) {
       this.activity = activity;
   }

    @Override
    public void onCancel() {
      activity.submitDialog.dismiss();
   }
 
   // Outer class instance
   private final BrushQuestionActivity activity;
}
