package com.pellavia.kj.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pellavia.android.common.UniApplication;
import com.pellavia.kj.net.HttpClient;

import org.junit.rules.ExternalResource;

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
