/*
 * This Robolectric test draws HoloCircularProgressBar onto a bitmap canvas after setting a marker
 * progress. It records every rotation the draw applies and checks that one of them turns the
 * marker to the angle that matches its progress.
 */
package com.pellavia.kj.ui.views;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The report's ring: the marker dot is turned to the marker progress. */
@RunWith(RobolectricTestRunner.class)
public class HoloCircularProgressBarTest {
    @Test
    public void theMarkerIsDrawnAtItsProgress() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HoloCircularProgressBar ring = new HoloCircularProgressBar(activity);
        ring.setMarkerProgress(0.5f);
        ring.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        List<Float> turns = new ArrayList<>();
        // The anonymous Canvas subclass logs each rotate(degrees) call and then still rotates, so
        // the drawing itself is unchanged.
        ring.onDraw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void rotate(float degrees) {
                turns.add(degrees);
                super.rotate(degrees);
            }
        });
        // A marker progress of 0.5 is half of a full turn, 0.5 × 360 = 180 degrees. The failure
        // message lists every angle that was recorded.
        assertTrue(turns.toString(), turns.contains(180f));
    }
}
