package com.solvenor.catcamera.model;

/**
 * A filter given by a LUT image, downloaded on first use.
 */
public class FilterLutConfig extends FilterConfig {

    public FilterLutConfig(String name, String nameBitmap, String thumbnail) {
        super(name, "", nameBitmap, thumbnail);
    }
}
