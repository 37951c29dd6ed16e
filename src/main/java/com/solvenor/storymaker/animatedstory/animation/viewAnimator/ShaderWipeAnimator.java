/*
 * Sweeps a bitmap across the glyphs of a text sticker by taking over its text drawing. The text is
 * drawn into an offscreen layer, and the horizontally shifted bitmap is composited with SRC_IN so
 * it shows only where text pixels are. onUpdate sets the shift from elapsed microseconds, giving
 * two sweeps per cycle. onCycleEnd and resetAndInvalidate park the bitmap one width to the left,
 * outside the text.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;

import com.solvenor.storymaker.animatedstory.view.StickerView;
import com.solvenor.storymaker.animatedstory.view.TextStickView;
import com.solvenor.storymaker.base.App;
import com.solvenor.utilis.EncryptShaderUtil;

public class ShaderWipeAnimator extends BaseViewAnimator {
    private float shift;
    private final Paint paint;
    private Bitmap shaderBitmap;
    private TextStickView textView19;
    private final RectF bounds;

    public ShaderWipeAnimator(View view, long duration, float scale) {
        super(view, null, duration, scale);
        if (view instanceof StickerView) {
            StickerView stickerView = (StickerView) view;
            textView19 = stickerView.getContentView();
        } else if (view instanceof TextStickView) {
            TextStickView textStickView = (TextStickView) view;
            textView19 = textStickView;
        }
        TextStickView.CustomTextDraw customTextDraw = new TextStickView.CustomTextDraw() {
            @Override
            public void onDrawText(Canvas canvas, TextStickView textStickView) {
                textStickView.setOnSuperDraw(true);
                // The layer isolates the text, so the SRC_IN paint blends the bitmap only with it
                // and not with whatever lies behind the view; restoreToCount then composites the
                // layer back.
                int c = canvas.saveLayer(0, 0, textStickView.getWidth(), textStickView.getHeight(), null);
                textStickView.draw(canvas);
                if (shaderBitmap != null) {
                    canvas.translate(shift, 0f);
                    bounds.set(0, 0, textStickView.getWidth(), textStickView.getHeight());
                    canvas.drawBitmap(shaderBitmap, 0, 0, paint);
                }
                canvas.restoreToCount(c);
                textStickView.setOnSuperDraw(false);
            }
        };
        if (this.textView19 != null) {
            this.textView19.setCustomeTextDraw(customTextDraw);
        }
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        String pngPath = "anim/23301.png";
        try {
            // Opening and closing the asset first makes a missing file throw here, which leaves
            // shaderBitmap null so the draw callback skips it.
            App.j().getAssets().open(pngPath).close();
            shaderBitmap = EncryptShaderUtil.instance.c(pngPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        bounds = new RectF();
        textView19.post(this::resetAndInvalidate);
    }

    @Override
    public void onCycleEnd() {
        shift = -shaderBitmap.getWidth();
    }

    public void resetAndInvalidate() {
        shift = -shaderBitmap.getWidth();
        textView19.invalidate();
    }

    @Override
    public void onUpdate() {
        // The bitmap is parked left until 1.5 s, sweeps from -W to +W until 2.75 s, stays parked
        // right until 3.75 s, sweeps again until 5 s, then stays right. For example, elapsed
        // 2,125,000 gives factor 0.5, eased 0.5, and shift 0. No invalidate is issued here.
        if (elapsed < 1500000f) {
            shift = -shaderBitmap.getWidth();
        } else if (elapsed >= 1500000f && elapsed < 2750000f) {
            float factor = (elapsed - 1500000f) / 1250000f;
            shift = easeInOutSine(-shaderBitmap.getWidth(), shaderBitmap.getWidth(), factor);
        } else if (elapsed >= 3750000f && elapsed <= 5000000f) {
            float factor = (elapsed - 3750000f) / 1250000f;
            shift = easeInOutSine(-shaderBitmap.getWidth(), shaderBitmap.getWidth(), factor);
        } else {
            shift = shaderBitmap.getWidth();
        }
    }
}
