package com.solvenor.storymaker.animatedstory.bean.attachment;

/**
 * Attachment type.
 * * 附属物类型
 */
public enum AttachmentType {
    /**
     * 贴纸
     */
    ATTACHMENT_STICKER,
    /**
     * 音效
     */
    ATTACHMENT_SOUND,

    /**
     * Logo
     */
    ATTACHMENT_LOGO,


}
