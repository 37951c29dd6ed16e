/*
 * Holds the editor's current state in one shared, lazily created instance: the attachment and
 * sound being edited, a preview bitmap, the project timeline and a list of text animation configs.
 * The fields are public and callers set them directly; getInstance creates the instance without
 * locking.
 */
package com.solvenor.storymaker.animatedstory.manager;

import android.graphics.Bitmap;

import com.solvenor.storymaker.animatedstory.bean.animation.TextAnimationConfig;
import com.solvenor.storymaker.animatedstory.bean.attachment.Attachment;
import com.solvenor.storymaker.animatedstory.bean.attachment.SoundAttachment;
import com.solvenor.storymaker.animatedstory.util.ProjectTimeline;

import java.util.List;

public class EditorState {
    private static EditorState instance;
    public Attachment currentAttachment;
    public SoundAttachment currentSound;
    public Bitmap previewBitmap;
    private List<TextAnimationConfig> textAnimations;
    public ProjectTimeline scene;

    public static EditorState getInstance() {
        if (instance == null) {
            instance = new EditorState();
        }
        return instance;
    }

    public List<TextAnimationConfig> getTextAnimations() {
        return textAnimations;
    }

    public void setTextAnimations(List<TextAnimationConfig> textAnimations) {
        this.textAnimations = textAnimations;
    }
}
