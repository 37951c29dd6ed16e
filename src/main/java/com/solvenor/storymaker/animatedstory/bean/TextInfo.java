package com.solvenor.storymaker.animatedstory.bean;

/**
 * What the text panel edits for one text sticker; the editor copies it from and back to the
 * TextSticker.
 */
public class TextInfo {

    public static final int COLOR = 0;
    public static final int MATERIAL = 1;
    public static final String ANIMATION_ID_NONE = "none";

    public enum TextAlignment {
        LEFT,
        CENTER,
        RIGHT
    }

    public String text;
    public String fontName;
    public float textSize;
    public float wordSpacing;
    public float lineSpacing;
    public float opacity;
    /**
     * COLOR or MATERIAL: whether textColor or material paints the text.
     */
    public int textColorType;
    public String textColor;
    public Material material;
    public String background;
    public TextAlignment textAlignment = TextAlignment.CENTER;
    public String animationId;
    public String socialImage;
}
