/*
 * Acts as a download target for one material file, linked back to the Material that owns it. It
 * reports progress through MaterialDownloadEvent and moves downloadState to SUCCESS when progress
 * reaches exactly 100. As a Parcelable it writes and reads the filename, owner and downloaded flag
 * in a fixed order.
 */
package com.solvenor.storymaker.animatedstory.bean.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvenor.storymaker.animatedstory.bean.DownloadTarget;
import com.solvenor.storymaker.animatedstory.bean.Material;
import com.solvenor.storymaker.animatedstory.bean.enums.DownloadState;
import com.solvenor.storymaker.animatedstory.bean.event.MaterialDownloadEvent;

public class MaterialConfig extends DownloadTarget implements Parcelable {

    public String filename;
    public Material owner;
    /**
     * setPercent changes downloadState, not this flag, so reaching 100 leaves it unchanged.
     */
    public boolean downloaded = false;

    public MaterialConfig() {
    }

    @Override
    public Class getDownloadEventClass() {
        return MaterialDownloadEvent.class;
    }

    @Override
    public void setPercent(int percent) {
        super.setPercent(percent);
        // Only exactly 100 marks success; lower values leave the state to the superclass.
        if (percent == 100) {
            downloadState = DownloadState.SUCCESS;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order filename, owner, flag byte must match the reading constructor. Inherited
        // DownloadTarget state is not written to the parcel.
        dest.writeString(this.filename);
        dest.writeParcelable(this.owner, flags);
        dest.writeByte(this.downloaded ? (byte) 1 : (byte) 0);
    }

    public MaterialConfig(String filename) {
        this.filename = filename;
    }

    @Override
    public void setPercent(int percent, Object object) {
        // The extra argument is ignored, so this behaves the same as the one-argument setPercent.
        super.setPercent(percent);
        if (percent == 100) {
            downloadState = DownloadState.SUCCESS;
        }
    }

    protected MaterialConfig(Parcel in) {
        this.filename = in.readString();
        // Material's class loader is used so the owner can be unparcelled.
        this.owner = in.readParcelable(Material.class.getClassLoader());
        this.downloaded = in.readByte() != 0;
    }

    /**
     * Android uses this to rebuild instances from a Parcel through the protected constructor.
     */
    public static final Parcelable.Creator<MaterialConfig> CREATOR = new Parcelable.Creator<MaterialConfig>() {
        @Override
        public MaterialConfig createFromParcel(Parcel source) {
            return new MaterialConfig(source);
        }

        @Override
        public MaterialConfig[] newArray(int size) {
            return new MaterialConfig[size];
        }
    };
}
