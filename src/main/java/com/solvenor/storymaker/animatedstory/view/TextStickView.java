package com.solvenor.storymaker.animatedstory.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.solvenor.storymaker.animatedstory.bean.Material;
import com.solvenor.storymaker.animatedstory.bean.TextInfo;
import com.solvenor.storymaker.animatedstory.bean.attachment.TextSticker;
import com.solvenor.storymaker.animatedstory.util.ColorUtils;
import com.solvenor.storymaker.animatedstory.util.TypefaceCache;

/**
 * The text of a text sticker. An animator installs a CustomTextDraw that draws it: onDrawStick
 * while the animation rests, onDrawText while it plays. With onSuperDraw set, or with no
 * CustomTextDraw, the view draws as a plain TextView. It shows the TextSticker it holds, and each
 * style setter writes its value back into that sticker, so the editor's choices are saved.
 */
public class TextStickView extends AppCompatTextView {
    public float contentHeight;
    private CustomTextDraw customTextDraw;
    private boolean onSuperDraw;
    private boolean playState;
    private TextBgView textBgView;
    /** The height of the sticker frame around this text, once laid out. */
    public int stickerHeight;
    private TextSticker textElement;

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

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        if (textElement != null) {
            textElement.textColor = ColorUtils.encodeColor(color);
            textElement.textColorType = TextInfo.COLOR;
        }
    }

    public TextSticker getTextElement() {
        return textElement;
    }

    /**
     * Shows the sticker: its text, font, colour or material, size (fontSize in sp, unless
     * keepTextSize), opacity, spacing, alignment and label colour.
     */
    public void setTextElement(TextSticker sticker, boolean keepTextSize) {
        textElement = sticker;
        if (sticker == null) return;
        setText(sticker.text);
        setTypeface(sticker.fontName);
        if (sticker.textColorType == TextInfo.MATERIAL && sticker.material != null) {
            setMaterial(sticker.material);
        } else if (sticker.textColor != null && ColorUtils.parseColor(sticker.textColor) != 0) {
            setTextColor(ColorUtils.parseColor(sticker.textColor));
        }
        if (!keepTextSize && sticker.fontSize > 0) setTextSize(sticker.fontSize);
        setOpacity(sticker.opacity);
        setMyLetterSpacing(sticker.wordSpacing);
        setLineSpace(sticker.lineSpacing);
        setAlign("left".equals(sticker.textAlignmentStr) ? 0 : "right".equals(sticker.textAlignmentStr) ? 2 : 1);
        if (sticker.textBgColor != null && ColorUtils.parseColor(sticker.textBgColor) != 0) {
            setTextBgColor(ColorUtils.parseColor(sticker.textBgColor));
        }
    }

    public void setTextBgColor(int color) {
        if (textBgView != null) textBgView.setColor(color);
        if (textElement != null) textElement.textBgColor = ColorUtils.encodeColor(color);
    }

    /** The font by its name in the font config; an unknown font keeps the current one. */
    public void setTypeface(String fontName) {
        Typeface typeface = TypefaceCache.getInstance().getTypeface(fontName);
        if (typeface != null) setTypeface(typeface);
        if (textElement != null) textElement.fontName = fontName;
    }

    /** A material whose name is a colour paints the text in it. */
    public void setMaterial(Material material) {
        int color = ColorUtils.parseColor(material.name);
        if (color != 0) super.setTextColor(color);
        if (textElement != null) {
            textElement.material = material;
            textElement.textColorType = TextInfo.MATERIAL;
        }
    }

    public void setOpacity(float opacity) {
        setAlpha(opacity);
        if (textElement != null) textElement.opacity = opacity;
    }

    /** Spacing from the style panel, -5 to 5, as a tenth of an em each. */
    public void setMyLetterSpacing(float spacing) {
        setLetterSpacing(spacing / 10f);
        if (textElement != null) textElement.wordSpacing = spacing;
    }

    /** Extra pixels between lines, -50 to 50 from the style panel. */
    public void setLineSpace(float spacing) {
        setLineSpacing(spacing, 1f);
        if (textElement != null) textElement.lineSpacing = spacing;
    }

    /** The ordinal of TextInfo.TextAlignment: LEFT, CENTER, RIGHT. */
    public void setAlign(int align) {
        setGravity((align == 0 ? Gravity.START : align == 2 ? Gravity.END : Gravity.CENTER_HORIZONTAL) | Gravity.CENTER_VERTICAL);
        if (textElement != null) textElement.textAlignmentStr = align == 0 ? "left" : align == 2 ? "right" : "center";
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
