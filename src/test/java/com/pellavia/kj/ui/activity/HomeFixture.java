package com.pellavia.kj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.pellavia.android.common.UniApplication;
import com.pellavia.kj.net.HttpClient;
import com.pellavia.kuaiji.jichu.R;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/** The state the first-run guide leaves (subject 26 imported, guest user) and the stand-in backend. */
public final class HomeFixture {
    private HomeFixture() {
    }

    public static StandInServer firstRunDone() throws Exception {
        PracticeFixture.importPack();
        UniApplication.checkCreated().getAppConfig().setFirstRun(false);
        StandInServer server = StandInServer.start(0);
        useAsProxy(server);
        return server;
    }

    /** Points the app at the stand-in: its API address, and the JVM's proxy setting for the addresses the code names. */
    public static void useAsProxy(StandInServer server) {
        HttpClient.baseUrl = server.getBaseUrl();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    /** Registers the phone on the register screen with the code that the stand-in's SMS log holds; the user is then signed in. */
    public static void register(StandInServer server, String phone, String password) {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.edittextphone)).setText(phone);
        register.findViewById(R.id.btn_get_code).performClick();
        waitFor(() -> server.sentCode(phone, "1") != null);
        ((EditText) register.findViewById(R.id.edittextcode)).setText(server.sentCode(phone, "1"));
        ((EditText) register.findViewById(R.id.edittextpwd)).setText(password);
        ((CheckBox) register.findViewById(R.id.checkbox)).setChecked(true);
        register.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
        Intent home = shadowOf(register).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
    }

    /** That state and the stand-in around each test of a class. */
    public static final class Backend extends ExternalResource {
        public StandInServer server;

        @Override
        protected void before() throws Exception {
            server = firstRunDone();
        }

        @Override
        protected void after() {
            server.stop();
        }
    }

    /** Runs the main looper until the condition holds: answers and task results arrive from other threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }
}
