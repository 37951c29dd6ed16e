/*
 * Gathers the app's generated resource ids that the storyview code uses under constant names, so
 * that code reads R through this one class. Each nested class holds one kind of resource:
 * styleable attributes, colors, drawables, strings, arrays, layouts and view ids. Every constant
 * copies its value from R when the nested class is first loaded, and nothing else is computed
 * here.
 */
package com.solvenor.storyview;

import com.solvenor.storymaker.R;

/** The storyview resources, read from the app's R. */
public final class ResourceIds {

    /**
     * Only holds constants, so no instance is ever made.
     */
    private ResourceIds() {
    }

    /**
     * ATTRS is the attribute array given to obtainStyledAttributes; the other constants are
     * indexes into the TypedArray that call returns, so each one is read only together with ATTRS.
     */
    public static final class Styleable {
        public static final int[] ATTRS = R.styleable.StoryView;
        public static final int SHOW_ICONS = R.styleable.StoryView_sv_showIcons;
        public static final int SHOW_BORDER = R.styleable.StoryView_sv_showBorder;
        public static final int BRING_TO_FRONT = R.styleable.StoryView_sv_bringToFrontCurrentSticker;
        public static final int BORDER_COLOR = R.styleable.StoryView_sv_borderColor;
        public static final int BORDER_ALPHA = R.styleable.StoryView_sv_borderAlpha;
    }

    /**
     * Color resource ids; resolve them through a Context or Resources before drawing with them.
     */
    public static final class ColorRes {
        public static final int BORDER = R.color.sv_border;
        public static final int accent = R.color.sv_accent;
    }

    /**
     * Drawable resource ids for the selection icons, the watermark and the outline tool button in
     * its plain and selected states.
     */
    public static final class DrawableRes {
        public static final int ICON_DELETE = R.drawable.sv_ic_delete;
        public static final int ICON_ROTATE = R.drawable.sv_ic_rotate;
        public static final int ICON_SCALE = R.drawable.sv_ic_scale;
        public static final int ICON_FLIP = R.drawable.sv_ic_flip;
        public static final int ICON_CLOUD = R.drawable.sv_ic_cloud;
        public static final int WATERMARK = R.drawable.sv_watermark;
        public static final int ic_tool_outline = R.drawable.ic_tool_outline;
        public static final int ic_tool_outline_selected = R.drawable.ic_tool_outline_selected;
    }

    public static final class Strings {
        public static final int DEFAULT_TEXT = R.string.sv_default_text;
    }

    public static final class ArrayRes {
        public static final int swatch_colors = R.array.swatch_colors;
    }

    public static final class LayoutRes {
        public static final int expandable_panel = R.layout.expandable_panel;
    }

    /**
     * View ids inside the inflated text tool and expandable panel layouts; findViewById returns
     * null for any of them that the inflated layout lacks.
     */
    public static final class IdRes {
        public static final int btn_font = R.id.btn_font;
        public static final int btn_size = R.id.btn_size;
        public static final int btn_spacing = R.id.btn_spacing;
        public static final int btn_color = R.id.btn_color;
        public static final int btn_shadow = R.id.btn_shadow;
        public static final int btn_outline = R.id.btn_outline;
        public static final int btn_align_left = R.id.btn_align_left;
        public static final int btn_align_center = R.id.btn_align_center;
        public static final int btn_align_right = R.id.btn_align_right;
        public static final int btn_align_justify = R.id.btn_align_justify;
        public static final int btn_first_group_1 = R.id.btn_first_group_1;
        public static final int btn_first_group_2 = R.id.btn_first_group_2;
        public static final int btn_first_group_3 = R.id.btn_first_group_3;
        public static final int btn_first_group_4 = R.id.btn_first_group_4;
        public static final int btn_second_group_1 = R.id.btn_second_group_1;
        public static final int btn_second_group_2 = R.id.btn_second_group_2;
        public static final int btn_third_group_1 = R.id.btn_third_group_1;
        public static final int btn_third_group_2 = R.id.btn_third_group_2;
        public static final int btn_third_group_3 = R.id.btn_third_group_3;
        public static final int btn_third_group_4 = R.id.btn_third_group_4;
        public static final int btn_toggle = R.id.btn_toggle;
        public static final int panel_root = R.id.panel_root;
        public static final int sliding_content = R.id.sliding_content;
    }
}
