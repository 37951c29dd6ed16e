package com.solvenor.catcamera.model;

/**
 * A filter given by its config string; it needs no file.
 */
public class FilterCurveConfig extends FilterConfig {

    public FilterCurveConfig(String name, String config, String thumbnail) {
        super(name, config, "", thumbnail);
    }
}
