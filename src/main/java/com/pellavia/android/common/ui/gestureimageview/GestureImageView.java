/*
 * Pinch zoom for an ImageView: every touch goes to a ScaleGestureDetector, whose onScale clamps
 * each step and posts it onto a private matrix shown as the image matrix. The scaled flag set in
 * onScaleBegin keeps the rest of a pinch away from the view's own click handling.
 */
package com.pellavia.android.common.ui.gestureimageview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms its picture with a two-finger pinch (1x to 4x, about the fingers'
 * focus). A tap that is not part of a pinch still counts as a click.
 */
public class GestureImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {
    private static final float MAX_SCALE = 4f;

    private final ScaleGestureDetector scaleDetector;
    private final Matrix zoom = new Matrix();
    /**
     * Product of all factors applied so far, kept between 1 and MAX_SCALE.
     */
    private float scale = 1f;
    private boolean scaled;

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            scaled = false;
        }
        // Swallows the event once a pinch has begun or two fingers are down, so lifting them fires
        // no click.
        if (scaled || event.getPointerCount() > 1) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Clamps the step so scale stays within 1 to 4: at scale 3, a requested factor of 2
        // becomes 4/3.
        float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
        scale *= factor;
        // The first pinch copies the matrix the old scale type drew with, so the picture does not
        // jump.
        if (getScaleType() != ScaleType.MATRIX) {
            zoom.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        zoom.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        setImageMatrix(zoom);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        scaled = true;
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
