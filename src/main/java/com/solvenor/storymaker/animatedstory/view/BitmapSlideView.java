/*
 * Draws up to three stacked copies of a bitmap, loaded at construction, as full-width bars along
 * the bottom of the view, each bottomMargin tall. Each bar fades in while rising, overshoots,
 * settles, and later bumps up and back twice. All positions come from the time last passed to
 * setCurTime, scaled by the setRadio factor. At or below time 500 only the superclass drawing
 * runs; above it only the bars are drawn. The second and third copies start 167 and 501 units
 * after the first and sit one and two bar heights higher.
 */
package com.solvenor.storymaker.animatedstory.view;

import android.annotation.SuppressLint;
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

/**
 * 底部横向条形
 */
public class BitmapSlideView extends TextBgView {

    private int color = 0;
    private Paint paint;
    private Bitmap bitmap;
    /**
     * Scale factor from setRadio. It is 0 until then, which collapses every motion term, so the
     * bars are drawn without moving.
     */
    private float radio;
    private float curTime;
    private float largeOffset = 40;
    private float smallOffset = 20;
    /**
     * Serves as both the height of each bar and the step that raises each later copy; setRadio
     * scales it in place.
     */
    private float bottomMargin = 22;
    /**
     * All copies share this paint, so each branch sets alpha right before its draw.
     */
    private final Paint bitmapPaint = new Paint();


    public BitmapSlideView(Context context) {
        this(context, null);
    }

    public BitmapSlideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BitmapSlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Draws this view through a software layer; the paint built below uses SRC_ATOP, which
        // blends onto pixels already in that layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

