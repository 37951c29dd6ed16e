/*
 * Draws two copies of a bitmap as full-width bars, each bottomMargin tall, that fade in, slide up
 * into place and then bob. The bitmap is loaded once at construction. Every position is computed
 * in onDraw from the time last passed to setCurTime, scaled by the factor given to setRadio. The
 * second copy follows the same kind of schedule 167 time units behind the first and rests one bar
 * height below it. onDraw does not call the superclass drawing.
 */
package com.solvenor.storymaker.animatedstory.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.solvenor.storymaker.base.App;
import com.solvenor.utilis.EncryptShaderUtil;

import java.io.InputStream;

public class BitmapFadeSlideView extends TextBgView
{

    private int color = 0;
    private Paint paint;
    private Bitmap bitmap;
    /**
     * Vertical scale factor from setRadio. It is 0 until then, so every radio term in onDraw drops
     * out and both bars stay still, stacked against the bottom edge.
     */
    private float radio;
    private float curTime;
    private float largeOffset = 40;
    private float smallOffset = 20;
    /**
     * Serves as both the height of each bar and the vertical step between the two copies; setRadio
     * multiplies it in place.
     */
    private float bottomMargin = 22;
    /**
     * Both copies share this paint, so every branch in onDraw sets alpha before drawing instead of
     * inheriting the value left by the previous draw.
     */
    private final Paint bitmapPaint = new Paint();


    public BitmapFadeSlideView(Context context) {
        this(context, null);
    }

    public BitmapFadeSlideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BitmapFadeSlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Draws this view through a software layer; the paint built below uses a SRC_ATOP transfer
        // mode, which blends onto pixels already in that layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

        try {
            // Opening the asset only checks that it exists. If open throws, the load below is
            // skipped and bitmap stays null, so onDraw draws nothing.
            InputStream is = App.j().getAssets().open("anim/43602.png");
            is.close();
            // bitmap takes whatever c returns for the same path.
            bitmap = EncryptShaderUtil.instance.c("anim/43602.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        Log.e("=============", "onDraw: "+curTime);

        // Kept in a local because it is shifted further down to time the second copy.
        float t = curTime;
        int width = getWidth();

        if (bitmap!=null){
            if (t < 583) {
                // Entry phase: alpha ramps from 0 to 255 while the bar rises from 127*radio to
                // 12*radio below its rest position. At t = 291.5, ratio is 0.5, alpha is 127 and
                // the bar sits 69.5*radio below rest.
                float ratio = t /583f;
                bitmapPaint.setAlpha((int)(ratio * 255));
                canvas.drawBitmap(bitmap,null,
                        new Rect(0, (int) (getHeight() - radio*200 - bottomMargin*2+ radio*127 + radio*ratio * (-115) ),
                        width, (int) (getHeight() - radio*200 + radio*127 + ratio * radio * (-115) - bottomMargin)), bitmapPaint);
            } else if (t < 1041) {
                // Settles from 12*radio to 0, which is where the entry phase ended, so nothing
                // jumps at 583.
                float ratio = (t - 583f) / 458f;
                bitmapPaint.setAlpha(255);
                canvas.drawBitmap(bitmap,null,
                        new Rect(0, (int) (getHeight() - radio*200 - bottomMargin*2+ radio*12  - radio*12 * ratio),
                        width, (int) (getHeight() - radio*200 + radio*12 - radio*12 * ratio - bottomMargin)), bitmapPaint);
            } else {
                bitmapPaint.setAlpha(255);
                // Bobs with a period of 1000: down by up to 16*radio over the first half, then
                // back over the second. At t = 1791, ti is 750 and the else branch gives ratio
                // 0.5, an 8*radio drop.
                float ti = (t - 583 - 458) % 1000;
                if (ti <= 500) {
                    float ratio = ti / 500f;
                    canvas.drawBitmap(bitmap,null,new Rect(0, (int) (getHeight() - radio*200 - bottomMargin*2+ radio*16 * ratio ),
                            width, (int) (getHeight() - radio*200 +  radio*16 * ratio - bottomMargin)), bitmapPaint);
                } else {
                    float ratio = 1 - (ti - 500) / 500f;
                    canvas.drawBitmap(bitmap,null,new Rect(0, (int) (getHeight() - radio*200 - bottomMargin*2+ radio*16 * ratio ),
                            width, (int) (getHeight() - radio*200 +  radio*16 * ratio - bottomMargin)), bitmapPaint);
                }
            }

            // The second copy is drawn after the first, so it lands on top wherever the two
            // overlap.
            t = t-167;
            if (t >= 0) {
                if (t < 416) {
                    // Shorter entry of 416 units that fades in while rising from 116*radio to
                    // 18*radio below rest. The following phase settles the last 18*radio over 458
                    // units.
                    float ratio = t / 416f;
                    bitmapPaint.setAlpha((int)(ratio * 255));
                    canvas.drawBitmap(bitmap,null,
                            new Rect(0, (int) (getHeight() - radio*200 - bottomMargin+ radio*116 + radio*ratio * (-98)),
                            width, (int) (getHeight() - radio*200 + radio*116 + ratio * radio * (-98))), bitmapPaint);
                } else if (t < 874) {
                    float ratio = (t - 416f) / 458f;
                    bitmapPaint.setAlpha(255);
                    canvas.drawBitmap(bitmap,null,
                            new Rect(0, (int) (getHeight() - radio*200 - bottomMargin+ radio*18 - radio*18 * ratio),
                            width, (int) (getHeight() - radio*200 + radio*18 - radio*18 * ratio)), bitmapPaint);
                } else {
                    bitmapPaint.setAlpha(255);
                    // This works out to (curTime - 1041) % 1000, the same value as the first copy,
                    // so both bars bob in step.
                    float ti = (t - 416- 458) % 1000;
                    if (ti <= 500) {
                        float ratio = ti / 500f;
                        canvas.drawBitmap(bitmap,null,new Rect(0, (int) (getHeight() - radio*200 - bottomMargin+ radio*16 * ratio ),
                                width, (int) (getHeight() - radio*200 +  radio*16 * ratio)), bitmapPaint);
                    } else {
                        float ratio = 1 - (ti - 500) / 500f;
                        canvas.drawBitmap(bitmap,null,new Rect(0, (int) (getHeight() - radio*200 - bottomMargin+ radio*16 * ratio ),
                                width, (int) (getHeight() - radio*200 +  radio*16 * ratio)), bitmapPaint);
                    }
                }
            }
        }

    }

    /**
     * A null bitmap makes onDraw draw nothing.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    @Override
    public void setColor(int color) {
        // Stores the colour on paint and redraws; the colour is not passed on to the superclass.
        this.color = color;
        paint.setColor(color);
        invalidate();
    }

    public void setCurTime(float curTime) {
        this.curTime = curTime;
        invalidate();
    }

    /**
     * bottomMargin is multiplied in place, so two calls with 2 turn 22 into 88. No redraw is
     * requested here.
     */
    public void setRadio(float radio) {
        this.radio = radio;
        largeOffset *= radio;
        smallOffset *= radio;
        bottomMargin *= radio;
    }
}
