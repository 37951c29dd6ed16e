/*
 * A clickable colour swatch that paints a filled circle with a thin grey ring and reports taps to
 * an OnColorClickListener. Its diameter comes from its own width and height fields, which setSize
 * and setRadius update together with new layout params fitted to the parent's layout type.
 */
package com.solvenor.storymaker.animatedstory.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solvenor.storymaker.animatedstory.util.ScreenUtils;

public class CircleColorView extends View implements View.OnClickListener {
    public OnColorClickListener listener;
    public int fillColor = -1;
    public int width;
    /**
     * The chained assignment gives both width and height the 40dp default; draw uses these fields
     * rather than the measured view size.
     */
    public int height = width = ScreenUtils.dpToPx(40.0f);
    public int strokeColor = Color.parseColor("#999999");
    public int strokeWidth = 1;
    private Paint paint;

    public static int DEFAULT_SIZE = ScreenUtils.dpToPx(40.0f);

    public CircleColorView(Context context) {
        super(context);

        // Only this constructor registers the click handler; views built with the AttributeSet
        // constructor do not route clicks to onClick.
        this.setClickable(true);
        this.setOnClickListener(this);
        paint = new Paint();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (paint == null) paint = new Paint();
        this.paint.setColor(this.fillColor);
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setStrokeWidth(8);
        // Fill first, then the ring on top with its radius reduced by one pixel so a 1px stroke
        // sits inside the circle's edge.
        canvas.drawCircle(this.width / 2.0F, this.height / 2.0F, this.width / 2.0F, this.paint);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setColor(this.strokeColor);
        this.paint.setStrokeWidth((float)this.strokeWidth);
        canvas.drawCircle(this.width / 2.0F, this.height / 2.0F, this.width / 2.0F - 1.0F, this.paint);
    }

    public CircleColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
    }

    @Override
    public void onClick(View v) {
        if (this.listener != null) {
            this.listener.onColorSelected(this);
        }
    }

    public void setRadius(int r) {
        // The diameter is twice the radius, e.g. radius 20 gives size 40.
        this.setSize(r * 2);
    }

    public void setSize(int size) {
        if (size == 0) {
            size = DEFAULT_SIZE;
        }

        this.width = size;
        this.height = size;
        ViewGroup.LayoutParams params = this.getLayoutParams();
        // Missing params or RelativeLayout params get new RelativeLayout params with an added
        // rule; FrameLayout and LinearLayout params are replaced by their own class; any other
        // params type is left as is, though the fields still change.
        if (params == null || params instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(this.width, this.height);
            relativeParams.addRule(13);
            this.setLayoutParams(relativeParams);
        } else if (params instanceof FrameLayout.LayoutParams) {
            this.setLayoutParams(new FrameLayout.LayoutParams(this.width, this.height));
        } else if (params instanceof LinearLayout.LayoutParams) {
            this.setLayoutParams(new LinearLayout.LayoutParams(this.width, this.height));
        }

        this.invalidate();
    }

    public interface OnColorClickListener {
        void onColorSelected(CircleColorView view);
    }
}
