/*
 * Hosts the text format panel in a bare activity whose listener records some callbacks as strings
 * in call order. The test clicks a font, two colour swatches and right alignment, then compares
 * the recorded list with the expected sequence, which also includes the font the panel reports on
 * its own at start.
 */
package com.solvenor.storymaker.screen.templateuse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.solvenor.storymaker.R;
import com.solvenor.storyview.models.FontOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The text format panel hands fonts, colours and alignment to its host. */
@RunWith(RobolectricTestRunner.class)
public class TextFormatFragmentTest {

    /**
     * Records only font, colour-picker, alignment and text-colour callbacks into edits, in call
     * order. Every other callback is a no-op and leaves no trace.
     */
    public static class Host extends AppCompatActivity implements TextFormatFragment.TextFormatListener {
        final List<String> edits = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so that the fragment's views inflate with the
            // app style.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            frame.setId(View.generateViewId());
            setContentView(frame);
            // commitNow adds the fragment synchronously, so its view exists by the time setup()
            // returns.
            getSupportFragmentManager().beginTransaction().add(frame.getId(), TextFormatFragment.newInstance()).commitNow();
        }

        /**
         * The model is cast to FontOption; any other type would throw ClassCastException here.
         */
        @Override public void onStickerFontChanged(Object model) { edits.add("font " + ((FontOption) model).getName()); }
        @Override public void onColorPickerRequested(int requestId) { edits.add("pick " + requestId); }
        @Override public void onTextShadowXChanged(float value) { }
        @Override public void onTextShadowYChanged(float value) { }
        @Override public void onTextShadowChanged(float value) { }
        @Override public void onTextShadowColorChanged(int color) { }
        @Override public void onTextOutlineChanged(float value) { }
        @Override public void onTextOutlineColorChanged(int color) { }
        @Override public void onLetterSpaceChanged(float sp) { }
        @Override public void onLineSpaceChanged(float sp) { }
        @Override public void onSizeChanged(float size) { }
        @Override public void onTextBackgroundColorChanged(int val) { }
        @Override public void onAlignmentChanged(int alignment) { edits.add("align " + alignment); }
        @Override public void onTextBackgroundChanged(int alpha) { }
        @Override public void onTextColorChanged(int color) { edits.add("text " + color); }
        @Override public void onDismissRequested() { }
    }

    @Test
    public void fontsColourAndAlignmentReachTheHost() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        View root = host.getSupportFragmentManager().getFragments().get(0).requireView();
        // The view is measured and laid out by hand so the font list binds rows before a row is
        // clicked.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView fonts = root.findViewById(R.id.rv_font);
        fonts.getChildAt(0).performClick();
        // The colour tab changes which views are shown, so measure and layout run again before the
        // colour list is read.
        root.findViewById(R.id.btn_color).performClick();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        RecyclerView textColors = root.findViewById(R.id.rv_text_color);
        // Swatch 0 asks the host for the picker, recorded as pick 0. Swatch 2 sets white, which
        // the expected list records as an int.
        textColors.getChildAt(0).performClick();
        textColors.getChildAt(2).performClick();
        // Right alignment reaches the host as 2.
        root.findViewById(R.id.btn_align_right).performClick();

        // The panel starts with the second font of the assets (listed in name order), then the tapped one.
        assertEquals(List.of("font arial.ttf", "font ChauPhilomeneOne-Regular.ttf",
                "pick 0", "text " + Color.WHITE, "align 2"), host.edits);
    }
}
