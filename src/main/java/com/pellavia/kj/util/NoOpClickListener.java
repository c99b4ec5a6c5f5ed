/*
 * Dialog click handler with an empty onClick, for buttons that need no action.
 */
package com.pellavia.kj.util;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    final UpdateManager manager;

    NoOpClickListener(UpdateManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
    }
}
