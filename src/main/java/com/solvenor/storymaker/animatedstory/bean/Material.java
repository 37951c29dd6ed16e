package com.solvenor.storymaker.animatedstory.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One item of config/materials.json. In the group "Color" the name is the color itself
 * ("#RRGGBB") or an icon file name such as "icon_picker.png"; in other groups it is the texture
 * file name.
 */
public class Material implements Parcelable {

    public String name;
    public String group;
    public boolean free;

    public Material() {
    }

    public Material copy() {
        Material material = new Material();
        material.name = name;
        material.group = group;
        material.free = free;
        return material;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.group);
        dest.writeByte(this.free ? (byte) 1 : (byte) 0);
    }

    protected Material(Parcel in) {
        this.name = in.readString();
        this.group = in.readString();
        this.free = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Material> CREATOR = new Parcelable.Creator<Material>() {
        @Override
        public Material createFromParcel(Parcel source) {
            return new Material(source);
        }

        @Override
        public Material[] newArray(int size) {
            return new Material[size];
        }
    };
}
