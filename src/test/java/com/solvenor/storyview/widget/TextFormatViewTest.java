/*
 * Drives a TextFormatView under Robolectric and checks two things: clicking a tool button switches
 * which panel is visible, and clicks on the alignment button and on colour list items reach the
 * listener in click order. A Recorder turns the calls into strings in a shared list, which the
 * final assertion compares. The view is measured and laid out before the colour lists are clicked,
 * because a RecyclerView has no item views until layout.
 */
package com.solvenor.storyview.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.solvenor.storymaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The text format panel reports the chosen alignment and colours, and shows the panel of the chosen tool. */
@RunWith(RobolectricTestRunner.class)
public class TextFormatViewTest {

    @Test
    public void toolsAlignmentAndSwatchesReachTheListener() {
        // Wrapping the application in R.style.AppTheme lets the view's layout resolve themed
        // attributes while it inflates.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        // The view gets a parent so that the measure and layout pass below can be run from this
        // root.
        FrameLayout root = new FrameLayout(context);
        TextFormatView view = new TextFormatView(context);
        root.addView(view);
        List<String> edits = new ArrayList<>();
        view.setOnValueChange(new Recorder(edits));

        // Choosing the colour tool shows the colour panel and hides the font list.
        view.findViewById(R.id.btn_color).performClick();
        assertEquals(View.VISIBLE, view.findViewById(R.id.layout_color).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.rv_font).getVisibility());

        // Right alignment is expected to arrive as the value 2, the first entry of the list
        // asserted below.
        view.findViewById(R.id.btn_align_right).performClick();
        // RecyclerViews create their item views only during layout, so getChildAt would return
        // null without this pass at a 1080x1920 size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // Text colours: the custom picker first, then the swatch colours (black, white, ...).
        RecyclerView textColors = view.findViewById(R.id.rv_text_color);
        // Index 2 is the second swatch after the picker, so the expected entry is "text " plus
        // Color.WHITE.
        textColors.getChildAt(2).performClick();
        // Background colours start with None.
        RecyclerView backgrounds = view.findViewById(R.id.rv_background_color);
        // Index 0 is None, which the listener receives as Color.TRANSPARENT.
        backgrounds.getChildAt(0).performClick();

        // List equality checks both the three values and their order.
        assertEquals(List.of("align 2", "text " + Color.WHITE, "background " + Color.TRANSPARENT), edits);
    }

    /**
     * Records only the three callbacks the test checks. The others have empty bodies, so they add
     * nothing to the list.
     */
    private static final class Recorder implements TextFormatView.TextFormatListener {
        private final List<String> edits;

        Recorder(List<String> edits) {
            this.edits = edits;
        }

        @Override public void onAlignmentChange(int alignment) { edits.add("align " + alignment); }
        @Override public void onTextColorChange(int color) { edits.add("text " + color); }
        @Override public void onBackgroundColorChange(int color) { edits.add("background " + color); }
        @Override public void onOutlineChange(float value) { }
        @Override public void onShadowXChange(float value) { }
        @Override public void onLineSpacingChange(float value) { }
        @Override public void onOutlineColorChange(int color) { }
        @Override public void onShadowChange(float value) { }
        @Override public void onLetterSpacingChange(float value) { }
        @Override public void onShadowYChange(float value) { }
        @Override public void onSizeChange(float value) { }
        @Override public void onShadowColorChange(int color) { }
    }
}
