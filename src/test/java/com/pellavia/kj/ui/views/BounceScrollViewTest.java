/*
 * These Robolectric tests check the edge bounce of BounceScrollView. A drag that ends in the
 * middle of the content must not leave its finger position behind. The next drag at the top edge
 * starts from its own first touch and then offsets the content by half of each later finger move.
 */
package com.pellavia.kj.ui.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The bounce at the edges: a new drag starts from its own first touch. */
@RunWith(RobolectricTestRunner.class)
public class BounceScrollViewTest {
    /**
     * The down time and event time are both 0, and x and the meta state are 0 too. Only the action
     * and the y position vary between events.
     */
    private static MotionEvent touch(int action, float y) {
        return MotionEvent.obtain(0, 0, action, 0, y, 0);
    }

    @Test
    public void aDragEndedInTheMiddleLeavesNoOffsetForTheNextDragAtTheEdge() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BounceScrollView scroll = new BounceScrollView(activity, null);
        View content = new View(activity);
        // The content is 1000 px tall inside a 200 px viewport, so the view can scroll from 0 to
        // 800.
        scroll.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 1000));
        scroll.onFinishInflate();
        scroll.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 300, 200);

        // A scroll of 400 sits away from both edges, so this drag should not bounce.
        scroll.scrollTo(0, 400);
        scroll.handleTouchMove(touch(MotionEvent.ACTION_MOVE, 100));
        // ACTION_UP at the same y ends the first drag, which last saw y = 100.
        scroll.handleTouchMove(touch(MotionEvent.ACTION_UP, 100));
        scroll.scrollTo(0, 0);
        int top = content.getTop();
        // This is the first move of a new drag at the top edge. If y = 100 from the old drag were
        // still kept, this move would offset the content by (40 - 100) / 2. Instead it must only
        // record y = 40 as the start.
        scroll.handleTouchMove(touch(MotionEvent.ACTION_MOVE, 40));
        assertEquals(top, content.getTop());
        // The next move of the same drag offsets the content by half the finger distance.
        scroll.handleTouchMove(touch(MotionEvent.ACTION_MOVE, 80));
        // The move from 40 to 80 is 40 px of finger travel, so the content moves by half of that:
        // top + 20.
        assertEquals(top + 20, content.getTop());
    }
}
