package com.pellavia.ui.res.attrs;

import com.pellavia.kuaiji.jichu.R;

/**
 * The attribute arrays of res/values/attrs.xml read by the ui views.
 */
public final class Styleables {
    public static final int[] TitleBar = R.styleable.TitleBar;
    public static final int[] HoloCircularProgressBar = R.styleable.HoloCircularProgressBar;
}
