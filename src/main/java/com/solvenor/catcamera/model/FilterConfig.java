/*
 * Holds a filter's name, config string, LUT file name and thumbnail, fixed at construction, plus a
 * mutable intensity that starts at 1. Each subclass here leaves either the config or the LUT name
 * empty, depending on its kind of filter.
 */
package com.solvenor.catcamera.model;

import org.wysaid.view.ImageGLSurfaceView;

/**
 * One filter of the editor's list: a curve config string, or a LUT file by name.
 */
public abstract class FilterConfig {
    private final String name;
    private final String config;
    private final String nameBitmap;
    private final String thumbnail;
    /**
     * Public, so callers read and write it directly; setIntensity can also push it to a view.
     */
    public float intensity = 1.0f;

    protected FilterConfig(String name, String config, String nameBitmap, String thumbnail) {
        this.name = name;
        this.config = config;
        this.nameBitmap = nameBitmap;
        this.thumbnail = thumbnail;
    }

    public String getName() {
        return name;
    }

    public String getConfig() {
        return config;
    }

    public String getNameBitmap() {
        return nameBitmap;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    /**
     * Always stores the value, but only with apply does it reach the view, so view may be null
     * when apply is false.
     */
    public void setIntensity(float intensity, boolean apply, ImageGLSurfaceView view) {
        this.intensity = intensity;
        if (apply) {
            view.setFilterIntensity(intensity);
        }
    }
}
