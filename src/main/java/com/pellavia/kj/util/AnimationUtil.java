/*
 * Animates a view flying from a start point to a target view. createOverlay lays a full-window
 * transparent layer over the activity, placeView positions the moving view in it by margins, and
 * animateToTarget combines a linear horizontal slide with an accelerating vertical slide.
 */
package com.pellavia.kj.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

public class AnimationUtil {
    /**
     * The context must be an Activity, or the cast throws ClassCastException. Each call adds a new
     * full-size transparent layout to the window's decor view, so the moving view can pass over
     * any other layout.
     */
    public static ViewGroup createOverlay(Context context) {
        ViewGroup rootViewGroup= (ViewGroup) ((Activity)context).getWindow().getDecorView();
        LinearLayout mView = new LinearLayout(context);
        mView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        mView.setId(Integer.MAX_VALUE);
        mView.setBackgroundResource(android.R.color.transparent);
        rootViewGroup.addView(mView);
        return mView;
    }

    /**
     * Sets the location through left and top margins, so x and y are offsets from the overlay's
     * top-left corner.
     */
    public static View placeView(ViewGroup parent,View view,int[] location){
        int x=location[0];
        int y=location[1];
        LinearLayout.LayoutParams lp=
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin=x;
        lp.topMargin=y;
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * start must use the same window coordinates that getLocationInWindow gives for endView,
     * because the travel distance is the difference between the two points.
     */
    public static void animateToTarget(ViewGroup rootView,Context context,View startView,int[] start,View endView,
                                       Animation.AnimationListener animationListener) {
        ViewGroup mAnimation = AnimationUtil.createOverlay(context);

        mAnimation.addView(startView);
        View addView = placeView(mAnimation,startView,start);

        int[] endViewLocation = new int[2];
        endView.getLocationInWindow(endViewLocation);
        int addLeftRight = 40;
        // Example: starting at (100, 200) with the target at (300, 800) gives an X travel of 300 -
        // 100 + 40 = 240 and a Y travel of 600.
        int endLocation_X = endViewLocation[0] - start[0] +addLeftRight;
        int endLocation_Y = endViewLocation[1]- start[1];
        TranslateAnimation mTranslateAnimationX = new TranslateAnimation(0, endLocation_X, 0 , 0);
        mTranslateAnimationX.setInterpolator(new LinearInterpolator());
        mTranslateAnimationX.setRepeatCount(0);
        mTranslateAnimationX.setFillAfter(true);
        TranslateAnimation mTranslateAnimationY = new TranslateAnimation(0, 0,  0, endLocation_Y);
        // X moves at constant speed while Y accelerates, so the path curves and steepens toward
        // the target.
        mTranslateAnimationY.setInterpolator(new AccelerateInterpolator());
        mTranslateAnimationY.setRepeatCount(0);
        mTranslateAnimationX.setFillAfter(true);
        // false lets each translation keep its own interpolator instead of sharing one.
        AnimationSet mAnimationSet = new AnimationSet(false);
        mAnimationSet.setFillAfter(false);
        mAnimationSet.addAnimation(mTranslateAnimationY);
        mAnimationSet.addAnimation(mTranslateAnimationX);
        // Gives both translations the same 800 ms, so they start and end together.
        mAnimationSet.setDuration(800);
        addView.startAnimation(mAnimationSet);

        mAnimationSet.setAnimationListener(animationListener);
    }

}
