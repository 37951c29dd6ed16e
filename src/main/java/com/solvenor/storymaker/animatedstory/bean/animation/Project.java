package com.solvenor.storymaker.animatedstory.bean.animation;

import android.graphics.Bitmap;

import com.solvenor.storymaker.animatedstory.bean.ColorCard;
import com.solvenor.storymaker.animatedstory.bean.Shader;
import com.solvenor.storymaker.animatedstory.bean.attachment.Attachment;
import com.solvenor.storymaker.animatedstory.bean.attachment.SoundAttachment;
import com.solvenor.storymaker.animatedstory.bean.attachment.TextSticker;

import java.util.ArrayList;
import java.util.List;

/**
 * An animated template or a saved story: the JSON of a template folder. name and folder place
 * it under the animated templates directory; duration is the template's length in seconds,
 * projectDuration the length the user set, in microseconds (0 until set).
 */
public class Project {
    public String name;
    public String folder;
    public String templateId;
    public float width;
    public float duration;
    public long projectDuration;
    public float lastSavedEditRadio;
    public boolean isPost;
    public String bgColor;
    public Bitmap bgBitmap;
    public boolean colorable;
    public ColorCard colorCard;
    public List<Integer> colorList;
    public int shaderMode;
    public List<Shader> shaders;
    public List<AnimationPagerConfig> pages;
    public List<TextSticker> texts;
    public SoundAttachment soundAttachment;

    /**
     * "/folder/name", to be put after the animated templates directory.
     */
    public String getAbsolutePath() {
        return "/" + folder + "/" + name;
    }

    public String getZipAbsPath() {
        return getAbsolutePath() + ".zip";
    }

    /**
     * Puts the attachment in place of the equal one (same id), or adds it. A sound replaces the
     * project's sound.
     */
    public void replaceAttachment(Attachment attachment) {
        if (attachment instanceof SoundAttachment) {
            soundAttachment = (SoundAttachment) attachment;
        } else if (attachment instanceof TextSticker) {
            if (texts == null) {
                texts = new ArrayList<>();
            }
            int index = texts.indexOf(attachment);
            if (index >= 0) {
                texts.set(index, (TextSticker) attachment);
            } else {
                texts.add((TextSticker) attachment);
            }
        }
    }

    public void deleteAttachment(Attachment attachment) {
        if (attachment instanceof SoundAttachment) {
            if (attachment.equals(soundAttachment)) {
                soundAttachment = null;
            }
        } else if (texts != null) {
            texts.remove(attachment);
        }
    }
}
