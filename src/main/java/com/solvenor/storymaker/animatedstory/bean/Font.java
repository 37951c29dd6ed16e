package com.solvenor.storymaker.animatedstory.bean;

/**
 * One entry of config/fonts.json. fontName names the font in the app (and its thumbnail
 * fontName.png); realName is the file name on the server. config is filled in after loading.
 */
public class Font {
    public String fontName;
    public String realName;
    public boolean isFree;
    public FontConfig config;
}
