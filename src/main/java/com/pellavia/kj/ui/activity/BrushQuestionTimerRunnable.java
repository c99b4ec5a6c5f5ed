package com.pellavia.kj.ui.activity;

/**
 * Advances the question clock on each run, then reposts itself on the activity's handler 1000 ms
 * later, so it ticks once a second.
 */
class BrushQuestionTimerRunnable implements Runnable {
    final BrushQuestionActivity activity;

    BrushQuestionTimerRunnable(BrushQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.tickClock();
        activity.handler.postDelayed(this, 1000);
    }
}
