/*
 * Shows a palette as equal-height horizontal colour stripes clipped to a rounded rectangle, using
 * a software layer and Porter-Duff modes. Bounds and stripe height depend on the laid-out size, so
 * both are computed in posted runnables, and onDraw draws nothing until bounds exist. With no
 * colours it draws only the plain rounded shape through an offscreen bitmap.
 */
package com.solvenor.storymaker.animatedstory.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;

import com.solvenor.storymaker.animatedstory.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class ColorPaletteItemView extends AppCompatImageView {

    private Paint paint;
    private Context context;
    private RectF bounds;
    private List<String> colors;
    private int colorCount;
    /**
     * Height of one stripe: the view height divided by colorCount, e.g. 100px with 3 colours gives
     * 33.33px. It stays zero until the posted update runs.
     */
    private float segmentHeight;
    private final PorterDuffXfermode dstInMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        private final PorterDuffXfermode srcInMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    private Bitmap cachedBitmap;
    private Canvas cacheCanvas;



    public ColorPaletteItemView(Context context) {
        super(context);
        init(context);
    }

    public ColorPaletteItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        colors = new ArrayList<>();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Posted so that getWidth and getHeight are read after layout; in the constructor they are
        // still zero.
        post(this::updateBounds);
    }

    private void updateBounds() {
        bounds = new RectF(0, 0, getWidth(), getHeight());
        invalidate();
    }
    private void updateSegmentHeight() {
        segmentHeight = (float) getHeight() / colorCount;
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Forces software rendering so that the Xfermode blending below is applied by the software
        // canvas.
        setLayerType(LAYER_TYPE_SOFTWARE,null);
        paint.setColor(Color.WHITE);
        // 如果 bounds 有效且已经初始化
        if(bounds!=null && colors!=null && !colors.isEmpty()) {
            int dddddd = colors.size();
            Log.e("lyz", "onDraw: 1111"+dddddd+" "+colors.get(0));
            float radius = ScreenUtils.dpToPx(5.0f); // 圆角半径
            canvas.drawRoundRect(bounds, radius, radius, paint);
            // SRC_IN keeps each stripe only where the white rounded rectangle was drawn, which
            // rounds the stripes' outer corners.
            paint.setXfermode(srcInMode);
            // 依次绘制颜色矩形
            for (int i = 0; i < colorCount; i++) {
                Log.e("onDraw", "onDraw: "+colors.get(i) );
                paint.setColor(Color.parseColor(colors.get(i)));
                // Truncated to int: with 33.33px stripes, i = 1 spans 33 to 66.
                int top = (int) (i * segmentHeight);
                int bottom = (int) (segmentHeight + i * segmentHeight);
                canvas.drawRect(0,top,getWidth(),bottom, paint);
            }
            // 恢复成 null
            paint.setXfermode(null);
        }else {
            // 如果 bounds 有效且已经初始化
            if (bounds != null) {
                Log.e("lyz", "onDraw: 2222");
                // The cache is created once, at the view size seen on that first draw, and reused
                // after.
                if (cachedBitmap == null) {
                    // 在第一次绘制时创建缓存的 Bitmap 和 Canvas
                    cachedBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                    cacheCanvas = new Canvas(cachedBitmap);
                }
                cacheCanvas.drawRoundRect(bounds, ScreenUtils.dpToPx(5.0f), ScreenUtils.dpToPx(5.0f), paint);
                paint.setXfermode(dstInMode);
                canvas.drawBitmap(cachedBitmap, 0, 0, paint);
                paint.setXfermode(null);
            }
        }
    }

    public void setColors(List<String> colors) {
        // Only a non-empty list updates colorCount and reschedules the stripe height; null or
        // empty still replaces the list below, which sends onDraw to the plain branch. The
        // caller's list object is stored, so later edits to it show on the next draw.
        if (colors != null && colors.size() != 0) {
            this.colors = colors;
            colorCount = colors.size();
            post(this::updateSegmentHeight);
        }
        this.colors = colors;
        invalidate();
    }
}
