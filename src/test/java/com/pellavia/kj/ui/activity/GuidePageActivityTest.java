/*
 * Drives the first-run guide from its first page to home. The test counts the pager pages and the
 * dots, moves to the last page and clicks the start button that is visible there. It then waits
 * for the next activity to start, because the import runs off the main thread, and checks the
 * preferences and units the guide leaves behind. This class has no HomeFixture.Backend rule,
 * unlike the other activity tests here, so no pack is imported and no server runs before the
 * guide.
 */
package com.pellavia.kj.ui.activity;

import static com.pellavia.kj.ui.activity.HomeFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.pellavia.android.common.UniApplication;
import com.pellavia.kj.core.SessionReset;
import com.pellavia.kj.service.UnitService;
import com.pellavia.kj.util.AppPreferences;
import com.pellavia.kuaiji.jichu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The first-run guide: four pages with dots; the start button imports the bundled pack and opens home. */
@RunWith(RobolectricTestRunner.class)
public class GuidePageActivityTest {

    @Before
    public void setUp() throws Exception {
        SessionReset.reset();
    }

    /**
     * Returns the resource id that a dot's background drawable was created from, so each dot's
     * green or white state can be compared by resource id.
     */
    private static int dotRes(LinearLayout dots, int index) {
        return shadowOf(dots.getChildAt(index).getBackground()).getCreatedFromResId();
    }

    @Test
    public void startButtonImportsTheBundledPackAndOpensHome() {
        GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.vp_guide);
        LinearLayout dots = guide.findViewById(R.id.layout_dotView);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, dots.getChildCount());
        assertEquals(R.drawable.dot_green_big, dotRes(dots, 0));

        pager.setCurrentItem(3);
        assertEquals(R.drawable.dot_white_big, dotRes(dots, 0));
        assertEquals(R.drawable.dot_green_big, dotRes(dots, 3));
        // Only a visible start button is kept, and a later visible one replaces an earlier one; if
        // no pager child showed one, start would stay null and the click would fail.
        View start = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.btn_start_app);
            if (button.getVisibility() == View.VISIBLE) {
                start = button;
            }
        }

        start.performClick();
        // The start button's work finishes off the main thread, so the looper is pumped until an
        // activity has been started.
        waitFor(() -> shadowOf(guide).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
        AppPreferences prefs = UniApplication.checkCreated().getAppConfig();
        assertFalse(prefs.isFirstRun());
        assertEquals("0", prefs.getUserId());
        assertEquals("26", prefs.getSubjectId());
        assertFalse(UnitService.getInstance().getAllUnits().isEmpty());
    }
}
