/*
 * Splits the laid-out text into single characters and spins each one around a horizontal axis
 * through its center with a 3D Camera, each at its own rate. onLayoutLines builds the character
 * list, assigns rotation periods starting from a random value and creates the Camera, and
 * onDrawText needs all three. During the last 1000 ms every character is drawn flat at its layout
 * position.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext;

import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.text.StaticLayout;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RollingTextAnimation extends BaseTextAnimation {

    /**
     * Non-empty layout lines, collected alongside the characters.
     */
    private List<LayoutLine> lines;

    /**
     * One entry per character of every non-empty line, in reading order.
     */
    private List<CharInfo> chars;
    /**
     * Running rotation period handed to successive characters.
     */
    private float delayStep;

    private final Matrix matrix = new Matrix();

    private Camera camera;
    public RollingTextAnimation(View contentView, long duration) {
        super(contentView, duration);
    }

    /**
     *
     * @return 0~n-1
     */
    public int randomInt(int n){
        // A new Random is made on each call; n must be positive.
        Random random=new Random();

        int num = random.nextInt(n);
        return num;
    }

    @Override
    public void onDrawText(Canvas canvas) {
        long elapsedTime= getElapsedTime();

        for(CharInfo charInfo:chars){
            // In the final second there is no rotation, so the text ends at rest.
            if(elapsedTime>getDuration()-1000){
                Log.e("==","draw text");
                canvas.drawText(""+CharInfo.getCharacter(charInfo), CharInfo.getStartX(charInfo),
                        CharInfo.getBaseline(charInfo), textPaint);
                continue;
            }
            // Each character gets its own camera save/restore and canvas save/restore, so
            // rotations do not build up from one glyph to the next.
            camera.save();

            // The period divides time, so smaller values spin faster; period 1.5 at 900 ms gives
            // f/angle = 300, which also feeds easeInPow as 300/360.
            float angle=CharInfo.getRotationPeriod(charInfo);
            float f=(float)elapsedTime/2f;
            float theta=-(f/angle)*easeInPow((f/angle)/360f,1f);
            camera.rotateX(theta);
            // The pivot is the glyph's horizontal center and 5 px above the vertical center of its
            // line.
            float cx = (CharInfo.getRight(charInfo) + CharInfo.getStartX(charInfo)) / 2f;
            float cy = CharInfo.getTop(charInfo)+
                    (CharInfo.getBottom(charInfo)-CharInfo.getTop(charInfo))/2f-5f;
            camera.getMatrix(matrix);
            // The camera rotates about the origin; translating by minus the center before and plus
            // the center after moves that pivot onto the glyph.
            matrix.preTranslate(-cx,-cy);
            matrix.postTranslate(cx,cy);
            canvas.save();
            // Clipped to the character's line band, from the left edge to 10 px past its right
            // edge, so the rotating glyph does not spill onto other lines.
            canvas.clipRect(0,CharInfo.getTop(charInfo),CharInfo.getRight(charInfo)+10f,CharInfo.getBottom(charInfo));
            canvas.concat(matrix);
            canvas.drawText(""+CharInfo.getCharacter(charInfo), CharInfo.getStartX(charInfo),
                    CharInfo.getBaseline(charInfo), textPaint);
            canvas.restore();
            matrix.reset();
            camera.restore();
        }
    }

    @Override
    public void onLayoutLines(StaticLayout layout) {
        super.onLayoutLines(layout);
        lines=new ArrayList<>();
        chars=new ArrayList<>();
        // Random start among 1.0, 1.1 and so on up to 1.9.
        delayStep=(randomInt(10)+10)/10f;

        for (int i=0; i < layout.getLineCount(); ++i) {
            if (layout.getLineStart(i) == layout.getLineEnd(i)) continue;
            LayoutLine lineMetrics=new LayoutLine(layout, i, textOrigin);
            lines.add(lineMetrics);

            // Covers lineEnd - lineStart characters, indexed within the line's own text.
            for (int j=0; j < lineMetrics.lineEnd - lineMetrics.lineStart; ++j) { // for each char in line
                CharInfo charInfo=new CharInfo(
                        lineMetrics.text.charAt(j), lineMetrics.charXs[j],
                        lineMetrics.top,
                        lineMetrics.charXs[j] + lineMetrics.charWidths[j],
                        lineMetrics.bottom,
                        lineMetrics.baseline);
                // Each character takes the current value, which then drops by 0.05; once it nears
                // 1.1 it resets so the next value is 1.95, keeping periods roughly between 1.05
                // and 2.
                charInfo.setRotationPeriod(delayStep);
                if(delayStep-0.1<1){
                    delayStep=2f;
                }
                delayStep=delayStep-0.05f;
                chars.add(charInfo);
            }
        }
        // Created last; onDrawText uses it without a null check.
        camera=new Camera();
    }

    /**
     * Glyph box, baseline and rotation period of one character; the static getters take the
     * instance as their argument.
     */
    public static class CharInfo {

        /**
         * The only mutable field, set after construction.
         */
        private float rotationPeriod;

        private final char character;

        // 该字符的左边界
        private final float startX;

        // 字符所在行的上边界
        private final float top;

        private final float right;

        private final float bottom;

        // 基线
        private final float baseline;

        public CharInfo(char character, float startX, float top, float right, float bottom, float baseline) {
            this.character = character;
            this.startX = startX;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.baseline = baseline;
        }
        static float getBaseline(CharInfo charInfo) {
            return charInfo.baseline;
        }

        static float getBottom(CharInfo charInfo) {
            return charInfo.bottom;
        }

        static float getStartX(CharInfo charInfo) {
            return charInfo.startX;
        }

        static char getCharacter(CharInfo charInfo) {
            return charInfo.character;
        }

        static float getRight(CharInfo charInfo) {
            return charInfo.right;
        }

        static float getRotationPeriod(CharInfo charInfo) {
            return charInfo.rotationPeriod;
        }

        static float getTop(CharInfo charInfo) {
            return charInfo.top;
        }
        public void setRotationPeriod(float rotationPeriod) {
            this.rotationPeriod = rotationPeriod;
        }
    }

}
