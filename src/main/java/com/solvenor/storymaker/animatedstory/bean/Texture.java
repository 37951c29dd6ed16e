package com.solvenor.storymaker.animatedstory.bean;

import android.graphics.Bitmap;

/**
 * One texture of a template shader. type is "bg", "sticker" or "media"; image is the file in
 * the template folder, keyPath ties a media texture to its image element. p is the placement
 * the shader reads: {scaleX, scaleY, x, y, 0}.
 */
public class Texture {
    public String type;
    public String keyPath;
    public String image;
    public float[] p;
    public Bitmap bitmap;
}
