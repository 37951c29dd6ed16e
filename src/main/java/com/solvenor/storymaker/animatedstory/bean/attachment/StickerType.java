package com.solvenor.storymaker.animatedstory.bean.attachment;

public enum StickerType {
    STICKER_TEXT, // 文本贴纸
    STICKER_COMIC_TEXT,//漫画文字贴纸
    STICKER_ANIM_TEXT,//动态文字
    STICKER_IMAGE,//图片贴纸
    STICKER_CUSTOM_IMAGE,//自定义图片贴纸
    STICKER_FX,//特效
    STICKER_VIDEO;


    /**
     * @return whether this is a text sticker type
     */
    public boolean isText() {

        // True only for the three text kinds; image, FX and video stickers return false.
        return this == STICKER_TEXT || this == STICKER_COMIC_TEXT || this == STICKER_ANIM_TEXT;
    }
}
