package com.solvenor.storymaker.animatedstory.attachment;

import android.view.View;

import com.solvenor.storymaker.animatedstory.bean.attachment.Attachment;

/**
 * Receives click, change and change-end events for attachments on the bar.
 */
public interface AttachBarCallback {

    void onAttachmentClick(Attachment attachment);

    void onAttachmentChanged(Attachment attachment, View view, int action);

    void onAttachmentChangeEnd(Attachment attachment);
}
