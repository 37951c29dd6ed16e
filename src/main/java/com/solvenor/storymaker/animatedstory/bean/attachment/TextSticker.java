/*
 * Describes a text sticker: its text, font, colours, spacing, opacity, alignment, background,
 * animation, optional material and timing mode, with defaults set in the constructor. It has three
 * copy paths that differ in scope. copyValue copies the base fields plus all style fields.
 * copySaveValue copies the sticker type and style but not the id, times or geometry.
 * copyValueIgnoreSize copies the base fields and style but leaves fontSize and initialText alone.
 * saveText pulls the edited element out of an OKStickerView and records the sticker's own geometry
 * and its parent's geometry.
 */
package com.solvenor.storymaker.animatedstory.bean.attachment;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.gson.annotations.SerializedName;
import com.solvenor.storymaker.animatedstory.bean.Material;
import com.solvenor.storymaker.animatedstory.bean.TextInfo;
import com.solvenor.storymaker.animatedstory.bean.animation.TextAnimationConfig;
import com.solvenor.storymaker.animatedstory.bean.element.Constraints;
import com.solvenor.storymaker.animatedstory.util.ScreenUtils;
import com.solvenor.storymaker.animatedstory.view.OKStickerView;

public class TextSticker extends StickerAttachment {

    private static final String TAG = "TextSticker";
    public String text;//显示文字
    public String initialText;//初始文字，用于判断用户有没有修改文字
    public String fontName = "calibrib";
    public String textColor;
    public int textColorType;
    /**
     * Gson fills this field from either the "textBgColor" or the "bgColor" JSON key.
     */
    @SerializedName(alternate = "bgColor", value = "textBgColor")
    public String textBgColor;


    public float fontSize = 18;
    public float wordSpacing;
    public float lineSpacing;
    public float opacity = 1f;

    public String textAlignmentStr = "center";

    public Constraints parentConstraints;

    public Material material;

    public boolean comesWithTemplate = true;//是否自带模版的文字

    public int bgType;//背景样式

    public int elementId;

    public static final int AUTO_TIME = 1;//自动时间
    public static final int MANUAL_TIME = 2;//手动时间

    /**
     * Takes AUTO_TIME or MANUAL_TIME.
     */
    public int timeMode = AUTO_TIME;

    /**
     * 动画
     */
    public TextAnimationConfig textAnimation;


    public TextSticker() {
        // Once constructed, textAnimation is non-null, which the copy methods rely on when they
        // call textAnimation.copy() on a source sticker.
        stickerType = StickerType.STICKER_TEXT;
        this.fontName = "calibrib";
        this.fontSize = 18;
        this.opacity = 1;
        textColorType = TextInfo.COLOR;
        this.material = null;
        this.textColor = "#000000";
        this.textAlignmentStr = "center";
        this.textAnimation = new TextAnimationConfig();

    }

    @Override
    public StickerAttachment copy() {
        // Returns a TextSticker typed as StickerAttachment. The call below resolves to the
        // override that fills the text fields.
        TextSticker newTextSticker = new TextSticker();
        newTextSticker.copyValue(this);
        return newTextSticker;
    }

    public void copySaveValue(StickerAttachment sticker) {
        this.stickerType = sticker.stickerType;
        // The argument must be a TextSticker or this cast throws ClassCastException. elementId,
        // bgType and parentConstraints are not copied.
        TextSticker attachment = (TextSticker) sticker;
        this.text = attachment.text;
        this.initialText = attachment.initialText;
        this.fontName = attachment.fontName;
        this.textColor = attachment.textColor;
        this.textColorType = attachment.textColorType;
        this.textBgColor = attachment.textBgColor;
        this.fontSize = attachment.fontSize;
        this.wordSpacing = attachment.wordSpacing;
        this.lineSpacing = attachment.lineSpacing;
        this.opacity = attachment.opacity;
        this.textAlignmentStr = attachment.textAlignmentStr;
        this.comesWithTemplate = attachment.comesWithTemplate;
        this.timeMode = attachment.timeMode;
        // The animation and material are copied rather than shared, so later edits do not reach
        // the source. When the source has no material, this sticker's material is left as it was.
        this.textAnimation = attachment.textAnimation.copy();
        if (attachment.material != null) {
            this.material = attachment.material.copy();
        }
    }

