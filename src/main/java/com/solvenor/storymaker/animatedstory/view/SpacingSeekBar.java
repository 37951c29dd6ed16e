/*
 * Draws a horizontal slider with a black rounded track, a fixed marker image at the 30% point and
 * a draggable thumb image, all centred on one baseline near the bottom. A touch turns the finger's
 * x into a fraction from 0 to 1 of the thumb centre's travel span, snaps it to 0.3 when close,
 * moves the thumb there and reports the fraction to the listener. setPercent places the thumb from
 * code without notifying anyone. Bitmaps load once at construction, while track bounds and
 * baseline are recomputed on every draw.
 */
package com.solvenor.storymaker.animatedstory.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.util.ScreenUtils;

public class SpacingSeekBar extends View {
    private final static String LOG_TAG = "SpacingSeekBar";

    /**
     * Receives the thumb fraction, 0 to 1: onSeekChanged on press and drag, onSeekEnd on release.
     */
    public interface OnStateChangeListener {
        void onSeekChanged(float f);

        void onSeekEnd(float f);
    }

    private Bitmap thumbBitmap; // 滑动按钮资源
    private Bitmap lineBitmap; // 居中按钮线
    private final int strokeWidth = ScreenUtils.dp2px(6f);
    private final int lineColor = Color.BLACK;
    private int trackLength;
    private int thumbWidth;
    private int thumbHeight;
    private int lineWidth;
    private int lineHeight;
    private int barY; // 画线的Y轴位置
    /**
     * Centre x of the thumb in view pixels; the -1 start is below any allowed value, so the first
     * draw clamps it to the left limit.
     */
    private float thumbX = -1.0f;
    private OnStateChangeListener stateListener;
    private float percent;
    Paint linePaint = new Paint();
    Paint bitmapPaint = new Paint();
    private final int paddingRight = 20;
    private final int paddingLeft = 20;
    private final int paddingTop = 10;
    private final int paddingBottom = 10;
    /**
     * Field initialisers run while trackLength is still 0, so trackEnd starts equal to trackStart;
     * onDraw recomputes both.
     */
    private int trackStart = paddingLeft;
    private int trackEnd = trackStart + trackLength;

