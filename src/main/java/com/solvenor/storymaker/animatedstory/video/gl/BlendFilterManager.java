/*
 * Keeps at most one compiled BlendProgram per blend mode in a process-wide singleton. Each program
 * is built only the first time its mode is asked for. getFilter is the entry point: it maps a
 * mode, or null, to a per-mode getter that creates and stores the program on first use and returns
 * the stored one afterwards. createAllFilters compiles every missing program up front, so
 * compilation happens before drawing rather than on first use. releaseAll deletes the programs and
 * clears the cache. Since BlendProgram construction and release issue GL calls, these methods must
 * run with the owning GL context current.
 */
package com.solvenor.storymaker.animatedstory.video.gl;

public class BlendFilterManager {
    private static final String TAG = "BlendFilterManager";
    /**
     * Created on the first getInstance call and never cleared; releaseAll frees the programs but
     * keeps this object.
     */
    private static BlendFilterManager instance;
    /**
     * One field per BlendMode, 26 in all. Null means the mode's program has not been built yet or
     * was released. Each field is written only by its getter, createAllFilters and releaseAll.
     */
    private BlendProgram normalFilter;
    private BlendProgram multiplyFilter;
    private BlendProgram screenFilter;
    private BlendProgram overlayFilter;
    private BlendProgram darkenFilter;
    private BlendProgram lightenFilter;
    private BlendProgram colorDodgeFilter;
    private BlendProgram colorBurnFilter;
    private BlendProgram hardLightFilter;
    private BlendProgram differenceFilter;
    private BlendProgram exclusionFilter;
    private BlendProgram linearBurnFilter;
    private BlendProgram darkerColorFilter;
    private BlendProgram linearDodgeFilter;
    private BlendProgram lighterColorFilter;
    private BlendProgram softLightFilter;
    private BlendProgram vividLightFilter;
    private BlendProgram linearLightFilter;
    private BlendProgram pinLightFilter;
    private BlendProgram hardMixFilter;
    private BlendProgram subtractFilter;
    private BlendProgram divideFilter;
    private BlendProgram hueFilter;
    private BlendProgram saturationFilter;
    private BlendProgram colorFilter;
    private BlendProgram luminosityFilter;

