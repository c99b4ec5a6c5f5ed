/*
 * Finishes the ReadActiviy when its view is clicked, which closes the reading screen.
 */
package com.pellavia.kj.ui.activity;

import android.view.View;

class ReadBackListener implements View.OnClickListener {
	final ReadActiviy activity;

	ReadBackListener(ReadActiviy readActiviy) {
		activity = readActiviy;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
