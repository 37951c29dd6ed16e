/*
 * Checks three bean behaviours under Robolectric. It checks how setPercent moves the download
 * state of a thumbnail and a font config, and that a MaterialConfig with its owner Material comes
 * back intact from a Parcel. It also checks that copyDimension copies a sticker's constraints.
 */
package com.solvenor.storymaker.animatedstory.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.solvenor.storymaker.animatedstory.bean.attachment.StickerAttachment;
import com.solvenor.storymaker.animatedstory.bean.config.MaterialConfig;
import com.solvenor.storymaker.animatedstory.bean.config.ThumbnailDownloadConfig;
import com.solvenor.storymaker.animatedstory.bean.enums.DownloadState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Download configs finish only at 100%, a material config survives a Parcel, sticker sizes copy. */
@RunWith(RobolectricTestRunner.class)
public class DownloadConfigTest {

    @Test
    public void downloadSucceedsOnlyAtFullPercent() {
        ThumbnailDownloadConfig thumb = new ThumbnailDownloadConfig("serif.png", ThumbnailDownloadConfig.THUMB_FONT);
        // Below 100 the thumbnail's state reads FAIL, while the percent itself is still kept. The
        // two-argument call at 100, with a null second argument, sets SUCCESS.
        thumb.setPercent(99);
        assertEquals(DownloadState.FAIL, thumb.downloadState);
        assertEquals(99, thumb.getPercent());
        thumb.setPercent(100, null);
        assertEquals(DownloadState.SUCCESS, thumb.downloadState);

        FontConfig font = new FontConfig();
        // A font already downloading stays ING at 50 and becomes SUCCESS only at 100.
        font.downloadState = DownloadState.ING;
        font.setPercent(50);
        assertEquals(DownloadState.ING, font.downloadState);
        font.setPercent(100);
        assertEquals(DownloadState.SUCCESS, font.downloadState);
    }

    @Test
    public void materialConfigSurvivesParcel() {
        Material gold = new Material();
        gold.name = "gold.jpg";
        gold.group = "Metal";
        gold.free = true;
        MaterialConfig config = new MaterialConfig("gold.jpg");
        config.owner = gold;
        config.downloaded = true;

        Parcel parcel = Parcel.obtain();
        // After writing, the data position sits at the end, so it is rewound to 0 before the
        // CREATOR reads. The parcel is recycled only after the copy is built.
        config.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        MaterialConfig back = MaterialConfig.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("gold.jpg", back.filename);
        assertEquals("gold.jpg", back.owner.name);
        assertEquals("Metal", back.owner.group);
        assertTrue(back.owner.free);
        assertTrue(back.downloaded);
    }

    @Test
    public void copyDimensionTakesPositionSizeAndRotation() {
        StickerAttachment source = new StickerAttachment();
        source.getConstraints().x = 10;
        source.getConstraints().y = 20;
        source.getConstraints().width = 300;
        source.getConstraints().height = 120;
        source.getConstraints().rotation = 45;
        StickerAttachment copy = new StickerAttachment();

        // All five constraint values, rotation included, must match the source.
        copy.copyDimension(source);

        assertEquals(10, copy.getConstraints().x, 0);
        assertEquals(20, copy.getConstraints().y, 0);
        assertEquals(300, copy.getConstraints().width, 0);
        assertEquals(120, copy.getConstraints().height, 0);
        assertEquals(45, copy.getConstraints().rotation, 0);
    }
}
