/*
 * Animation callback tied to one ExtendedListView. Of its three callbacks only the end callback
 * acts; start and repeat do nothing.
 */
package com.pellavia.kj.ui.views;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the floating header once its fade-out has run.
 */
class HeaderFadeListener implements Animation.AnimationListener {
    final ExtendedListView view;

    HeaderFadeListener(ExtendedListView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE also removes the header from layout, which INVISIBLE would not.
        view.headerView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
