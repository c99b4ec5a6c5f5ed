package com.pellavia.kj.util;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    final UpdateManager2 manager;

    NoOpClickListener(UpdateManager2 manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
    }
}
