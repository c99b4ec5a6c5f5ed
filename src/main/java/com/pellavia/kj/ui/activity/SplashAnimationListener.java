/*
 * When the splash animation ends, opens the guide pages if the session settings report a first
 * launch, and the main screen otherwise. It then finishes the start screen so back does not return
 * to it.
 */
package com.pellavia.kj.ui.activity;

import android.content.Intent;
import android.view.animation.Animation;

import com.pellavia.kj.core.AppSession;

class SplashAnimationListener implements Animation.AnimationListener {
    final StartActivity activity;

    SplashAnimationListener(StartActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onAnimationEnd(Animation arg0) {
        Intent i = new Intent();
        boolean firstLaunch = AppSession.getInstance().getSettings().isFirstLaunch();
        if (firstLaunch) {
            i.setClass(activity.context, GuidePageActivity.class);
        } else {
            i.setClass(activity.context, MainActivity.class);
        }
        activity.startActivity(i);
        activity.finish();
    }


    /**
     * Repeat and start events need no action; only the end of the animation moves on.
     */
    @Override
    public void onAnimationRepeat(Animation arg0) {

    }

    @Override
    public void onAnimationStart(Animation arg0) {

    }

}
