/*
 * Serves as the base for stickers: it adds a sticker type, an owning page and lazily created
 * Constraints holding position, size and rotation. copyValue adds stickerType to the base copy.
 * copyDimension copies the five geometry values into this sticker's own Constraints object.
 */
package com.solvenor.storymaker.animatedstory.bean.attachment;

import com.solvenor.storymaker.animatedstory.bean.element.Constraints;

public class StickerAttachment extends Attachment{

    /**
     * Reach this through getConstraints, which creates it on first use.
     */
    private Constraints constraints;

    /**
     * 贴纸类型
     */
    public StickerType stickerType;

    /**
     * 所属页面
     */
    public int belongPager;

    public StickerAttachment(){
        attachmentType = AttachmentType.ATTACHMENT_STICKER;
    }




    public StickerAttachment copy() {
        return null;
    }


    public void copyDimension(StickerAttachment attachment) {
        // Values are copied field by field into this sticker's own object, so the two stickers do
        // not share one Constraints instance.
        getConstraints().x = attachment.getConstraints().x;
        getConstraints().y = attachment.getConstraints().y;
        getConstraints().rotation = attachment.getConstraints().rotation;
        getConstraints().width = attachment.getConstraints().width;
        getConstraints().height = attachment.getConstraints().height;
    }


    public void copyValue(StickerAttachment attachment) {
        super.copyValue(attachment);
        this.stickerType = attachment.stickerType;
    }



    public Constraints getConstraints(){
        // Never returns null; the first call creates a default Constraints.
        if (constraints ==null){
            constraints = new Constraints();
        }
        return constraints;
    }

}
