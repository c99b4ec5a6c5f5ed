/*
 * Launches StartActivity through the package's launch intent, with state reset and HttpClient
 * pointed at a StandInServer started before each test and stopped after it. The test runs the
 * splash twice: with the first-run flag set, it starts GuidePageActivity and finishes; after
 * setFirstRun(false), the same launch starts MainActivity.
 */
package com.pellavia.kj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;

import com.pellavia.android.common.UniApplication;
import com.pellavia.kj.core.SessionReset;
import com.pellavia.kj.net.HttpClient;

import com.pellavia.kuaiji.jichu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.StandInServer;

/** The launcher: the manifest's MAIN/LAUNCHER activity shows the splash, then the guide or the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // The first launch below is expected to be treated as a first run.
        SessionReset.reset();
        server = StandInServer.start(0);
        HttpClient.baseUrl = server.getBaseUrl();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static StartActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Checks that the manifest's launcher entry resolves to StartActivity before building it.
        assertEquals(StartActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(StartActivity.class, intent).setup().get();
    }

    @Test
    public void splashOpensTheGuideOnFirstLaunchAndHomeAfterwards() {
        StartActivity first = launch();
        ViewGroup content = first.findViewById(android.R.id.content);
        // The splash's root view is painted with the start_bg color.
        assertEquals(first.getColor(R.color.start_bg), ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
        // Four seconds of main-looper time fire the splash's delayed navigation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(GuidePageActivity.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());

        // Clearing the first-run flag switches the splash's target from the guide to the home
        // screen.
        UniApplication.checkCreated().getAppConfig().setFirstRun(false);
        StartActivity next = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(MainActivity.class.getName(),
                shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }
}
