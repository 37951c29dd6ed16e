/*
 * Draws many scaled copies of the whole text block flying out from near the view centre.
 * onLayoutLines creates 280 particles with start times 15 ms apart and random speed, angle and
 * tilt, and collects the non-empty lines. It must run before onDrawText, which reads the
 * particles, the lines and the layout. Each frame, every particle that started at most 2200 ms ago
 * draws the text at a point on a parabolic path. The text's scale grows with age, and its alpha
 * follows from that scale.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext;

import android.graphics.Canvas;
import android.text.StaticLayout;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/***************************************************************************************************
 * Text Animation: Particle
 **************************************************************************************************/
public class ParticleTextAnimation extends BaseTextAnimation {

    private List<Particle> particles;
    private List<LayoutLine> lines;
    private StaticLayout layout;
    /**
     * Start time of the next particle, advanced 15 ms per particle, so the last of 280 starts at
     * 4185 ms.
     */
    private long spawnClock;
    private int offsetX;
    private int offsetY;

    public ParticleTextAnimation(View stickView, long duration) {
        super(stickView, duration);
    }

    public void drawLines(Canvas canvas) {
        for (LayoutLine line : lines) {
            canvas.drawText(line.text.toString(), line.charXs[0], line.baseline, textPaint);
        }
    }
    /**
     * One draw in three picks a value from 30 to 69; the rest pick from 140 to 169.
     */
    public int randomLaunchHeight() {
        Random spread = new Random();
        if (spread.nextInt(3) == 1) {
            return 30 + randomInt(40);
        }
        return 140 + randomInt(30);
    }

    /**
     * Uniform in 0..max-1 from a new Random; max must be positive.
     */
    public int randomInt(int max) {
        Random r = new Random();

        return r.nextInt(max);
    }

    @Override
    public void onDrawText(Canvas canvas) {


        long elapsed = getElapsedTime();

        // Shared origin for all particles: the view centre moved left and up by 5% of the layout's
        // size.
        offsetX = (int) ((viewWidthPx / 2) - 0.05 * (layout.getWidth()));
        offsetY = (int) ((viewHeightPx / 2) - 0.05 * (layout.getHeight()));

        for (Particle p : particles) {

            if(elapsed >= Particle.getStartTime(p) && elapsed <= Particle.getStartTime(p)+2200){

                double timeDelta = (float) (elapsed - Particle.getStartTime(p));

                // x grows linearly with age. y follows a parabola: -driftY·t carries a positive
                // driftY upward and 0.06·t² pulls it back down, both divided by 60.
                float x = (float) (Particle.getDriftX(p) * timeDelta) / 60.0f;
                float y = (float) (-Particle.getDriftY(p) * timeDelta + 0.06 * timeDelta * timeDelta)/ 60.0f;

                canvas.save();

                canvas.translate(offsetX, offsetY );

                // Scale grows linearly with age. For example, velocityX 100 at t 600 gives
                // 100·600/60/15000 ≈ 0.067, inside the fade band, so alpha ≈ 0.67. Below 0.04 the
                // copy is invisible, and from 0.1 it is opaque.
                float scale = (float) (Particle.getVelocityX(p) * timeDelta) / 60.0f / 15000;

                float alpha = scale < 0.04 ? 0 : scale < 0.1 ? (float) scale / 0.1f : 1.0f;

                // An extra, fading copy is drawn for positive driftY once 0.12·t passes both
                // driftY and 170, that is from t ≈ 1417 ms. Its alpha drops from 1 to 0 as 0.12·t
                // goes from 170 to 230.
                if(0.12 * timeDelta  > Particle.getDriftY(p)){
                    double _y = 0.12 * timeDelta - 170;
                    if(_y >= 0 && Particle.getDriftY(p) > 0){
                        float alpha_i = 1.0f - (float)_y / 60f;
                        float fadeAlpha = alpha_i > 0 ? alpha_i : 0;
                        textPaint.setAlpha((int) (255 * fadeAlpha));
                        canvas.save();
                        canvas.scale(scale, scale);
                        canvas.translate(x, y );
                        drawLines(canvas);
                        canvas.restore();
                    }
                }

                // textPaint is shared, so alpha is set again for the main copy after the extra
                // copy changed it.
                textPaint.setAlpha((int) (255 * alpha));

                canvas.scale(scale, scale);
                canvas.translate(x, y );

                drawLines(canvas);

                canvas.restore();

            }

        }
    }

    @Override
    public void onLayoutLines(StaticLayout layout) {
        super.onLayoutLines(layout);

        this.layout = layout;

        particles = new ArrayList<>();
        lines = new ArrayList<>();

        spawnClock = 0;

        for(int i = 0; i < 280; i++){

            particles.add(new Particle(
                    spawnClock,
                    150 + randomInt(50),
                    randomLaunchHeight(),
                    randomInt(360)));

            spawnClock += 15;
        }

        // build lines for this text
        for (int i = 0; i < layout.getLineCount(); i++) {
            if (layout.getLineStart(i) == layout.getLineEnd(i))
                continue;
            lines.add(new LayoutLine(layout, i, textOrigin));
        }

    }

    public static class Particle {

        /**
         * velocityX and velocityY split speed by the sine and cosine of the scaled angle. driftX
         * and driftY then split velocityY by the cosine and sine of the scaled tilt. Only
         * startTime, velocityX, driftX and driftY are read outside the constructor.
         */
        private final double velocityX, velocityY, speed, driftX, driftY, angle, tilt;

        private final long startTime;

        /**
         * The velocityX parameter is stored as speed, not in the velocityX field.
         */
        public Particle(long time, float velocityX, int angle, int tilt) {

            startTime = time;

            speed = velocityX;

            this.angle = angle;
            this.tilt = tilt;

            this.velocityX = Math.sin(angle * 0.017453292519943295) * speed;
            this.velocityY = Math.cos(angle * 0.017453292519943295) * speed;

            this.driftX = Math.cos(tilt * 0.017453292519943295) * velocityY;
            this.driftY = Math.sin(tilt * 0.017453292519943295) * velocityY;

        }

        static long getStartTime(Particle p) {
            return p.startTime;
        }

        static double getDriftY(Particle p) {
            return p.driftY;
        }

        static double getVelocityX(Particle p) {
            return p.velocityX;
        }

        static double getDriftX(Particle p) {
            return p.driftX;
        }

    }
}