    @Override
    public void copyValue(StickerAttachment sticker) {
        // Through StickerAttachment this copies the id, type, times and stickerType. The
        // Constraints geometry is not copied.
        super.copyValue(sticker);
        TextSticker attachment = (TextSticker) sticker;
        this.text = attachment.text;
        this.initialText = attachment.initialText;
        this.fontName = attachment.fontName;
        this.textColor = attachment.textColor;
        this.textColorType = attachment.textColorType;
        this.textBgColor = attachment.textBgColor;
        this.fontSize = attachment.fontSize;
        this.wordSpacing = attachment.wordSpacing;
        this.lineSpacing = attachment.lineSpacing;
        this.opacity = attachment.opacity;
        this.textAlignmentStr = attachment.textAlignmentStr;
        this.comesWithTemplate = attachment.comesWithTemplate;
        this.timeMode = attachment.timeMode;
        this.textAnimation = attachment.textAnimation.copy();
        if (attachment.material != null) {
            this.material = attachment.material.copy();
        }
    }


    /**
     * 不拷贝尺寸信息
     */
    public void copyValueIgnoreSize(StickerAttachment attachment) {
        // Uses StickerAttachment's copyValue for the base fields; fontSize and initialText stay as
        // they were on this sticker.
        super.copyValue(attachment);
        TextSticker textSticker = (TextSticker) attachment;
        this.text = textSticker.text;
        this.fontName = textSticker.fontName;
        this.textColor = textSticker.textColor;
        this.textColorType = textSticker.textColorType;
        this.textBgColor = textSticker.textBgColor;
        this.wordSpacing = textSticker.wordSpacing;
        this.lineSpacing = textSticker.lineSpacing;
        this.opacity = textSticker.opacity;
        this.textAlignmentStr = textSticker.textAlignmentStr;
        this.comesWithTemplate = textSticker.comesWithTemplate;
        this.timeMode = textSticker.timeMode;
        this.textAnimation = textSticker.textAnimation.copy();
        if (textSticker.material != null) {
            this.material = textSticker.material.copy();
        }
    }

    public Constraints getParentConstraints() {
        // Created on first access, so callers never get null.
        if (parentConstraints == null) {
            parentConstraints = new Constraints();
        }
        return parentConstraints;
    }


    public boolean isInitialText() {
        // Returns false when either string is null or empty; otherwise returns true only if the
        // text still equals the initial text exactly.
        if (TextUtils.isEmpty(initialText) || TextUtils.isEmpty(text)) {
            return false;
        } else {
            return initialText.equals(text);
        }
    }


    public void saveText(OKStickerView okStickerView) {
        // A null view does nothing.
        if (okStickerView != null) {
            // The view's text size is converted through ScreenUtils.outputWidth and written into
            // the view's element before copySaveValue, so the copied fontSize is the converted
            // value.
            okStickerView.getContentView().getTextElement().fontSize = ScreenUtils.outputWidth(okStickerView.getContentView().getTextSize());
            copySaveValue(okStickerView.getContentView().getTextElement());

            // Replaces any earlier parent geometry with the current bounds of the view's parent,
            // which is cast to ViewGroup.
            parentConstraints = new Constraints();
            parentConstraints.x = ((ViewGroup) okStickerView.getParent()).getX();
            parentConstraints.y = ((ViewGroup) okStickerView.getParent()).getY();
            parentConstraints.width = ((ViewGroup) okStickerView.getParent()).getWidth();
            parentConstraints.height = ((ViewGroup) okStickerView.getParent()).getHeight();

            // Writes into this sticker's own Constraints, creating it first if needed.
            Constraints constraints = getConstraints();
            constraints.x = okStickerView.getX();
            constraints.y = okStickerView.getY();
            constraints.width = okStickerView.getWidth();
            constraints.height = okStickerView.getHeight();
            constraints.rotation = okStickerView.getRotation();
        }
    }

}
