package com.pellavia.kj.ui.activity;

/**
 * Advances the test clock on each run, then reposts itself on the activity's handler 1000 ms
 * later, ticking once a second.
 */
class TestTimerRunnable implements Runnable {
    final TestActivity activity;

    TestTimerRunnable(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.tickClock();
        activity.handler.postDelayed(this, 1000);
    }
}
