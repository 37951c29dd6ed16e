/*
 * Drops rapid repeat clicks: the final onClick forwards to the overridable onSafeClick only if 600
 * ms of elapsed realtime have passed since the last forwarded click.
 */
package app.ui.touch;

import android.os.SystemClock;
import android.view.View;

/**
 * 防多次点击
 */
public class DebouncedClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_INTERVAL_MS = 600;
    /**
     * Starting one interval in the past makes current minus this at least 600, so the first click
     * always passes.
     */
    private long lastClickTime = -MIN_CLICK_INTERVAL_MS;

    public void onSafeClick(View v) {
        // Default empty implementation
    }

    @Override
    public final void onClick(View v) {
        long current = SystemClock.elapsedRealtime();
        // Dropped clicks leave lastClickTime unchanged, so the window counts from the last click
        // that got through.
        if (current - lastClickTime < MIN_CLICK_INTERVAL_MS) return;
        lastClickTime = current;
        onSafeClick(v);
    }
}
