/*
 * Runs a list of ShaderFilters in sequence, each output texture feeding the next, and forwards
 * time, colors and output size to every member. drawAll renders the last filter onto whatever
 * target is bound, while processTexture keeps every result off-screen and returns the final
 * texture id.
 */
package com.solvenor.storymaker.animatedstory.gpuimage.filter;

import android.util.Log;

import java.util.List;

public class FilterGroup {

    public List<ShaderFilter> filters;

    public FilterGroup(List<ShaderFilter> filters) {
        this.filters = filters;
    }

    /**
     * Also clears the list it was given, so the group is left empty.
     */
    public void destroy() {
        for (ShaderFilter filter : this.filters) {
            filter.destroy();
        }
        filters.clear();
    }

    /**
     * Intermediate results pass true, which selects flipped texture coordinates; the last filter
     * draws unflipped. An empty list draws nothing.
     */
    public void drawAll(int texture) {
        for (int i = 0; i < filters.size(); i++) {
            ShaderFilter filter = filters.get(i);
            if (i == filters.size() - 1) {
                filter.drawFrame(texture, false);
            } else {
                texture = filter.renderToTexture(texture, true);
            }
        }
    }

    /**
     * Every step passes false, so no step is flipped; with an empty list the input id comes back
     * unchanged.
     */
    public int processTexture(int texture) {
        for (int i = 0; i < filters.size(); i++) {
            texture = filters.get(i).renderToTexture(texture, false);
        }
        return texture;
    }

    public List<ShaderFilter> getFilters() {
        return filters;
    }

    public void setColors(float[] colors) {
        for (ShaderFilter filter : filters) {
            filter.setColors(colors);
        }
    }

    public void setTime(float time) {
        Log.e("123456", "setTime: " + time);
        for (ShaderFilter filter : filters) {
            filter.setTime(time);
        }
    }

    public void setTotalTime(float time) {
        for (ShaderFilter filter : filters) {
            filter.setTotalTime(time);
        }
    }

    public void setOutputSize(int viewWidth, int viewHeight) {
        for (ShaderFilter filter : filters) {
            filter.setOutputSize(viewWidth, viewHeight);
        }
    }
}
