/*
 * Receives the cancel event of a LoadingDialog in BrushQuestionActivity; onCancel takes no action,
 * so the activity's state is left as it was.
 */
package com.pellavia.kj.ui.activity;

import com.pellavia.kj.customwidget.LoadingDialog;

class BrushCancelListener implements LoadingDialog.LoadingDialogListener {
    BrushCancelListener(BrushQuestionActivity activity) {
       this.activity = activity;
   }

    @Override
    public void onCancel() {
   }
 
   // Outer class instance
   private final BrushQuestionActivity activity;
}
