package com.solvenor.storymaker.animatedstory.textedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.bean.TextInfo;
import com.solvenor.storymaker.animatedstory.textedit.subpanels.style.TextStylePanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The style tab: alignment buttons and the spacing bars report the text's new alignment and spacing. */
@RunWith(RobolectricTestRunner.class)
public class TextStylePanelTest {

    private static void touchAt(View view, float x) {
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, x, view.getHeight() / 2f, 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    @Test
    public void alignmentAndSpacingReachTheCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextStylePanel panel = new TextStylePanel(activity);
        panel.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        panel.layout(0, 0, 1080, panel.getMeasuredHeight());
        List<Object> reported = new ArrayList<>();
        panel.setCallback(new TextStylePanel.TextStyleCallback() {
            @Override
            public void onAlignmentChanged(TextInfo.TextAlignment alignment) {
                reported.add(alignment);
            }

            @Override
            public void onLineSpacingChanged(float lineSpacing) {
                reported.add("line " + lineSpacing);
            }

            @Override
            public void onWordSpacingChanged(float letterSpacing) {
                reported.add("word " + letterSpacing);
            }

            @Override
            public void onCapitalChanged(int captital) {
            }

            @Override
            public void onOpacityChanged(float opacity) {
            }
        });

        panel.findViewById(R.id.bt_align_left).performClick();
        // ButterKnife drops clicks until its posted re-enable runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TextInfo.TextAlignment.LEFT, reported.get(0));
        assertTrue(panel.findViewById(R.id.bt_align_left).isSelected());

        // The right end of the word bar is the widest spacing, 5; the marker at 30% is none.
        View wordBar = panel.findViewById(R.id.seek_word_space);
        touchAt(wordBar, wordBar.getWidth());
        assertEquals("word 5.0", reported.get(reported.size() - 1));
        View lineBar = panel.findViewById(R.id.seek_line_space);
        touchAt(lineBar, 0);
        assertEquals("line -50.0", reported.get(reported.size() - 1));
    }
}
