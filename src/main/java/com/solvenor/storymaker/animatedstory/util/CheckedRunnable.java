package com.solvenor.storymaker.animatedstory.util;

import android.util.Log;

/**
 * A task that may throw: an exception is logged, and ends only this task.
 */
public abstract class CheckedRunnable implements Runnable {

    public abstract void execute() throws Exception;

    @Override
    public void run() {
        try {
            execute();
        } catch (Exception e) {
            Log.e("CheckedRunnable", "task failed", e);
        }
    }
}
