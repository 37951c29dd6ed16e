package com.solvenor.storymaker.animatedstory.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The text of a text sticker. An animator installs a CustomTextDraw that draws it: onDrawStick
 * while the animation rests, onDrawText while it plays. With onSuperDraw set, or with no
 * CustomTextDraw, the view draws as a plain TextView.
 */
public class TextStickView extends AppCompatTextView {
    public float contentHeight;
    private CustomTextDraw customTextDraw;
    private boolean onSuperDraw;
    private boolean playState;
    private TextBgView textBgView;

    public TextStickView(Context context) {
        this(context, null);
    }

    public TextStickView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        if (onSuperDraw || customTextDraw == null) {
            super.draw(canvas);
        } else if (playState) {
            customTextDraw.onDrawText(canvas, this);
        } else {
            customTextDraw.onDrawStick(canvas, this);
        }
    }

    public void setCustomeTextDraw(CustomTextDraw customTextDraw) {
        this.customTextDraw = customTextDraw;
        invalidate();
    }

    public void setOnSuperDraw(boolean onSuperDraw) {
        this.onSuperDraw = onSuperDraw;
    }

    public boolean getPlayState() {
        return playState;
    }

    public void setPlayState(boolean playState) {
        this.playState = playState;
        invalidate();
    }

    public TextBgView getTextBgView() {
        return textBgView;
    }

    public void setTextBgView(TextBgView textBgView) {
        this.textBgView = textBgView;
    }

    public void setTextColor(String color) {
        setTextColor(Color.parseColor(color));
    }

    public interface CustomTextDraw {
        /**
         * The resting frame; the text as it stands unless an animator draws more.
         */
        default void onDrawStick(Canvas canvas, TextStickView stickView) {
            stickView.setOnSuperDraw(true);
            stickView.draw(canvas);
            stickView.setOnSuperDraw(false);
        }

        void onDrawText(Canvas canvas, TextStickView stickView);
    }
}
