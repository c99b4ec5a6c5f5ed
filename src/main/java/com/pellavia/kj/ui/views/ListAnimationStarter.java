/*
 * Runnable that starts the ExtendedListView's fade-out animation on its header view, and does
 * nothing when no animation is set.
 */
package com.pellavia.kj.ui.views;

class ListAnimationStarter implements Runnable {
    final ExtendedListView view;

    ListAnimationStarter(ExtendedListView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (this.view.fadeOutAnimation != null) {
            this.view.headerView.startAnimation(this.view.fadeOutAnimation);
        }
    }
}
