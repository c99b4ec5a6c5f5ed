/*
 * Back-button handler for CollectionActivity that finishes the activity.
 */
package com.pellavia.kj.ui.activity;

import android.view.View;

class CollectionBackClickListener implements View.OnClickListener {
    CollectionBackClickListener(CollectionActivity activity) {
       this.activity = activity;
   }

    @Override
    public void onClick(View v) {
    	activity.finish();
   }
 
   // Outer class instance
   private final CollectionActivity activity;
}
