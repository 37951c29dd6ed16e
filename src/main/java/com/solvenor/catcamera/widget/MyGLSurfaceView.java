package com.solvenor.catcamera.widget;

import android.content.Context;
import android.util.AttributeSet;

import org.wysaid.view.ImageGLSurfaceView;

/**
 * The filter preview. setFilterShown(false) shows the photo without its filter while the user
 * holds the compare button, setFilterShown(true) brings the filter back at its intensity.
 */
public class MyGLSurfaceView extends ImageGLSurfaceView {
    private float intensity = 1.0f;

    public MyGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setFilterIntensity(float intensity) {
        this.intensity = intensity;
        super.setFilterIntensity(intensity);
    }

    public void setFilterShown(boolean filtered) {
        super.setFilterIntensity(filtered ? intensity : 0f);
    }
}
