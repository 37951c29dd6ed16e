package com.solvenor.storymaker.animatedstory.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import org.robolectric.RuntimeEnvironment;

import com.solvenor.storymaker.animatedstory.bean.attachment.TextSticker;
import com.solvenor.storymaker.animatedstory.util.ScreenUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the text panels set on a TextStickView reaches the saved sticker. */
@RunWith(RobolectricTestRunner.class)
public class TextStickViewTest {

    @Test
    public void styleChosenInTheEditorReachesTheSavedSticker() {
        TextStickView view = new TextStickView(RuntimeEnvironment.getApplication());
        TextSticker sticker = new TextSticker();
        sticker.text = "Hello";
        sticker.fontSize = 20f;
        view.setTextElement(sticker, false);
        assertEquals(20f, ScreenUtils.outputWidth(view.getTextSize()), 0.01f);

        view.setAlign(2);
        view.setOpacity(0.5f);
        view.setTextColor(Color.RED);
        view.setTextBgColor(Color.BLUE);
        assertEquals("right", sticker.textAlignmentStr);
        assertEquals(0.5f, sticker.opacity, 0f);
        assertEquals("#FFFF0000", sticker.textColor);
        assertEquals("#FF0000FF", sticker.textBgColor);
    }
}
