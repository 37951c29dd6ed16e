package com.solvenor.storymaker.animatedstory.attachment;

import android.view.View;

import com.solvenor.storymaker.animatedstory.bean.attachment.Attachment;

/**
 * Receives selection, move and update events for attachments on the bar.
 */
public interface AttachBarCallback {

    void onAttachmentSelected(Attachment attachment);

    void onAttachmentMoved(Attachment attachment, View view, int newIndex);

    void onAttachmentUpdated(Attachment attachment);
}
