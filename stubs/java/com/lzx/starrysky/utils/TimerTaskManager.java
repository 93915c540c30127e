/* Stand-in for the StarrySky player library's TimerTaskManager (com.lzx.starrysky), written from this app's callers. */
package com.lzx.starrysky.utils;

import android.os.Handler;
import android.os.Looper;

/** While started, runs the task currently set every second on the main thread. */
public class TimerTaskManager {
    private static final long INTERVAL_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable task;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, INTERVAL_MS);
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
