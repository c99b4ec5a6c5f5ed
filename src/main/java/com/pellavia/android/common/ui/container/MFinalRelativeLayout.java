package com.pellavia.android.common.ui.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that builds its content once, in initView, from its constructor.
 */
public class MFinalRelativeLayout extends RelativeLayout {

    public MFinalRelativeLayout(Context context) {
        super(context);
        initView(context, LayoutInflater.from(context), null);
    }

    protected void initView(Context context, LayoutInflater inflater, AttributeSet attrs) {
    }
}
