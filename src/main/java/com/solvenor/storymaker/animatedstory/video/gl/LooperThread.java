/*
 * Starts a background thread with its own Android Looper as soon as it is constructed, and lets
 * other threads queue Runnables onto it or stop it. run publishes a handler and loops until a quit
 * message arrives. Posts or quits made before the handler exists or after the loop ends are
 * dropped.
 */
package com.solvenor.storymaker.animatedstory.video.gl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class LooperThread implements Runnable {

    /**
     * Volatile so that post and quit on other threads see the handler written by the loop thread.
     */
    private volatile QuitHandler handler;

    public LooperThread() {
        startThread();
    }

    private void startThread() {
        Thread t = new Thread(this);
        t.start();
    }

    public void post(Runnable r) {
        Handler h = handler;
        if (h != null) {
            h.post(r);
        }
    }

    /**
     * The quit message is queued behind any Runnables already posted, so those run before the
     * looper stops.
     */
    public void quit() {
        Handler h = handler;
        if (h != null) {
            h.sendMessage(h.obtainMessage(QuitHandler.MSG_QUIT));
        }
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new QuitHandler();
        Looper.loop();
        // Cleared after the loop exits so later post and quit calls do nothing.
        handler = null;
    }

    private static class QuitHandler extends Handler {

        static final int MSG_INIT = 1;
        static final int MSG_QUIT = 2;

        private void quitLooper() {
            Looper.myLooper().quit();
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INIT:
                    break;
                case MSG_QUIT:
                    quitLooper();
                    break;
            }

        }
    }
}