    public SpacingSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SpacingSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        loadBitmaps();
    }

    private void loadBitmaps() {
        // 图片滑钮
        Drawable thumbDrawable = getResources().getDrawable(R.drawable.seekbar_thumb);
        // 创建和thumbDrawable等宽高的bitmap对象
        this.thumbBitmap = Bitmap.createBitmap(thumbDrawable.getIntrinsicWidth(), thumbDrawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas();
        canvas.setBitmap(this.thumbBitmap);
        thumbDrawable.setBounds(0, 0, thumbDrawable.getIntrinsicWidth(), thumbDrawable.getIntrinsicHeight());
        thumbDrawable.draw(canvas); // 将thumbDrawable画在canvas上，即转换为bitmap

        // 图片线
        this.lineBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_edit_defaults_line);
        if (this.lineBitmap != null) {
            try {
                if (this.lineBitmap.getWidth() > 0 && this.lineBitmap.getHeight() > 0) {
                    // Halves both sides with integer division, e.g. 9x40 becomes 4x20; if scaling
                    // throws, the full-size decoded bitmap is kept.
                    this.lineBitmap = Bitmap.createScaledBitmap(this.lineBitmap, this.lineBitmap.getWidth() / 2,
                            this.lineBitmap.getHeight() / 2, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 图片宽高
        this.thumbWidth = this.thumbBitmap.getWidth();
        this.thumbHeight = this.thumbBitmap.getHeight();

        this.lineWidth = this.lineBitmap.getWidth();
        this.lineHeight = this.lineBitmap.getHeight();
    }

    /**
     * 测量View高度
     */
    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            // Exact mode yields the size in the spec.
            return specSize;
        }
        // Thumb height plus 10 px; with paddingBottom also 10, onDraw's baseline puts the thumb's
        // top edge at y 0, e.g. 50 px for a 40 px thumb, capped under AT_MOST.
        int result = this.thumbHeight + paddingTop;// 滑钮高度 + padding值
        if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(result, specSize);
        }
        return result;
    }

    /**
     * 测量View宽度
     */
    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            return specSize;
        }
        // E.g. 20 + 20 + 2 * 40 = 120 for a 40 px thumb, capped under AT_MOST.
        int result = this.paddingLeft + this.paddingRight + 2 * this.thumbWidth; // 左padding + 右padding + 滑钮宽度
        if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(result, specSize);
        }
        return result;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // 进度条位置
            this.trackStart = this.paddingLeft;
            // E.g. a 500 px view gives a track from x 20 to 480.
            this.trackLength = getWidth() - this.paddingLeft - this.paddingRight; // View宽度 - 左padding值 - 右padding值
            this.trackEnd = this.trackStart + this.trackLength;
            // 边界判断：当前圆滑钮位置不能超过view范围
            if (this.thumbX > ((float) getWidth()) - (((float) this.thumbHeight) / 2.0f)) {
                this.thumbX = ((float) getWidth()) - (((float) this.thumbHeight) / 2.0f);
            } else if (this.thumbX < ((float) this.thumbHeight) / 2.0f) {
                this.thumbX = ((float) this.thumbHeight) / 2.0f;
            }

            this.thumbWidth = this.thumbBitmap.getWidth();
            this.thumbHeight = this.thumbBitmap.getHeight();

            // The thumb's bottom edge rests 10 px above the view's bottom.
            this.barY = (getHeight() - this.paddingBottom) - this.thumbBitmap.getHeight() / 2;
            // 画线
            this.linePaint.setAntiAlias(true);
            this.linePaint.setStrokeWidth(this.strokeWidth);
            this.linePaint.setStrokeCap(Paint.Cap.ROUND);
            this.linePaint.setColor(this.lineColor);
            canvas.drawLine((float) this.trackStart, (float) this.barY, (float) this.trackEnd, (float) this.barY,
                    this.linePaint);

            Bitmap bitmap = this.lineBitmap;
            // x of the 30% point, by the same mapping as touch: 40 / 2 + (500 - 40) * 0.3 = 158
            // for a 500 px view and 40 px thumb.
            float width = ((float) this.thumbWidth) / 2.0f
                    + (((float) (getWidth() - this.thumbWidth)) * 0.3f);
            // Subtracting the marker width ends the marker's right edge at that point; h centres
            // it on the baseline.
            float f2 = this.lineWidth;
            float h = ((float) this.barY) - (((float) this.lineHeight) / 2.0f);

            // 画线
            canvas.drawBitmap(bitmap, width - f2, h, this.bitmapPaint);

            // 画滑钮
            canvas.drawBitmap(this.thumbBitmap, this.thumbX - (((float) this.thumbWidth) / 2.0f),
                    ((float) this.barY) - (((float) this.thumbHeight) / 2.0f), this.bitmapPaint);

        } catch (Exception e) {
            // A drawing exception is logged and the frame is left partly drawn instead of
            // crashing.
            Log.e(LOG_TAG, "onDraw: " + e);
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // Every action, cancel included, moves the thumb; only down, up and move reach the
        // listener.
        this.thumbX = event.getX();
        // Fraction of the span between the two half-thumb margins, clamped to 0..1; e.g. x 160,
        // width 500, thumb 40 gives (160 - 20) / 460 ≈ 0.304.
        this.percent = Math.max(0.0f, ((this.thumbX - (((float) this.thumbWidth) / 2.0f))
                / ((float) (getWidth() - this.thumbWidth))));
        this.percent = Math.min(1.0f, this.percent);
        // 0.28 to 0.32 snaps to the marker's 0.3, so 0.304 becomes 0.3.
        if (this.percent >= 0.28f && this.percent <= 0.32f) {
            this.percent = 0.3f;
        }
        // Rebuilt from the snapped fraction so the thumb lands on the marker: 0.3 * 460 + 20 =
        // 158.
        this.thumbX = (this.percent * ((float) (getWidth() - this.thumbWidth)))
                + (((float) this.thumbWidth) / 2.0f);
        switch (event.getAction()) {
            // Codes 0, 1 and 2 are ACTION_DOWN, ACTION_UP and ACTION_MOVE.
            case 0:
                if (this.stateListener != null) {
                    this.stateListener.onSeekChanged(this.percent);
                }
                break;
            case 1:
                if (this.stateListener != null) {
                    this.stateListener.onSeekEnd(this.percent);
                }
                break;
            case 2:
                if (this.stateListener != null) {
                    this.stateListener.onSeekChanged(this.percent);
                }
                break;
        }
        postInvalidate();
        // Consuming down keeps move and up events coming to this view.
        return true;
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.stateListener = listener;
    }

    /**
     * 设置 滑钮 的位置
     *
     * @param percent 位置 比例
     */
    public void setPercent(float percent) {
        // Inputs from 0.48 to 0.52 snap to 0.5, others clamp to 0..1; percent is not stored and
        // the listener is not called.
        float anchor = 0.5f;
        if (percent < 0.48f || percent > 0.52f) {
            anchor = Math.max(0.0f, percent);
            anchor = Math.min(1.0f, anchor);
        }
        // E.g. 0.5 with width 500 and thumb 40 gives 250; before layout getWidth() is 0, and
        // onDraw's clamp corrects the result.
        this.thumbX = (anchor * ((float) (getWidth() - this.thumbWidth)))
                + (((float) this.thumbWidth) / 2.0f);
        postInvalidate();
    }
}
