/* Stand-in for the StarrySky player library's TimerTaskManager (com.lzx.starrysky), written from this app's callers. */
package com.lzx.starrysky.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/** While started, runs the task currently set every second on the main thread, at a fixed rate as the library does. */
public class TimerTaskManager {
    private static final long INTERVAL_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable task;
    private boolean running;
    private long nextRun;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            nextRun += INTERVAL_MS;
            handler.postAtTime(this, nextRun);
            if (task != null) {
                task.run();
            }
        }
    };

    public void setUpdateProgressTask(Runnable task) {
        this.task = task;
    }

    public void startToUpdateProgress() {
        if (running) {
            return;
        }
        running = true;
        nextRun = SystemClock.uptimeMillis();
        handler.post(tick);
    }

    public void stopToUpdateProgress() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void removeUpdateProgressTask() {
        stopToUpdateProgress();
        task = null;
    }
}
