package com.solvenor.storymaker.animatedstory.bean.animation;

/**
 * The background of a text animation. type "circle" and the like pick a shape view; imageName
 * names a picture in the template folder, shown as a nine-patch when ninePatch is given.
 */
public class ParamDic {
    public String type;
    public String imageName;
    public String imageColor;
    public boolean hideImage;
    public float[] ninePatch;
    public float borderWidth;
    public float rotation;
    public ConstraintsUnit cornerRadius;
    public BgConstraints bgConstraints;

    /**
     * Size and center of the background against the text view, each a constant plus a share of
     * the view. ratio, when not 0, fixes width / height.
     */
    public static class BgConstraints {
        public ConstraintsUnit width;
        public ConstraintsUnit height;
        public ConstraintsUnit centerX;
        public ConstraintsUnit centerY;
        public float ratio;
    }
}
