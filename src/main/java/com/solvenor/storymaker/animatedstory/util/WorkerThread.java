package com.solvenor.storymaker.animatedstory.util;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A named thread with a queue: tasks posted to it run one after another, in order.
 */
public class WorkerThread extends HandlerThread {

    private Handler handler;

    public WorkerThread(String name) {
        super(name);
    }

    /**
     * Call after start(). Waits for the thread's looper the first time.
     */
    public synchronized void post(Runnable task) {
        if (handler == null) {
            handler = new Handler(getLooper());
        }
        handler.post(task);
    }
}
