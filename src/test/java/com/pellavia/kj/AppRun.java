/*
 * Walks the app screen by screen from its launch intent: each started activity is built and its
 * visible texts are printed, then the main looper is idled and the next started activity is
 * opened, until a screen starts none. On the guide screen it flips to the last page and clicks the
 * start button to move on. All requests go through HomeFixture to the StandInServer, which is
 * stopped at the end.
 */
package com.pellavia.kj;

import static com.pellavia.kj.ui.activity.HomeFixture.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavia.kj.ui.activity.HomeFixture;
import com.pellavia.kuaiji.jichu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.StandInServer;

/**
 * Starts the app as its launcher would, in Robolectric against the backend stand-in, and prints each
 * screen it reaches (the README's start command; not part of the test run).
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void start() throws Exception {
        // Port 0 lets the server take any free port.
        StandInServer server = StandInServer.start(0);
        HomeFixture.useAsProxy(server);
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = open(launch);
        while (true) {
            // Four seconds of simulated main-looper time let delayed work posted by the screen run
            // before the next started activity is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            View start = screen.findViewById(R.id.btn_start_app);
            // A start button with no activity started yet marks the guide, which waits for a click
            // rather than moving on by itself.
            if (start != null && shadowOf(screen).peekNextStartedActivity() == null) {
                // The guide's last page: its start button imports the bundled pack.
                ((android.support.v4.view.ViewPager) screen.findViewById(R.id.vp_guide)).setCurrentItem(3);
                final Activity guide = screen;
                clickVisibleStart((ViewGroup) screen.findViewById(R.id.vp_guide));
                waitFor(() -> shadowOf(guide).peekNextStartedActivity() != null);
            }
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                break;
            }
            screen = open(next);
        }
        server.stop();
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component, since the activity class is loaded from its
        // class name.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return show(Robolectric.buildActivity(type, intent).setup().get());
    }

    private static void clickVisibleStart(ViewGroup pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.btn_start_app);
            if (button.getVisibility() == View.VISIBLE) {
                button.performClick();
            }
        }
    }

    private static Activity show(Activity screen) {
        StringBuilder texts = new StringBuilder();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("== " + screen.getClass().getSimpleName() + texts);
        return screen;
    }

    /**
     * An invisible view is skipped with all its children, so hidden pages add no text.
     */
    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n   ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
