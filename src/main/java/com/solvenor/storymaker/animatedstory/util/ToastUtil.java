/*
 * Shows short or long toasts with the application context. Each call goes through
 * ThreadUtils.runOnUiThread, so a call from a worker thread is posted and a call on the main
 * thread shows at once. show, showToast and showMessage are short toasts.
 */
package com.solvenor.storymaker.animatedstory.util;

import android.widget.Toast;

import com.solvenor.storymaker.base.App;

/**
 * Toasts from any thread; each is shown on the main thread.
 */
public class ToastUtil {

    public static void showShort(String message) {
        ThreadUtils.runOnUiThread(() -> Toast.makeText(App.getAppContext(), message, Toast.LENGTH_SHORT).show());
    }

    public static void showLong(String message) {
        ThreadUtils.runOnUiThread(() -> Toast.makeText(App.getAppContext(), message, Toast.LENGTH_LONG).show());
    }

    public static void show(String message) {
        showShort(message);
    }

    public static void showToast(String message) {
        showShort(message);
    }

    public static void showMessage(String message) {
        showShort(message);
    }
}
