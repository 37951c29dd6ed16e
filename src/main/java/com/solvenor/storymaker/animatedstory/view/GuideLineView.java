package com.solvenor.storymaker.animatedstory.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * The centre guides that StickerLayer shows while a sticker is snapped to the middle of the
 * page: a vertical and a horizontal line through the centre of the view.
 */
public class GuideLineView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GuideLineView(Context context) {
        super(context);
        paint.setColor(Color.parseColor("#FF3D8BFF"));
        paint.setStrokeWidth(2f * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawLine(cx, 0, cx, getHeight(), paint);
        canvas.drawLine(0, cy, getWidth(), cy, paint);
    }
}
