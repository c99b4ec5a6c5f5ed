/*
 * Copies a TitleBar's stored title, left and right icons and background onto its views when run.
 */
package com.pellavia.kj.ui.views;

import android.view.View;
import android.widget.RelativeLayout;

import com.pellavia.kuaiji.jichu.R;

class TitleBarUpdater implements Runnable {
    final TitleBar owner;

    TitleBarUpdater(TitleBar titleBar) {
        super();
        owner = titleBar;
    }

    public void run() {
        // An empty title leaves the title view's visibility and text untouched, and null icons
        // keep the current images.
        if (!"".equals(owner.title)) {
            owner.titleView.setVisibility(View.VISIBLE);
            owner.titleView.setText(owner.title);
        }
        if (owner.leftIcon != null) {
            owner.leftButton.setImageDrawable(owner.leftIcon);
        }
        if (owner.rightIcon != null) {
            owner.rightButton.setImageDrawable(owner.rightIcon);
        }
        // With a background drawable, the content layout is stretched to fill its parent; without
        // one, the root gets the title_bar_color resource colour.
        if (owner.backgroundIcon != null) {
            owner.rootLayout.setBackgroundDrawable(owner.backgroundIcon);
            owner.contentLayout.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            owner.rootLayout.setBackgroundColor(owner.getResources().getColor(R.color.title_bar_color));
        }
    }

}