        try {
            // The stream is opened only to confirm the asset exists. A throw skips the load,
            // bitmap stays null and onDraw draws no bars.
            InputStream is = App.j().getAssets().open("anim/43602.png");
            is.close();
            // bitmap takes whatever c returns for the same path.
            bitmap = EncryptShaderUtil.instance.c("anim/43602.png");
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Each frame allocates new Rect objects, which the lint check would otherwise flag.
     */
    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        Log.e("=============", "onDraw: "+curTime);
        // Above 500 the bars replace the superclass drawing, because that path never calls
        // super.onDraw.
        if (curTime <= 500) {
            super.onDraw(canvas);
            return;
        }
        // Bar time starts at zero when curTime passes 500; for example, curTime 583.5 gives t =
        // 83.5.
        float t = curTime - 500f;
        int width = getWidth();
        if (bitmap!=null){
            if (t < 167) {
                // alpha 0 ---> 255
                float ratio = t /167f;
                // Fade-in over 167 units: alpha goes from 0 to 255 while the bar's bottom rises
                // from the view's bottom to 30*radio above it. At t = 83.5, ratio is 0.5, alpha is
                // 127 and the offset is 15.
                bitmapPaint.setAlpha((int)(ratio * 255));
                float offset = 30 * ratio;
                canvas.drawBitmap(bitmap,null,
                        new Rect(0, (int) (getHeight() - bottomMargin - radio*offset ),
                        getWidth(), (int) (getHeight() - offset * radio)), bitmapPaint);
            } else if (t < 250) {
                // y = 30 ---> 20
                float ratio = (t - 167f) / 83f;
                // Drops back from 30*radio to 20*radio over 83 units, so the bar overshoots before
                // settling; at t = 208.5 it sits 25*radio up.
                bitmapPaint.setAlpha(255);
                canvas.drawBitmap(bitmap,null,
                        new Rect(0, (int) (getHeight() - bottomMargin - radio*30  + radio*10 * ratio ),
                        width, (int) (getHeight() - radio*30 + radio*10 * ratio)), bitmapPaint);
            } else if (t >= 250 && t <= 1416) {
                // Rests 20*radio above the bottom edge. The Rect edges are truncated to whole
                // pixels by the int casts.
                bitmapPaint.setAlpha(255);
                canvas.drawBitmap(bitmap,null,
                        new Rect(0, (int) (getHeight() - bottomMargin - radio*20 ),
                        getWidth(), (int) (getHeight() - radio*20 )), bitmapPaint);
            } else if (t <= 1582) {
                bitmapPaint.setAlpha(255);
                // The bump lasts 166 units: up from 20*radio to 30*radio over 83, then back down.
                // ti = 41.5 and ti = 124.5 both give 25*radio.
                float ti = t - 1416;
                if (ti <= 83) {
                    float ratio = ti / 83f;
                    canvas.drawBitmap(bitmap,null,new Rect(0, (int) (getHeight() - bottomMargin - radio*20  - radio*10 * ratio ),
                            width, (int) (getHeight() - radio*20 - radio*10 * ratio)), bitmapPaint);
                } else {
                    float ratio = 1 - (ti - 83) / 83f;
                    canvas.drawBitmap(bitmap,null,new Rect(0, (int) (getHeight() - bottomMargin - radio*20 - radio*10 * ratio ),
                            width, (int) (getHeight() - radio*20 - radio*10 * ratio)), bitmapPaint);
                }
            } else if (t >= 1417 && t <= 2749) {
                // The previous branch already takes every t up to 1582, so this rest branch in
                // effect runs from just past 1582 to 2749.
                bitmapPaint.setAlpha(255);
                canvas.drawBitmap(bitmap,null,
                        new Rect(0, (int) (getHeight() - bottomMargin - radio*20 ),
                        getWidth(), (int) (getHeight() - radio*20 )), bitmapPaint);
            } else if (t <= 2915) {
                bitmapPaint.setAlpha(255);
                // Second bump, identical in shape, from 2749 to 2915.
                float ti = t - 2749;
                if (ti <= 83) {
                    float ratio = ti / 83f;
                    canvas.drawBitmap(bitmap,null,new Rect(0, (int) (getHeight() - bottomMargin - radio*20  - radio*10 * ratio ),
                            width, (int) (getHeight() - radio*20 - radio*10 * ratio)), bitmapPaint);
                } else {
                    float ratio = 1 - (ti - 83) / 83f;
                    canvas.drawBitmap(bitmap,null,new Rect(0, (int) (getHeight() - bottomMargin - radio*20 - radio*10 * ratio ),
                            width, (int) (getHeight() - radio*20 - radio*10 * ratio)), bitmapPaint);
                }
            } else if (t > 2915) {
                // Past 2915 the bar stays at rest for as long as time grows.
                bitmapPaint.setAlpha(255);
                canvas.drawBitmap(bitmap,null,
                        new Rect(0, (int) (getHeight() - bottomMargin - radio*20 ),
                        getWidth(), (int) (getHeight() - radio*20 )), bitmapPaint);
            }


            // Second copy: the same schedule 167 units later (curTime 667), so its bumps start at
            // 1583 and 2916 in the first copy's time.
            t = t-167;
            if (t >= 0) {
                if (t < 167) {
                    float ratio = t / 167f;
                    bitmapPaint.setAlpha((int)(ratio * 255));
                    float offset = 30 * ratio;
                    // Both edges sit one bottomMargin higher than the first copy's, so at equal
                    // offsets this bar rests directly on top of it.
                    canvas.drawBitmap(bitmap,null,
                            new Rect(0, (int) (getHeight() - bottomMargin - radio*offset - bottomMargin ),
                                    getWidth(), (int) (getHeight() - offset * radio - bottomMargin)), bitmapPaint);
                } else if (t < 250) {
                    // y = 30 ---> 20
                    float ratio = (t - 167f) / 83f;
                    bitmapPaint.setAlpha(255);
                    canvas.drawBitmap(bitmap,null,
                            new Rect(0, (int) (getHeight() -bottomMargin- radio*30 + radio*10 * ratio - bottomMargin ),
                                    width, (int) (getHeight() - radio*30 + radio*10 * ratio - bottomMargin)), bitmapPaint);
                } else if (t >= 250 && t <= 1416) {
                    // Every rest and bump branch of this copy repeats the first copy's maths,
                    // shifted up by one bottomMargin.
                    bitmapPaint.setAlpha(255);
                    canvas.drawBitmap(bitmap,null,
                            new Rect(0, (int) (getHeight() -bottomMargin- radio*20 - bottomMargin ),
                                    getWidth(), (int) (getHeight() - radio*20 - bottomMargin)), bitmapPaint);
                } else if (t <= 1582) {
                    bitmapPaint.setAlpha(255);
                    float ti = t - 1416;
                    if (ti <= 83) {
                        float ratio = ti / 83f;
                        canvas.drawBitmap(bitmap,null,new Rect(0, (int) (getHeight() -bottomMargin- radio*20 - radio*10 * ratio - bottomMargin ),
                                width, (int) (getHeight() - radio*20 - radio*10 * ratio - bottomMargin)), bitmapPaint);
                    } else {
                        float ratio = 1 - (ti - 83) / 83f;
                        canvas.drawBitmap(bitmap,null,new Rect(0, (int) (getHeight() -bottomMargin- radio*20 - radio*10 * ratio - bottomMargin ),
                                width, (int) (getHeight() - radio*20 - radio*10 * ratio - bottomMargin)), bitmapPaint);
                    }
                } else if (t >= 1417 && t <= 2749) {
                    bitmapPaint.setAlpha(255);
                    canvas.drawBitmap(bitmap,null,
                            new Rect(0, (int) (getHeight() -bottomMargin- radio*20 - bottomMargin ),
                                    getWidth(), (int) (getHeight() - radio*20 - bottomMargin)), bitmapPaint);
                } else if (t <= 2915) {
                    bitmapPaint.setAlpha(255);
                    float ti = t - 2749;
                    if (ti <= 83) {
                        float ratio = ti / 83f;
                        canvas.drawBitmap(bitmap,null,new Rect(0, (int) (getHeight() -bottomMargin- radio*20 - radio*10 * ratio - bottomMargin ),
                                width, (int) (getHeight() - radio*20 - radio*10 * ratio - bottomMargin)), bitmapPaint);
                    } else {
                        float ratio = 1 - (ti - 83) / 83f;
                        canvas.drawBitmap(bitmap,null,new Rect(0, (int) (getHeight() -bottomMargin- radio*20 - radio*10 * ratio - bottomMargin ),
                                width, (int) (getHeight() - radio*20 - radio*10 * ratio - bottomMargin)), bitmapPaint);
                    }
                } else if (t > 2915) {
                    bitmapPaint.setAlpha(255);
                    canvas.drawBitmap(bitmap,null,
                            new Rect(0, (int) (getHeight() -bottomMargin- radio*20 - bottomMargin ),
                                    getWidth(), (int) (getHeight() - radio*20 - bottomMargin)), bitmapPaint);
                }


                // Third copy: 334 after the second and 501 after the first (curTime 1001). It is
                // nested, so it is only tested once the second has begun; its own t cannot be
                // non-negative before then.
                t = t-334;
                if (t >= 0) {
                    if (t < 167) {
                        float ratio = t / 167f;
                        bitmapPaint.setAlpha((int)(ratio * 255));
                        float offset = 30 * ratio;
                        // Raised by two bottomMargins, so it stacks above the second copy.
                        canvas.drawBitmap(bitmap,null,
                                new Rect(0, (int) (getHeight() -bottomMargin- radio*offset - bottomMargin*2 ),
                                        getWidth(), (int) (getHeight() - offset * radio - bottomMargin*2)), bitmapPaint);
                    } else if (t < 250) {
                        // y = 30 ---> 20
                        float ratio = (t - 167f) / 83f;
                        bitmapPaint.setAlpha(255);
                        canvas.drawBitmap(bitmap,null,
                                new Rect(0, (int) (getHeight() -bottomMargin- radio*30 + radio*10 * ratio - bottomMargin*2 ),
                                        width, (int) (getHeight() - radio*30 + radio*10 * ratio - bottomMargin*2)), bitmapPaint);
                    } else if (t >= 250 && t <= 1416) {
                        // Rest and bump branches match the other copies, shifted up by two
                        // bottomMargins.
                        bitmapPaint.setAlpha(255);
                        canvas.drawBitmap(bitmap,null,
                                new Rect(0, (int) (getHeight() -bottomMargin- radio*20 - bottomMargin*2 ),
                                        getWidth(), (int) (getHeight() - radio*20 - bottomMargin*2)), bitmapPaint);
                    } else if (t <= 1582) {
                        bitmapPaint.setAlpha(255);
                        float ti = t - 1416;
                        if (ti <= 83) {
                            float ratio = ti / 83f;
                            canvas.drawBitmap(bitmap,null,new Rect(0, (int) (getHeight() -bottomMargin- radio*20 - radio*10 * ratio - bottomMargin*2 ),
                                    width, (int) (getHeight() - radio*20 - radio*10 * ratio - bottomMargin*2)), bitmapPaint);
                        } else {
                            float ratio = 1 - (ti - 83) / 83f;
                            canvas.drawBitmap(bitmap,null,new Rect(0, (int) (getHeight() -bottomMargin- radio*20 - radio*10 * ratio - bottomMargin*2 ),
                                    width, (int) (getHeight() - radio*20 - radio*10 * ratio - bottomMargin*2)), bitmapPaint);
                        }
                    } else if (t >= 1417 && t <= 2749) {
                        bitmapPaint.setAlpha(255);
                        canvas.drawBitmap(bitmap,null,
                                new Rect(0, (int) (getHeight() -bottomMargin- radio*20 - bottomMargin*2 ),
                                        getWidth(), (int) (getHeight() - radio*20 - bottomMargin*2)), bitmapPaint);
                    } else if (t <= 2915) {
                        bitmapPaint.setAlpha(255);
                        float ti = t - 2749;
                        if (ti <= 83) {
                            float ratio = ti / 83f;
                            canvas.drawBitmap(bitmap,null,new Rect(0, (int) (getHeight() -bottomMargin- radio*20 - radio*10 * ratio - bottomMargin*2 ),
                                    width, (int) (getHeight() - radio*20 - radio*10 * ratio - bottomMargin*2)), bitmapPaint);
                        } else {
                            float ratio = 1 - (ti - 83) / 83f;
                            canvas.drawBitmap(bitmap,null,new Rect(0, (int) (getHeight() -bottomMargin- radio*20 - radio*10 * ratio - bottomMargin*2 ),
                                    width, (int) (getHeight() - radio*20 - radio*10 * ratio - bottomMargin*2)), bitmapPaint);
                        }
                    } else if (t > 2915) {
                        bitmapPaint.setAlpha(255);
                        canvas.drawBitmap(bitmap,null,
                                new Rect(0, (int) (getHeight() -bottomMargin- radio*20 - bottomMargin*2 ),
                                        getWidth(), (int) (getHeight() - radio*20 - bottomMargin*2)), bitmapPaint);
                    }
                }
            }
        }

    }

    /**
     * A null bitmap leaves onDraw drawing no bars.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    @Override
    public void setColor(int color) {
        // Stores the colour on paint and redraws; the superclass is not given the colour.
        this.color = color;
        paint.setColor(color);
        invalidate();
    }

    public void setCurTime(float curTime) {
        // Each new time triggers a redraw, so the animation advances only as often as this is
        // called.
        this.curTime = curTime;
        invalidate();
    }

    public void setRadio(float radio) {
        // bottomMargin is multiplied in place: setRadio(2) makes it 44, and a second setRadio(2)
        // makes it 88. No redraw is requested here.
        this.radio = radio;
        largeOffset *= radio;
        smallOffset *= radio;
        bottomMargin *= radio;
    }

}
