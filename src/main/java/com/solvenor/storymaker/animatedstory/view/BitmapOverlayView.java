/*
 * Paints a bitmap, or a nine-patch built from it, stretched over the whole view, then tints the
 * painted pixels with an optional colour. The tint uses SRC_ATOP on a software layer, so the
 * colour only covers pixels the image already drew and transparent areas stay clear.
 * setNinePatchBounds must run after setBitmap. Once it succeeds, the nine-patch takes precedence
 * over the plain bitmap. setNotDraw hands drawing back to TextBgView.
 */
package com.solvenor.storymaker.animatedstory.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.solvenor.storymaker.animatedstory.util.BitmapUtil;

import java.util.Arrays;

public class BitmapOverlayView extends TextBgView {
    private int color = Color.TRANSPARENT;
    private Bitmap bitmap;
    private Paint paint;
    private NinePatch ninePatch;
    private Rect bounds;
    private boolean notDraw;

    public BitmapOverlayView(Context context) {
        this(context, null);
    }

    public BitmapOverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public BitmapOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }
    private void initPaint() {
        // The software layer gives the view its own bitmap, so the SRC_ATOP paint blends against
        // what this view just drew.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        bounds = new Rect();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // In this mode neither image nor tint is drawn, only the parent's background.
        if (notDraw) {
            super.onDraw(canvas);
            return;
        }
        bounds.set(0,0,getWidth(), getHeight());
        if (ninePatch!=null) {
            ninePatch.draw(canvas, bounds);
            // With no tint, the extra full-rect pass is skipped.
            if (color != Color.TRANSPARENT) {
                canvas.drawRect(0,0,getWidth(), getHeight(), paint);
            }
        } else if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, bounds, null);
            if (color != Color.TRANSPARENT) {
                canvas.drawRect(0,0,getWidth(), getHeight(), paint);
            }
        }

    }

    /**
     * Does not rebuild an existing nine-patch, so onDraw keeps using the one made from the
     * previous bitmap.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    @Override
    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
        invalidate();
    }

    /**
     * The four entries are fractions of the bitmap: the first and third scale by width, the second
     * and fourth by height. A 200x100 bitmap with {0.25, 0.1, 0.25, 0.1} gives 50, 10, 50, 10. Any
     * other input length, a null array or no bitmap leaves the nine-patch unchanged.
     */
    public void setNinePatchBounds(float[] ninePatchBorder) {
        if (ninePatchBorder == null || ninePatchBorder.length != 4 ||bitmap ==null) {
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Arrays.toString(ninePatchBorder);
        this.ninePatch = new NinePatch(bitmap, BitmapUtil.createNinePatchBytes(
                (int) (width * ninePatchBorder[0]),(int)(height * ninePatchBorder[1]),
                (int) (width * ninePatchBorder[2]), (int) (height * ninePatchBorder[3]))
        );

    }

    public void setNotDraw(boolean notDraw) {
        if (this.notDraw != notDraw) {
            this.notDraw = notDraw;
            invalidate();
        }
    }
}
