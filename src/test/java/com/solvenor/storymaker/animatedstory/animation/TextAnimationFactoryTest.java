/*
 * Checks that every entry of the text animation config asset can become a working animator through
 * the factory, which this test reaches only by reflection. The first test reads the asset as a
 * Gson tree and parses each element into a TextAnimationConfig. It then runs the factory's filter,
 * lays a TextStickView out in a 640 x 320 FrameLayout with a background chosen from paramDic,
 * builds a text or a property animator, and seeks and draws it through one cycle. Errors are
 * collected per entry, so one run reports every broken entry. The second test checks the filter on
 * a config built by hand.
 */
package com.solvenor.storymaker.animatedstory.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.BaseViewAnimator;
import com.solvenor.storymaker.animatedstory.bean.animation.AnimationProperty;
import com.solvenor.storymaker.animatedstory.bean.animation.TextAnimationConfig;
import com.solvenor.storymaker.animatedstory.view.BorderView;
import com.solvenor.storymaker.animatedstory.view.ColorCircleView;
import com.solvenor.storymaker.animatedstory.view.ColorTextBgView;
import com.solvenor.storymaker.animatedstory.view.TextBgView;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Every entry of config/TextAnimations.json passes the factory's filter and builds an animator
 * that draws a TextStickView at several times.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextAnimationFactoryTest {
    /**
     * Fully qualified name of the factory. It is only reached through Class.forName and getMethod,
     * and every method is invoked with a null receiver, so the three methods used must be public
     * and static.
     */
    private static final String FACTORY =
            "com.solvenor.storymaker.animatedstory.animation.viewAnimator.ViewAnimatorFactory";

    private static Class<?> factory() throws ClassNotFoundException {
        return Class.forName(FACTORY);
    }

    /**
     * Parses the whole asset into a Gson tree rather than straight into configs, so each element
     * can be read both as a TextAnimationConfig and as a raw JsonObject for its paramDic.
     */
    private static JsonArray entries() throws Exception {
        return new Gson().fromJson(new InputStreamReader(RuntimeEnvironment.getApplication()
                .getAssets().open("config/TextAnimations.json")), JsonArray.class);
    }

    /** The background kind the editor picks from paramDic, as TextAnimationAdapter.bind does. */
    private static TextBgView background(JsonObject entry) {
        // The checks run in a fixed order: a "circle" type wins over imageName, and imageName wins
        // over borderWidth. A paramDic with none of these still gets a plain colour background.
        // Only a missing paramDic yields null, and then the text view is built with no background.
        JsonObject p = entry.getAsJsonObject("paramDic");
        if (p == null) return null;
        if (p.has("type") && "circle".equals(p.get("type").getAsString())) {
            return new ColorCircleView(RuntimeEnvironment.getApplication());
        }
        if (p.has("imageName")) {
            try {
                // The overlay view is loaded by name. Any reflection failure becomes an
                // AssertionError, which the per-entry catch in the main test records as a failure
                // of that entry.
                return (TextBgView) Class.forName("com.solvenor.storymaker.animatedstory.view.BitmapOverlayView")
                        .getConstructor(Context.class).newInstance(RuntimeEnvironment.getApplication());
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        if (p.has("borderWidth")) {
            BorderView border = new BorderView(RuntimeEnvironment.getApplication());
            border.setBorderWidth(p.get("borderWidth").getAsFloat());
            return border;
        }
        return new ColorTextBgView(RuntimeEnvironment.getApplication());
    }

    @Test
    public void everyConfigEntryBuildsAnAnimatorThatDraws() throws Exception {
        Class<?> f = factory();
        Method filter = f.getMethod("filterUnsupportedAnimations", TextAnimationConfig.class);
        Method text = f.getMethod("createTextAnimator", View.class, TextAnimationConfig.class, long.class, float.class);
        Method property = f.getMethod("createPropertyAnimator", View.class, AnimationProperty.class, long.class, float.class);
        Set<String> keys = new HashSet<>();
        List<String> failures = new ArrayList<>();
        Gson gson = new Gson();
        for (JsonElement element : entries()) {
            TextAnimationConfig config = gson.fromJson(element, TextAnimationConfig.class);
            // The key is taken before filtering, so it names the class as written in the asset
            // even if the filter later clears it. Keys label the failure messages and feed the
            // distinct-key count.
            String key = config.animationClass != null ? config.animationClass : config.animationGroup.get(0).animationType;
            try {
                // Filtering must come first because the animator choice below reads
                // config.animationClass afterwards. A class that the filter clears sends the entry
                // to the property animator built from its first group element.
                filter.invoke(null, config);
                FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
                TextStickView view = new TextStickView(RuntimeEnvironment.getApplication());
                view.setText(config.showText);
                TextBgView bg = background(element.getAsJsonObject());
                if (bg != null) {
                    // The background and the text view share the parent: the background fills it
                    // at 640 x 320 and the text takes 600 x 300. Measuring with EXACTLY specs and
                    // then laying out gives every view a real size before anything is drawn.
                    parent.addView(bg, new FrameLayout.LayoutParams(640, 320));
                    bg.setColor(0xFFE91E63);
                    view.setTextBgView(bg);
                }
                parent.addView(view, new FrameLayout.LayoutParams(600, 300));
                parent.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY));
                parent.layout(0, 0, 640, 320);
                // showTime is in seconds and seek takes microseconds, so a showTime of 2.5 gives
                // 2,500,000.
                long duration = (long) (config.showTime * 1000000);
                BaseViewAnimator animator = config.animationClass != null
                        ? (BaseViewAnimator) text.invoke(null, view, config, duration, 1f)
                        : (BaseViewAnimator) property.invoke(null, view, config.animationGroup.get(0), duration, 1f);
                assertNotNull(key, animator);
                keys.add(key);
                // Runs whatever the views posted to the main looper before the animator is
                // attached and played.
                shadowOf(Looper.getMainLooper()).idle();
                animator.onAttached();
                view.setPlayState(true);
                Canvas canvas = new Canvas(Bitmap.createBitmap(640, 320, Bitmap.Config.ARGB_8888));
                // Seeks in sixths of the duration. For 2,500,000 the step is 416,666, and the loop
                // seeks 0, 416,666 and so on up to 2,499,996: seven frames, with integer division
                // leaving the last one just short of the end.
                for (long t = 0; t <= duration; t += duration / 6) {
                    animator.seek(t);
                    parent.draw(canvas);
                }
                // After the cycle, the view leaves the playing state and is drawn once more at
                // rest, and then the animator is released.
                animator.onCycleEnd();
                view.setPlayState(false);
                parent.draw(canvas);
                animator.release();
            } catch (Throwable e) {
                // Method.invoke wraps anything the factory throws in an InvocationTargetException,
                // so the cause is unwrapped to report the real exception and its top stack frame.
                // A throwable with no cause is reported as it is.
                Throwable c = e.getCause() != null ? e.getCause() : e;
                StackTraceElement at = c.getStackTrace().length > 0 ? c.getStackTrace()[0] : null;
                failures.add(key + ": " + c + " at " + at);
            }
        }
        // Fails with every recorded entry listed at once, not just the first broken one.
        assertEquals(String.join("\n", failures), 0, failures.size());
        // Entries that share a key count once, so this checks for 140 distinct keys, not for the
        // number of entries.
        assertEquals(123 + 17, keys.size());
    }

    @Test
    public void filterDropsUnknownTypesAndClearsAnUnknownClass() throws Exception {
        Method filter = factory().getMethod("filterUnsupportedAnimations", TextAnimationConfig.class);
        TextAnimationConfig config = new TextAnimationConfig();
        config.animationClass = "NoSuchText";
        config.animationGroup = new ArrayList<>();
        // Four properties are added in order. After filtering, scaleLT comes first, so the leading
        // wobble was removed, and only two of the four remain; the unknown class name is cleared
        // to null.
        for (String type : new String[]{"wobble", "scaleLT", "wobble", ""}) {
            AnimationProperty property = new AnimationProperty();
            property.animationType = type;
            config.animationGroup.add(property);
        }
        filter.invoke(null, config);
        assertNull(config.animationClass);
        assertEquals(2, config.animationGroup.size());
        assertEquals("scaleLT", config.animationGroup.get(0).animationType);
        // The same filter leaves a class name the factory knows exactly as it is.
        config.animationClass = "TemplateTextAnimationView242_3";
        filter.invoke(null, config);
        assertEquals("TemplateTextAnimationView242_3", config.animationClass);
    }
}