    /**
     * Double-checked creation: the outer test skips locking once the instance exists, and the
     * inner test stops two threads that both saw null from each building an instance.
     */
    public static BlendFilterManager getInstance() {
        if (instance == null) {
            synchronized (BlendFilterManager.class) {
                if (instance == null) {
                    instance = new BlendFilterManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the cached program for the mode, compiling it on the first request. For example, two
     * calls with SCREEN return the same BlendProgram, while a call after releaseAll compiles a
     * fresh one.
     */
    public BlendProgram getFilter(BlendProgram.BlendMode blendMode) {
        // Null is mapped to NORMAL here, so the null never reaches BlendProgram's constructor
        // switch, which would throw on it.
        if (blendMode == null) {
            blendMode = BlendProgram.BlendMode.NORMAL;
        }
        switch (blendMode) {
            case NORMAL:
            // default shares the NORMAL branch, so a BlendMode added without its own case here
            // resolves to the normal program. Every current mode has a case.
            default:
                return getNormalFilter();
            case MULTIPLY:
                return getMultiplyFilter();
            case SCREEN:
                return getScreenFilter();
            case OVERLAY:
                return getOverlayFilter();
            case DARKEN:
                return getDarkenFilter();
            case LIGHTEN:
                return getLightenFilter();
            case COLORDODGE:
                return getColorDodgeFilter();
            case COLORBURN:
                return getColorBurnFilter();
            case HARDLIGHT:
                return getHardLightFilter();
            case DIFFERENCE:
                return getDifferenceFilter();
            case EXCLUSION:
                return getExclusionFilter();
            case LINEARBURN:
                return getLinearBurnFilter();
            case DARKERCOLOR:
                return getDarkerColorFilter();
            case LINEARDODGE:
                return getLinearDodgeFilter();
            case LIGHTERCOLOR:
                return getLighterColorFilter();
            case SOFTLIGHT:
                return getSoftLightFilter();
            case VIVIDLIGHT:
                return getVividLightFilter();
            case LINEARLIGHT:
                return getLinearLightFilter();
            case PINLIGHT:
                return getPinLightFilter();
            case HARDMIX:
                return getHardMixFilter();
            case SUBTRACT:
                return getSubtractFilter();
            case DIVIDE:
                return getDivideFilter();
            case HUE:
                return getHueFilter();
            case SATURATION:
                return getSaturationFilter();
            case COLOR:
                return getColorFilter();
            case LUMINOSITY:
                return getLuminosityFilter();
        }
    }

    /**
     * NORMAL, null and default all end here. Every getter follows the same pattern: build on null,
     * store, return the stored program. Ownership stays with this manager, and only releaseAll
     * clears a field. A program released directly by a caller would therefore stay cached and be
     * returned again.
     */
    private BlendProgram getNormalFilter() {
        if (normalFilter == null) {
            normalFilter = new BlendProgram(BlendProgram.BlendMode.NORMAL);
        }
        return normalFilter;
    }

    /**
     * MULTIPLY: the first call compiles blend_vs with blend_multiply_fs; later calls return the
     * cached program until releaseAll.
     */
    private BlendProgram getMultiplyFilter() {
        if (multiplyFilter == null) {
            multiplyFilter = new BlendProgram(BlendProgram.BlendMode.MULTIPLY);
        }
        return multiplyFilter;
    }

    /**
     * SCREEN: compiled from blend_screen_fs on first use, then reused.
     */
    private BlendProgram getScreenFilter() {
        if (screenFilter == null) {
            screenFilter = new BlendProgram(BlendProgram.BlendMode.SCREEN);
        }
        return screenFilter;
    }

    /**
     * OVERLAY: uses blend_overlay_fs, built once per release cycle.
     */
    private BlendProgram getOverlayFilter() {
        if (overlayFilter == null) {
            overlayFilter = new BlendProgram(BlendProgram.BlendMode.OVERLAY);
        }
        return overlayFilter;
    }

    /**
     * DARKEN: blend_darken_fs, compiled lazily and kept in darkenFilter.
     */
    private BlendProgram getDarkenFilter() {
        if (darkenFilter == null) {
            darkenFilter = new BlendProgram(BlendProgram.BlendMode.DARKEN);
        }
        return darkenFilter;
    }

    /**
     * LIGHTEN: blend_lighten_fs, compiled on first request.
     */
    private BlendProgram getLightenFilter() {
        if (lightenFilter == null) {
            lightenFilter = new BlendProgram(BlendProgram.BlendMode.LIGHTEN);
        }
        return lightenFilter;
    }

    /**
     * COLORDODGE: pairs blend_vs with blend_colordodge_fs.
     */
    private BlendProgram getColorDodgeFilter() {
        if (colorDodgeFilter == null) {
            colorDodgeFilter = new BlendProgram(BlendProgram.BlendMode.COLORDODGE);
        }
        return colorDodgeFilter;
    }

    /**
     * COLORBURN: pairs blend_vs with blend_colorburn_fs.
     */
    private BlendProgram getColorBurnFilter() {
        if (colorBurnFilter == null) {
            colorBurnFilter = new BlendProgram(BlendProgram.BlendMode.COLORBURN);
        }
        return colorBurnFilter;
    }

    /**
     * HARDLIGHT: built from blend_hardlight_fs the first time it is needed.
     */
    private BlendProgram getHardLightFilter() {
        if (hardLightFilter == null) {
            hardLightFilter = new BlendProgram(BlendProgram.BlendMode.HARDLIGHT);
        }
        return hardLightFilter;
    }

    /**
     * DIFFERENCE: built from blend_difference_fs and cached.
     */
    private BlendProgram getDifferenceFilter() {
        if (differenceFilter == null) {
            differenceFilter = new BlendProgram(BlendProgram.BlendMode.DIFFERENCE);
        }
        return differenceFilter;
    }

    /**
     * EXCLUSION: built from blend_exclusion_fs and cached.
     */
    private BlendProgram getExclusionFilter() {
        if (exclusionFilter == null) {
            exclusionFilter = new BlendProgram(BlendProgram.BlendMode.EXCLUSION);
        }
        return exclusionFilter;
    }

    /**
     * LINEARBURN: uses blend_linearburn_fs.
     */
    private BlendProgram getLinearBurnFilter() {
        if (linearBurnFilter == null) {
            linearBurnFilter = new BlendProgram(BlendProgram.BlendMode.LINEARBURN);
        }
        return linearBurnFilter;
    }

    /**
     * DARKERCOLOR: uses blend_darkercolor_fs.
     */
    private BlendProgram getDarkerColorFilter() {
        if (darkerColorFilter == null) {
            darkerColorFilter = new BlendProgram(BlendProgram.BlendMode.DARKERCOLOR);
        }
        return darkerColorFilter;
    }

    /**
     * LINEARDODGE: uses blend_lineardodge_fs.
     */
    private BlendProgram getLinearDodgeFilter() {
        if (linearDodgeFilter == null) {
            linearDodgeFilter = new BlendProgram(BlendProgram.BlendMode.LINEARDODGE);
        }
        return linearDodgeFilter;
    }

    /**
     * LIGHTERCOLOR: uses blend_lightercolor_fs.
     */
    private BlendProgram getLighterColorFilter() {
        if (lighterColorFilter == null) {
            lighterColorFilter = new BlendProgram(BlendProgram.BlendMode.LIGHTERCOLOR);
        }
        return lighterColorFilter;
    }

    /**
     * SOFTLIGHT: compiled from blend_softlight_fs on first use.
     */
    private BlendProgram getSoftLightFilter() {
        if (softLightFilter == null) {
            softLightFilter = new BlendProgram(BlendProgram.BlendMode.SOFTLIGHT);
        }
        return softLightFilter;
    }

    /**
     * VIVIDLIGHT: compiled from blend_vividlight_fs on first use.
     */
    private BlendProgram getVividLightFilter() {
        if (vividLightFilter == null) {
            vividLightFilter = new BlendProgram(BlendProgram.BlendMode.VIVIDLIGHT);
        }
        return vividLightFilter;
    }

    /**
     * LINEARLIGHT: compiled from blend_linearlight_fs on first use.
     */
    private BlendProgram getLinearLightFilter() {
        if (linearLightFilter == null) {
            linearLightFilter = new BlendProgram(BlendProgram.BlendMode.LINEARLIGHT);
        }
        return linearLightFilter;
    }

    /**
     * PINLIGHT: compiled from blend_pinlight_fs on first use.
     */
    private BlendProgram getPinLightFilter() {
        if (pinLightFilter == null) {
            pinLightFilter = new BlendProgram(BlendProgram.BlendMode.PINLIGHT);
        }
        return pinLightFilter;
    }

    /**
     * HARDMIX: compiled from blend_hardmix_fs on first use.
     */
    private BlendProgram getHardMixFilter() {
        if (hardMixFilter == null) {
            hardMixFilter = new BlendProgram(BlendProgram.BlendMode.HARDMIX);
        }
        return hardMixFilter;
    }

    /**
     * SUBTRACT: pairs blend_vs with blend_subtract_fs.
     */
    private BlendProgram getSubtractFilter() {
        if (subtractFilter == null) {
            subtractFilter = new BlendProgram(BlendProgram.BlendMode.SUBTRACT);
        }
        return subtractFilter;
    }

    /**
     * DIVIDE: pairs blend_vs with blend_divide_fs.
     */
    private BlendProgram getDivideFilter() {
        if (divideFilter == null) {
            divideFilter = new BlendProgram(BlendProgram.BlendMode.DIVIDE);
        }
        return divideFilter;
    }

    /**
     * HUE: built from blend_hue_fs and kept until releaseAll.
     */
    private BlendProgram getHueFilter() {
        if (hueFilter == null) {
            hueFilter = new BlendProgram(BlendProgram.BlendMode.HUE);
        }
        return hueFilter;
    }

    /**
     * SATURATION: built from blend_saturation_fs and kept until releaseAll.
     */
    private BlendProgram getSaturationFilter() {
        if (saturationFilter == null) {
            saturationFilter = new BlendProgram(BlendProgram.BlendMode.SATURATION);
        }
        return saturationFilter;
    }

    /**
     * COLOR: built from blend_color_fs and kept until releaseAll.
     */
    private BlendProgram getColorFilter() {
        if (colorFilter == null) {
            colorFilter = new BlendProgram(BlendProgram.BlendMode.COLOR);
        }
        return colorFilter;
    }

    /**
     * LUMINOSITY: built from blend_luminosity_fs and kept until releaseAll.
     */
    private BlendProgram getLuminosityFilter() {
        if (luminosityFilter == null) {
            luminosityFilter = new BlendProgram(BlendProgram.BlendMode.LUMINOSITY);
        }
        return luminosityFilter;
    }

    /**
     * Builds every program still missing and skips modes already cached. If SCREEN was fetched
     * earlier, only the other 25 are compiled, and a second call compiles nothing. It writes the
     * fields directly instead of going through the getters, so a new mode needs an entry here as
     * well as a getter and a releaseAll entry.
     */
    public void createAllFilters() {
        if (normalFilter == null) {
            normalFilter = new BlendProgram(BlendProgram.BlendMode.NORMAL);
        }
        if (multiplyFilter == null) {
            multiplyFilter = new BlendProgram(BlendProgram.BlendMode.MULTIPLY);
        }
        if (screenFilter == null) {
            screenFilter = new BlendProgram(BlendProgram.BlendMode.SCREEN);
        }
        if (overlayFilter == null) {
            overlayFilter = new BlendProgram(BlendProgram.BlendMode.OVERLAY);
        }
        if (darkenFilter == null) {
            darkenFilter = new BlendProgram(BlendProgram.BlendMode.DARKEN);
        }
        if (lightenFilter == null) {
            lightenFilter = new BlendProgram(BlendProgram.BlendMode.LIGHTEN);
        }
        if (colorDodgeFilter == null) {
            colorDodgeFilter = new BlendProgram(BlendProgram.BlendMode.COLORDODGE);
        }
        if (colorBurnFilter == null) {
            colorBurnFilter = new BlendProgram(BlendProgram.BlendMode.COLORBURN);
        }
        if (hardLightFilter == null) {
            hardLightFilter = new BlendProgram(BlendProgram.BlendMode.HARDLIGHT);
        }
        if (differenceFilter == null) {
            differenceFilter = new BlendProgram(BlendProgram.BlendMode.DIFFERENCE);
        }
        if (exclusionFilter == null) {
            exclusionFilter = new BlendProgram(BlendProgram.BlendMode.EXCLUSION);
        }
        if (linearBurnFilter == null) {
            linearBurnFilter = new BlendProgram(BlendProgram.BlendMode.LINEARBURN);
        }
        if (darkerColorFilter == null) {
            darkerColorFilter = new BlendProgram(BlendProgram.BlendMode.DARKERCOLOR);
        }
        if (linearDodgeFilter == null) {
            linearDodgeFilter = new BlendProgram(BlendProgram.BlendMode.LINEARDODGE);
        }
        if (lighterColorFilter == null) {
            lighterColorFilter = new BlendProgram(BlendProgram.BlendMode.LIGHTERCOLOR);
        }
        if (softLightFilter == null) {
            softLightFilter = new BlendProgram(BlendProgram.BlendMode.SOFTLIGHT);
        }
        if (vividLightFilter == null) {
            vividLightFilter = new BlendProgram(BlendProgram.BlendMode.VIVIDLIGHT);
        }
        if (linearLightFilter == null) {
            linearLightFilter = new BlendProgram(BlendProgram.BlendMode.LINEARLIGHT);
        }
        if (pinLightFilter == null) {
            pinLightFilter = new BlendProgram(BlendProgram.BlendMode.PINLIGHT);
        }
        if (hardMixFilter == null) {
            hardMixFilter = new BlendProgram(BlendProgram.BlendMode.HARDMIX);
        }
        if (subtractFilter == null) {
            subtractFilter = new BlendProgram(BlendProgram.BlendMode.SUBTRACT);
        }
        if (divideFilter == null) {
            divideFilter = new BlendProgram(BlendProgram.BlendMode.DIVIDE);
        }
        if (hueFilter == null) {
            hueFilter = new BlendProgram(BlendProgram.BlendMode.HUE);
        }
        if (saturationFilter == null) {
            saturationFilter = new BlendProgram(BlendProgram.BlendMode.SATURATION);
        }
        if (colorFilter == null) {
            colorFilter = new BlendProgram(BlendProgram.BlendMode.COLOR);
        }
        // LUMINOSITY is the last of the 26 modes; once this returns, every field holds a program.
        if (luminosityFilter == null) {
            luminosityFilter = new BlendProgram(BlendProgram.BlendMode.LUMINOSITY);
        }
    }

    /**
     * Deletes each built program and nulls its field, so the next getFilter or createAllFilters
     * recompiles. Null fields are skipped, which makes a repeated call a no-op. The context that
     * created the programs should be current so that glDeleteProgram reaches them.
     */
    public void releaseAll() {
        if (normalFilter != null) {
            // release runs before the field is cleared, because once the reference is dropped the
            // program name can no longer be deleted through this manager.
            normalFilter.release();
            normalFilter = null;
        }
        if (multiplyFilter != null) {
            multiplyFilter.release();
            multiplyFilter = null;
        }
        if (screenFilter != null) {
            screenFilter.release();
            screenFilter = null;
        }
        if (overlayFilter != null) {
            overlayFilter.release();
            overlayFilter = null;
        }
        if (darkenFilter != null) {
            darkenFilter.release();
            darkenFilter = null;
        }
        if (lightenFilter != null) {
            lightenFilter.release();
            lightenFilter = null;
        }
        if (colorDodgeFilter != null) {
            colorDodgeFilter.release();
            colorDodgeFilter = null;
        }
        if (colorBurnFilter != null) {
            colorBurnFilter.release();
            colorBurnFilter = null;
        }
        if (hardLightFilter != null) {
            hardLightFilter.release();
            hardLightFilter = null;
        }
        if (differenceFilter != null) {
            differenceFilter.release();
            differenceFilter = null;
        }
        if (exclusionFilter != null) {
            exclusionFilter.release();
            exclusionFilter = null;
        }
        if (linearBurnFilter != null) {
            linearBurnFilter.release();
            linearBurnFilter = null;
        }
        if (darkerColorFilter != null) {
            darkerColorFilter.release();
            darkerColorFilter = null;
        }
        if (linearDodgeFilter != null) {
            linearDodgeFilter.release();
            linearDodgeFilter = null;
        }
        if (lighterColorFilter != null) {
            lighterColorFilter.release();
            lighterColorFilter = null;
        }
        if (softLightFilter != null) {
            softLightFilter.release();
            softLightFilter = null;
        }
        if (vividLightFilter != null) {
            vividLightFilter.release();
            vividLightFilter = null;
        }
        if (linearLightFilter != null) {
            linearLightFilter.release();
            linearLightFilter = null;
        }
        if (pinLightFilter != null) {
            pinLightFilter.release();
            pinLightFilter = null;
        }
        if (hardMixFilter != null) {
            hardMixFilter.release();
            hardMixFilter = null;
        }
        if (subtractFilter != null) {
            subtractFilter.release();
            subtractFilter = null;
        }
        if (divideFilter != null) {
            divideFilter.release();
            divideFilter = null;
        }
        if (hueFilter != null) {
            hueFilter.release();
            hueFilter = null;
        }
        if (saturationFilter != null) {
            saturationFilter.release();
            saturationFilter = null;
        }
        if (colorFilter != null) {
            colorFilter.release();
            colorFilter = null;
        }
        // Last mode; the singleton itself stays, so getInstance still returns this object, now
        // with an empty cache.
        if (luminosityFilter != null) {
            luminosityFilter.release();
            luminosityFilter = null;
        }
    }
}
