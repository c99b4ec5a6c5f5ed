/*
 * Touch listener that returns true, which consumes every touch event, so the view's own touch
 * handling never receives them.
 */
package com.pellavia.kj.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class CollectionTouchBlocker implements View.OnTouchListener {
    CollectionTouchBlocker(CollectionActivity.QuestionAdapter adapter) {
       this.adapter = adapter;
   }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
		// consume every touch event
		return true;
   }
 
   // Outer class instance
   private final CollectionActivity.QuestionAdapter adapter;
}
