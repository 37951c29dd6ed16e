package com.solvenor.storymaker.animatedstory.textedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.textedit.subpanels.color.ColorPaletteDialog;
import com.solvenor.storymaker.animatedstory.util.RecentColorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Picking a text colour in the palette: the bars change it, confirming keeps it among the recent swatches. */
@RunWith(RobolectricTestRunner.class)
public class ColorPaletteDialogTest {

    private static void touchAt(View view, float x) {
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, x, view.getHeight() / 2f, 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    @Test
    public void saturationBarPicksColourAndConfirmedColourReturnsAsSwatch() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> picked = new ArrayList<>();
        boolean[] confirmed = {false};
        ColorPaletteDialog.ColorPaletteCallback callback = new ColorPaletteDialog.ColorPaletteCallback() {
            @Override
            public void onColorChanged(int color) {
                picked.add(color);
            }

            @Override
            public void onConfirm() {
                confirmed[0] = true;
            }
        };

        ColorPaletteDialog dialog = new ColorPaletteDialog(activity, 600);
        dialog.setCallback(callback);
        dialog.show();
        // A half-saturated green; dragging the saturation bar to its right end makes it pure green.
        dialog.setColor(Color.HSVToColor(new float[]{120f, 0.5f, 1f}));
        shadowOf(Looper.getMainLooper()).idle();
        View saturation = dialog.findViewById(R.id.saturationSeekBar);
        assertTrue(saturation.getWidth() > 0);
        touchAt(saturation, saturation.getWidth());
        assertEquals(Color.GREEN, (int) picked.get(picked.size() - 1));

        dialog.findViewById(R.id.doneButton).performClick();
        assertTrue(confirmed[0]);
        assertTrue(RecentColorManager.getInstance().getTextColors().containsKey(Color.GREEN));

        // The next palette lists the confirmed colour; tapping its swatch picks it again.
        picked.clear();
        ColorPaletteDialog next = new ColorPaletteDialog(activity, 600);
        next.setCallback(callback);
        next.show();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView swatches = next.findViewById(R.id.lruColorRecyclerView);
        swatches.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        swatches.layout(0, 0, 1080, 200);
        swatches.getChildAt(0).performClick();
        assertEquals(Color.GREEN, (int) picked.get(0));
    }
}
