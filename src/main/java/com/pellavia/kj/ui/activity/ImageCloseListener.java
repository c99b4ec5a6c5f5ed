/*
 * Click handler that closes the image viewer by finishing ImageActivity.
 */
package com.pellavia.kj.ui.activity;

import android.view.View;

class ImageCloseListener implements View.OnClickListener {
	
	final ImageActivity activity;
	
	ImageCloseListener(ImageActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onClick(View v) {
        activity.finish();
    }
};
