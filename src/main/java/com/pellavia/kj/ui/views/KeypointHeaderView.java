/*
 * Header view that inflates view_keypoint_header_item into itself. ViewInjector then fills the two
 * @ViewBind fields, the title text and the background image, which the setters update.
 */
package com.pellavia.kj.ui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellavia.android.inject.ViewBind;
import com.pellavia.android.inject.ViewInjector;
import com.pellavia.kuaiji.jichu.R;

public class KeypointHeaderView extends RelativeLayout{
    @ViewBind(id = R.id.tv_header)
    private TextView titleText;

    @ViewBind(id = R.id.bg_img)
    private ImageView backgroundImage;

    public KeypointHeaderView(Context context) {
        super(context);

        // attachToRoot true makes the inflated views children of this RelativeLayout. That must
        // happen before inject looks them up by id.
        LayoutInflater.from(context).inflate(R.layout.view_keypoint_header_item, this, true);
        ViewInjector.inject(this, this);
    }

    public ImageView getBackgroundImage() {
        return backgroundImage;
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setBackgroundImageRes(int backgroundImageRes) {
        // Sets the background resource, not the image source, so the ImageView's own src is left
        // as it is.
        backgroundImage.setBackgroundResource(backgroundImageRes);
    }
}
