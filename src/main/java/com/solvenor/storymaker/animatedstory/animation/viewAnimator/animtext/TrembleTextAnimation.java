/*
 * Makes every character tremble independently through a repeating cycle of skews, vertical
 * stretches and 3D tilts. onLayoutLines must run before drawing. It turns each character of each
 * non-empty line into an AnimatedChar with its position, a random speed and a random intensity,
 * and creates the Camera used for the tilts. onDrawText calls drawChar for each character with the
 * same elapsed time, and the shared Matrix and Camera are reset or restored after each one so no
 * transform leaks into the next. Because speeds differ per character, the characters drift out of
 * step.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext;

import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.text.StaticLayout;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TrembleTextAnimation extends BaseTextAnimation {
    private Camera camera;
    private List<AnimatedChar> chars;
    private final Matrix matrix = new Matrix();
    private List<LayoutLine> lines;

    public TrembleTextAnimation(View view, long duration) {
        super(view, duration);
    }


    /**
     * Scales elapsed time by the character's delay and wraps it to a 1500 ms cycle of six 250 ms
     * steps: skew and stretch up, back down, tilt by up to 45 degrees times skewFactor, tilt back,
     * skew the other way, back again. Each step starts at the value the previous one ended with,
     * so the motion has no jumps.
     */
    public void drawChar(AnimatedChar animatedChar, Canvas canvas, long elapsedTime) {
        float skewFactor = AnimatedChar.getSkewFactor(animatedChar);
        // Example: at 1000 ms with delay 2.0 the factor is 2000, which wraps to 500.
        long factor = (long) (((float) elapsedTime) * AnimatedChar.getDelay(animatedChar));
        if (factor >= 1500) {
            // Same result as factor % 1500.
            factor -= (factor / 1500) * 1500;
        }
        float progress;
        float centerX;
        float centerY;
        if (factor < 250) {
            canvas.save();
            // At factor 250 the skew reaches 0.25 * skewFactor and the vertical scale reaches
            // 1 + 0.25 * skewFactor.
            progress = 1 * (((float) factor) / 1000.0f);
            // setSkew followed by preScale stretches vertically before skewing. The pre and post
            // translations make the pivot the line bottom, so the character leans from its foot.
            matrix.setSkew(skewFactor * progress, 0.0f);
            matrix.preScale(1.0f, progress * skewFactor + 1.0f);

            centerX = (AnimatedChar.getXEnd(animatedChar) - AnimatedChar.getX(animatedChar)) / 2;
            centerY = AnimatedChar.getLineBottom(animatedChar);
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);

            canvas.concat(matrix);
            canvas.drawText(AnimatedChar.getCharacter(animatedChar) + "", AnimatedChar.getX(animatedChar), AnimatedChar.getBaseline(animatedChar), textPaint);
            canvas.restore();
            matrix.reset();
        } else if (factor < 500) {
            canvas.save();
            // Counts down from where the first step stopped, reaching zero at factor 500.
            progress = (((float) (500 - factor)) / 1000.0f) * skewFactor;
            matrix.setSkew(progress, 0.0f);
            matrix.preScale(1.0f, progress + 1.0f);

            centerX = (AnimatedChar.getXEnd(animatedChar) - AnimatedChar.getX(animatedChar)) / 2;
            centerY = AnimatedChar.getLineBottom(animatedChar);
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);

            canvas.concat(matrix);
            canvas.drawText(AnimatedChar.getCharacter(animatedChar) + "", AnimatedChar.getX(animatedChar), AnimatedChar.getBaseline(animatedChar), textPaint);
            canvas.restore();
            matrix.reset();

        } else if (factor < 750) {
            canvas.save();
            // Saving and restoring the camera keeps tilts from building up across characters.
            // getMatrix replaces the matrix with the rotation alone before the pivot translations
            // are added.
            camera.save();
            // Tilt around the x axis grows from 0 to 45 * skewFactor degrees; factor 600 with
            // skewFactor 1.0 gives 18 degrees.
            camera.rotateX((((float) (factor - 500)) / 250.0f) * 45.0f * skewFactor);
            camera.getMatrix(matrix);

            centerX = (AnimatedChar.getXEnd(animatedChar) + AnimatedChar.getX(animatedChar)) / 2;
            // Tilts pivot on the character's horizontal middle and its baseline.
            centerY = AnimatedChar.getBaseline(animatedChar);
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);

            canvas.concat(matrix);
            canvas.drawText(AnimatedChar.getCharacter(animatedChar) + "", AnimatedChar.getX(animatedChar), AnimatedChar.getBaseline(animatedChar), textPaint);
            canvas.restore();
            matrix.reset();
            camera.restore();
        } else if (factor < 1000) {
            canvas.save();
            camera.save();
            camera.rotateX((((float) (1000 - factor)) / 250.0f) * 45.0f * skewFactor);
            camera.getMatrix(matrix);

            centerX = (AnimatedChar.getXEnd(animatedChar) + AnimatedChar.getX(animatedChar)) / 2;
            centerY = AnimatedChar.getBaseline(animatedChar);
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);

            canvas.concat(matrix);
            canvas.drawText(AnimatedChar.getCharacter(animatedChar) + "", AnimatedChar.getX(animatedChar), AnimatedChar.getBaseline(animatedChar), textPaint);
            canvas.restore();
            matrix.reset();
            camera.restore();
        } else if (factor < 1250) {
            canvas.save();
            // Mirrors the first two steps with a negative skew, leaning the other way with the
            // same stretch.
            float skew = -(((float) (factor - 1000)) / 1000.0f) * skewFactor;
            matrix.setSkew(skew, 0.0f);
            matrix.preScale(1.0f, (((float) (factor - 1000)) / 1000.0f) * skewFactor + 1.0f);

            centerX = (AnimatedChar.getXEnd(animatedChar) - AnimatedChar.getX(animatedChar)) / 2;
            centerY = AnimatedChar.getLineBottom(animatedChar);
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);

            canvas.concat(matrix);
            canvas.drawText(AnimatedChar.getCharacter(animatedChar) + "", AnimatedChar.getX(animatedChar), AnimatedChar.getBaseline(animatedChar), textPaint);
            matrix.reset();
            canvas.restore();
        } else if (factor < 1500) {
            canvas.save();
            float skew = -(((float) (1500 - factor)) / 1000.0f) * skewFactor;
            matrix.setSkew(skew, 0.0f);
            matrix.preScale(1.0f, (((float) (1500 - factor)) / 1000.0f) * skewFactor + 1.0f);

            centerX = (AnimatedChar.getXEnd(animatedChar) - AnimatedChar.getX(animatedChar)) / 2;
            centerY = AnimatedChar.getLineBottom(animatedChar);
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);

            canvas.concat(matrix);
            canvas.drawText(AnimatedChar.getCharacter(animatedChar) + "", AnimatedChar.getX(animatedChar), AnimatedChar.getBaseline(animatedChar), textPaint);
            matrix.reset();
            canvas.restore();
        }
    }

    /**
     * A new Random per call. The result lies in 0 to bounds - 1.
     */
    public int randomInt(int bounds) {
        Random random = new Random();
        return random.nextInt(bounds);
    }


    @Override
    public void onDrawText(Canvas canvas) {
        long elapsedTime = getElapsedTime();
        for (AnimatedChar animatedChar : chars) {
            drawChar(animatedChar, canvas, elapsedTime);
        }
    }

    @Override
    public void onLayoutLines(StaticLayout textLayout) {
        super.onLayoutLines(textLayout);
        lines = new ArrayList<>();
        chars = new ArrayList<>();
        for (int i = 0; i < textLayout.getLineCount(); i++) {
            if (textLayout.getLineStart(i) != textLayout.getLineEnd(i)) {
                LayoutLine line = new LayoutLine(textLayout, i, textOrigin);
                lines.add(line);
                int j = 0;
                // One AnimatedChar per character, using the layout's per-character left edge and
                // width for x and xEnd.
                while (j < line.lineEnd - line.lineStart) {
                    AnimatedChar animatedChar = new AnimatedChar(line.text.charAt(j),
                            line.charXs[j],
                            line.top,
                            line.charXs[j] + line.charWidths[j],
                            line.bottom,
                            line.baseline);
                    // delay ranges from 1.0 to 2.9 in 0.1 steps, so a character cycles 1 to 2.9
                    // times as fast as elapsed time.
                    animatedChar.setDelay((((float) (randomInt(20))) + 10.0f) / 10.0f);
                    // skewFactor ranges from 0.5 to 1.4 and scales both the skew and stretch
                    // amount and the tilt angle.
                    animatedChar.setSkewFactor((((float) randomInt(10)) + 5.0f) / 10.0f);
                    chars.add(animatedChar);
                    j++;
                }
            }
        }
        // The tilt steps in drawChar need this camera, so this call must come before any drawing.
        camera = new Camera();
    }

    /**
     * One character's layout position plus its random speed and intensity, which are set through
     * the setters after construction.
     */
    public static class AnimatedChar {
        private final char character;
        private float delay;
        private float skewFactor;
        private final float lineTop;
        private final float x;
        private final float xEnd;
        private final float lineBottom;
        private final float baseline;

        public AnimatedChar(char character, float x, float lineTop, float xEnd, float lineBottom, float baseline) {
            this.character = character;
            this.x = x;
            this.lineTop = lineTop;
            this.xEnd = xEnd;
            this.lineBottom = lineBottom;
            this.baseline = baseline;
        }

        static float getBaseline(AnimatedChar animatedChar) {
            return animatedChar.baseline;
        }

        static float getLineBottom(AnimatedChar animatedChar) {
            return animatedChar.lineBottom;
        }

        static float getX(AnimatedChar animatedChar) {
            return animatedChar.x;
        }

        static float getSkewFactor(AnimatedChar animatedChar) {
            return animatedChar.skewFactor;
        }

        static char getCharacter(AnimatedChar animatedChar) {
            return animatedChar.character;
        }

        static float getXEnd(AnimatedChar animatedChar) {
            return animatedChar.xEnd;
        }

        static float getDelay(AnimatedChar animatedChar) {
            return animatedChar.delay;
        }

        public void setSkewFactor(float skewFactor) {
            this.skewFactor = skewFactor;
        }

        public void setDelay(float delay) {
            this.delay = delay;
        }

    }
}
