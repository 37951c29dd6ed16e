/*
 * Drives single animators directly against a TextStickView laid out in a Robolectric activity, and
 * checks their effect at chosen microsecond times. The effects checked are view properties such as
 * alpha and translation, pixels of a rendered bitmap, and the strings passed to drawText. Each
 * test builds the view with textView, creates the animator on it, and idles the main looper so
 * posted setup runs. It then switches the view to its playing state, where drawing goes through
 * the animator, and seeks and draws. TextCanvas records drawText calls instead of rendering them.
 * One test checks a transformation list on its own, and the last builds a text animation on a
 * plain View.
 */
package com.solvenor.storymaker.animatedstory.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.solvenor.storymaker.animatedstory.animation.viewAnimator.AlphaAnimator;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.BaseViewAnimator;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.StrokeLineAnimator;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.TranslateAnimator;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.TypewriterAnimator;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.TypewriterTextAnimator;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.BaseTextAnimation;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.DropTextAnimation;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.LetterTypeAnimation;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.ParticleTextAnimation;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.SplitTextAnimation;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.Type3TextAnimation;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.TypewriterTextAnimation2;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.curve.CubicBezierCurve;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.curve.TransformationList;
import com.solvenor.storymaker.animatedstory.bean.animation.AnimationProperty;
import com.solvenor.storymaker.animatedstory.bean.animation.ConstraintsUnit;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** What the text animators do to a TextStickView at given times. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextAnimatorsTest {

    /** A 600 x 300 text view laid out in a window, as the editor shows it. */
    private static TextStickView textView(String text) {
        // Setting the content view of a set-up activity attaches the view to a window. Idling the
        // main looper then lets the pending layout pass run, so the view has its 600 x 300 size
        // before any animator reads it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        TextStickView view = new TextStickView(activity);
        view.setText(text);
        frame.addView(view, new FrameLayout.LayoutParams(600, 300));
        activity.setContentView(frame);
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    /**
     * A point in time given as a constant in seconds plus a fraction of the animator's duration,
     * as the window set in property shows.
     */
    private static ConstraintsUnit unit(float constant, float percentage) {
        ConstraintsUnit unit = new ConstraintsUnit();
        unit.constant = constant;
        unit.percentage = percentage;
        return unit;
    }

    private static AnimationProperty property(String type, Object from, Object to) {
        AnimationProperty property = new AnimationProperty();
        property.animationType = type;
        property.fromValue = from;
        property.toValue = to;
        // Linear timing keeps each value proportional to the time elapsed inside the window, which
        // the alpha and translation checks rely on.
        property.timingFunction = "Linear";
        // 0.5 s after the start up to half of the 2 s duration: 500,000 to 1,000,000 µs.
        property.startTime = unit(0.5f, 0f);
        property.endTime = unit(0f, 0.5f);
        return property;
    }

    /** Records the text that each drawText call puts on the canvas. */
    private static class TextCanvas extends Canvas {
        /**
         * drawn and xs are filled in call order, one entry per drawText call. textSize is updated
         * only by the String overload.
         */
        final List<String> drawn = new ArrayList<>();
        final List<Float> xs = new ArrayList<>();
        float textSize;

        TextCanvas() {
            super(Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888));
        }

        /**
         * Neither override calls super, so nothing reaches the bitmap; the canvas only records.
         */
        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            drawn.add(text);
            xs.add(x);
            textSize = paint.getTextSize();
        }

        @Override
        public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
            drawn.add(text.subSequence(start, end).toString());
            xs.add(x);
        }

        /**
         * Clears the records, seeks the animator, then draws the view. The returned list belongs
         * to the canvas and is cleared by the next call, so callers must read it before drawing
         * again.
         */
        List<String> draw(TextStickView view, BaseViewAnimator animator, long timeUs) {
            drawn.clear();
            xs.clear();
            animator.seek(timeUs);
            view.draw(this);
            return drawn;
        }
    }

    @Test
    public void alphaFollowsItsTimeWindow() {
        TextStickView view = textView("A");
        // The window runs from 500,000 to 1,000,000 µs. At 250,000 it has not started, giving the
        // from value 0; 750,000 is halfway, giving 0.5; at 1,500,000 it has ended and holds the to
        // value 1.
        AlphaAnimator animator = new AlphaAnimator(view, property("opacity", 0.0, 1.0), 2000000, 1f);
        animator.seek(250000);
        assertEquals(0f, view.getAlpha(), 0.001f);
        animator.seek(750000);
        assertEquals(0.5f, view.getAlpha(), 0.001f);
        animator.seek(1500000);
        assertEquals(1f, view.getAlpha(), 0.001f);
    }

    @Test
    public void translationIsScaledAndReturnsAtCycleEnd() {
        TextStickView view = textView("A");
        view.setTranslationY(10f);
        // At 750,000 µs, halfway, the interpolated point is {-50,20}. The scale of 2 doubles it to
        // {-100,40}, and the y is added to the 10 already set, giving 50. onCycleEnd restores the
        // translation the view had before, 0 and 10.
        TranslateAnimator animator = new TranslateAnimator(view, property("position", "{-100,40}", "{0,0}"), 2000000, 2f);
        animator.seek(750000);
        assertEquals(-100f, view.getTranslationX(), 0.001f);
        assertEquals(50f, view.getTranslationY(), 0.001f);
        animator.onCycleEnd();
        assertEquals(0f, view.getTranslationX(), 0.001f);
        assertEquals(10f, view.getTranslationY(), 0.001f);
    }

    @Test
    public void restingAndPlayingStatesDrawThroughTheAnimator() {
        TextStickView view = textView("");
        StrokeLineAnimator animator = new StrokeLineAnimator(view, 3000000, 1f);
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap bitmap = Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888);
        // At rest the final frame shows: the red strike line across the middle.
        view.draw(new Canvas(bitmap));
        assertEquals(Color.RED, bitmap.getPixel(300, 150));
        // Playing at 0 ms the line has not started yet.
        view.setPlayState(true);
        // Erasing to transparent stops the red line of the resting frame from making the second
        // check pass.
        bitmap.eraseColor(0);
        animator.seek(0);
        view.draw(new Canvas(bitmap));
        assertNotEquals(Color.RED, bitmap.getPixel(300, 150));
    }

    @Test
    public void typedCharactersFollowTheTime() {
        TextStickView view = textView("HELLO WORLD");
        Type3TextAnimation typewriter = new Type3TextAnimation(view, 5000000);
        shadowOf(Looper.getMainLooper()).idle();
        view.setPlayState(true);
        TextCanvas canvas = new TextCanvas();
        // 11 chars get 100 ms each after a 10 ms pause: at 260 ms chars 0..2 are typed.
        assertEquals(List.of("HEL"), canvas.draw(view, typewriter, 260000));
        // 10 ms plus 11 x 100 ms is 1,110 ms, so at 1,200 ms every character is typed and drawn in
        // one call.
        assertEquals(List.of("HELLO WORLD"), canvas.draw(view, typewriter, 1200000));

        // 4 letters share 1,708,333 µs: at 0.9 s three of them have started.
        TextStickView lettersView = textView("ABCD");
        LetterTypeAnimation letters = new LetterTypeAnimation(lettersView, 3000000);
        shadowOf(Looper.getMainLooper()).idle();
        lettersView.setPlayState(true);
        // Each letter gets about 427,083 µs, a quarter of 1,708,333, so 900,000 µs falls in the
        // third slot. Each letter that has started is drawn by its own drawText call.
        assertEquals(List.of("A", "B", "C"), canvas.draw(lettersView, letters, 900000));
    }

    @Test
    public void earlierLinesKeepTheirOwnXWhileTyping() {
        TextStickView view = textView("A\nBBBB\nC");
        TypewriterTextAnimator typewriter = new TypewriterTextAnimator(view, 3000000);
        shadowOf(Looper.getMainLooper()).idle();
        view.setPlayState(true);
        TextCanvas canvas = new TextCanvas();
        // Draws the fully typed text first, to record where the second line starts when nothing is
        // missing.
        canvas.draw(view, typewriter, 1500000);
        float secondLineX = canvas.xs.get(1);
        // 30 ms a character after 10 ms: at 230 ms the third line is being typed.
        assertEquals("BBBB\n", canvas.draw(view, typewriter, 230000).get(1));
        // (230 - 10) / 30 gives 7 whole characters, exactly "A\n" plus "BBBB\n". Drawing the
        // partly typed third line must not move the second line from the x recorded at 1,500 ms.
        assertEquals(secondLineX, canvas.xs.get(1), 0.001f);
    }

    @Test
    public void rightAlignedTextTypesEachCharacterOnce() {
        TextStickView view = textView("ABC");
        view.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        TypewriterAnimator typewriter = new TypewriterAnimator(view, 3000000);
        shadowOf(Looper.getMainLooper()).idle();
        view.setPlayState(true);
        // 3 chars get 80 ms each after 10 ms: from 250 ms the whole line shows.
        assertEquals(List.of("ABC"), new TextCanvas().draw(view, typewriter, 260000));
    }

    @Test
    public void droppedWordsKeepTheTextSize() {
        TextStickView view = textView("STORY MAKER");
        view.contentHeight = 300;
        DropTextAnimation drop = new DropTextAnimation(view, 3000000);
        shadowOf(Looper.getMainLooper()).idle();
        view.setPlayState(true);
        TextCanvas canvas = new TextCanvas();
        // The pair drops in as two colored halves, drawn at the view's own text size.
        assertEquals(List.of("STORY ", "MAKER"), canvas.draw(view, drop, 1000000));
        // Only the String overload of drawText records textSize, so this holds only if the halves
        // are drawn through it at the view's size.
        assertEquals(view.getTextSize(), canvas.textSize, 0.001f);
    }

    @Test
    public void bezierCurveShapesTheTransformation() {
        TransformationList list = new TransformationList();
        // The list runs linearly from 0 to 100 over times 0 to 10, then along a curve from 100 to
        // 200 over 10 to 20. At 5 the linear part gives 50; at 15 the curve with control points
        // (0.9, 0) and (1, 1) lags the straight line; at 25, past the last segment, the final
        // value 200 holds.
        list.addLinear(0, 10, 0f, 100f);
        list.addBezier(10, 20, 100f, 200f, new CubicBezierCurve(0.9f, 0f, 1f, 1f, false));
        assertEquals(50f, list.valueAt(5), 0.001f);
        // A slow-start curve stays well below the linear midpoint of 150.
        assertTrue(list.valueAt(15) < 120f);
        assertEquals(200f, list.valueAt(25), 0.001f);
    }

    @Test
    public void particleFountainLeavesTheCanvasBalanced() {
        TextStickView view = textView("FOUNTAIN");
        ParticleTextAnimation fountain = new ParticleTextAnimation(view, 4000000);
        shadowOf(Looper.getMainLooper()).idle();
        view.setPlayState(true);
        Canvas canvas = new Canvas(Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888));
        // Forty-one seeks, every 100,000 µs from 0 to 4,000,000. A new canvas has a save count of
        // 1, so each draw must restore every save it makes.
        for (long t = 0; t <= 4000000; t += 100000) {
            fountain.seek(t);
            view.draw(canvas);
            assertEquals(1, canvas.getSaveCount());
        }
    }

    @Test
    public void rightAlignedTypewriterTypesEachCharacterOnce() {
        TextStickView view = textView("HELLO");
        view.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        TypewriterTextAnimation2 typewriter = new TypewriterTextAnimation2(view, 3700000);
        shadowOf(Looper.getMainLooper()).idle();
        view.setPlayState(true);
        TextCanvas canvas = new TextCanvas();
        // 5 chars share 3700 - 1200 ms, 500 ms each, after a 10 ms pause: at 1520 ms chars 0..3
        // are typed.
        assertEquals(List.of("HELL"), canvas.draw(view, typewriter, 1520000));
    }

    @Test
    public void splitLineMayStartWithASpace() {
        TextStickView view = textView(" STORY MAKER");
        SplitTextAnimation split = new SplitTextAnimation(view, 5000000);
        shadowOf(Looper.getMainLooper()).idle();
        view.setPlayState(true);
        TextCanvas canvas = new TextCanvas();
        // The first word is empty, so the leading space is drawn alone and the rest after it.
        assertEquals(List.of(" ", "STORY MAKER"), canvas.draw(view, split, 3000000));
    }

    /** A view that holds no text gets no draw hook, and the animation is built all the same. */
    @Test
    public void textAnimationOnAViewWithoutTextIsBuilt() {
        View plain = new View(Robolectric.buildActivity(Activity.class).setup().get());
        // The test passes if building and updating the animation on a view without text throws
        // nothing, including in work left on the main looper.
        new BaseTextAnimation(plain, 1000000).onUpdate();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
