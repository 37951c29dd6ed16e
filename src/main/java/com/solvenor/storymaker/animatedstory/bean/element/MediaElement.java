package com.solvenor.storymaker.animatedstory.bean.element;

import android.graphics.Bitmap;

/**
 * An image slot of a page. keyPath ties it to the shader texture that shows it; srcImage is the
 * picked file, resultBm the filtered bitmap drawn at rescale.
 */
public class MediaElement extends BaseElement {
    public String keyPath;
    public String srcImage;
    public String filterName;
    public String filterGroup;
    public boolean isFilterVip;
    public float intensity = 1.0f;
    public float rescale = 1.0f;
    public Bitmap resultBm;
    /** Optional template positions (x, y) of the delete and replace icons; none puts them at the corners. */
    public float[] deletePosition;
    public float[] editPosition;
}
