package com.solvenor.catcamera;

import androidx.lifecycle.ViewModel;

import com.solvenor.catcamera.model.FilterConfig;

/**
 * The filter screen's view model: the filter chosen and its intensity, kept across recreation.
 */
public class AnimationAssist extends ViewModel {
    private FilterConfig filterConfig;
    private float intensity = 1.0f;

    public FilterConfig getFilterConfig() {
        return filterConfig;
    }

    public void setFilterConfig(FilterConfig filterConfig) {
        this.filterConfig = filterConfig;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }
}
