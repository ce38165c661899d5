/*
 * Repeats a task on the main looper: start posts the first run one period later, each run posts
 * itself again, and cancel stops it. Calling start while running does nothing.
 */
package com.quanevan.common.Utils.timer;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the main thread every period until cancelled.
 */
public class SyncTimer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick;
    private final long periodMs;
    private boolean running;

    public SyncTimer(long periodMs, final Runnable task) {
        this.periodMs = periodMs;
        this.tick = new Runnable() {
            @Override
            public void run() {
                if (!running) return;
                task.run();
                // Checked again after the task, so a task that calls cancel is not posted again.
                // With a period of 1000 ms the task runs about 1000, 2000 and 3000 ms after start.
                if (running) handler.postDelayed(this, SyncTimer.this.periodMs);
            }
        };
    }

    public void start() {
        if (running) return;
        running = true;
        handler.postDelayed(tick, periodMs);
    }

    public void cancel() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
