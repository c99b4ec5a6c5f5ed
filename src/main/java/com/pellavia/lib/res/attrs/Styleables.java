package com.pellavia.lib.res.attrs;

import com.pellavia.kuaiji.jichu.R;

/**
 * The attribute arrays of res/values/attrs.xml read by the lib views.
 */
public final class Styleables {
    public static final int[] ExtendedListView = R.styleable.ExtendedListView;
}
