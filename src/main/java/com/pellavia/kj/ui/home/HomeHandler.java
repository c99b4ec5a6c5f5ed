/*
 * Message handler bound to a HomeHeaderView; its handleMessage ignores every message it receives.
 */
package com.pellavia.kj.ui.home;

import android.os.Handler;
import android.os.Message;

class HomeHandler extends Handler {

    final HomeHeaderView owner;

    HomeHandler(HomeHeaderView view) {
        owner = view;
    }

    @Override
    public void handleMessage(Message msg) {
    }

}
