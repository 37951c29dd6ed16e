/*
 * FontConfig names this class for its progress events; it carries nothing beyond DownloadEvent.
 */
package com.solvenor.storymaker.animatedstory.bean.event;

import com.solvenor.storymaker.animatedstory.bean.DownloadTarget;

public class FontDownloadEvent extends DownloadEvent {

    public FontDownloadEvent(String name, DownloadTarget target) {
        super(name, target);
    }
}
