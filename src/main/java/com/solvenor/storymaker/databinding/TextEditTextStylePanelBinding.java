/*
 * Binds the textedit_text_style_panel layout, a ConstraintLayout root with sixteen required
 * children, to final fields: nine AppCompatImageViews, three Material Sliders, one LinearLayout
 * and three MaterialTextViews. Each inflate overload inflates the layout and passes its root to
 * bind; bind resolves all sixteen ids one after another in field order and returns a holder only
 * when every one is found. The first id that resolves to nothing stops the search and is reported,
 * by resource name, in a NullPointerException.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.slider.Slider;
import com.google.android.material.textview.MaterialTextView;
import com.solvenor.storymaker.R;

public final class TextEditTextStylePanelBinding implements androidx.viewbinding.ViewBinding {
    /**
     * Private and returned by getRoot with the concrete ConstraintLayout type, so callers get the
     * root without casting.
     */
    @androidx.annotation.NonNull
    private final ConstraintLayout rootView;

    /**
     * This class only stores these views; it sets no listeners, text or values on any of them.
     */
    @androidx.annotation.NonNull
    public final AppCompatImageView alignCenterButton;

    @androidx.annotation.NonNull
    public final AppCompatImageView alignLeftButton;

    @androidx.annotation.NonNull
    public final AppCompatImageView alignRightButton;

    @androidx.annotation.NonNull
    public final AppCompatImageView capitalStyle1Button;

    @androidx.annotation.NonNull
    public final AppCompatImageView capitalStyle2Button;

    @androidx.annotation.NonNull
    public final AppCompatImageView capitalStyle3Button;

    /**
     * The icon ids use two prefixes, ic_ and iv_, and the field names keep them as
     * icLetterSpacing, ivLineSpacing and ivOpacity.
     */
    @androidx.annotation.NonNull
    public final AppCompatImageView icLetterSpacing;

    @androidx.annotation.NonNull
    public final AppCompatImageView ivLineSpacing;

    @androidx.annotation.NonNull
    public final AppCompatImageView ivOpacity;

    /**
     * The three sliders are com.google.android.material.slider.Slider, whose values are floats;
     * the layout must use that class for these ids or bind fails with a ClassCastException.
     */
    @androidx.annotation.NonNull
    public final Slider seekbarLetterSpacing;

    @androidx.annotation.NonNull
    public final Slider seekbarLineSpacing;

    @androidx.annotation.NonNull
    public final Slider seekbarOpacity;

    /**
     * Bound like every other child; findChildViewById looks through the views under the root, so a
     * view nested inside this bar is still found by its own id.
     */
    @androidx.annotation.NonNull
    public final LinearLayout topButtonBar;

    /**
     * The three value text views are held like the rest; nothing here writes slider values into
     * them.
     */
    @androidx.annotation.NonNull
    public final MaterialTextView tvSliderLetterSpacingValue;

    @androidx.annotation.NonNull
    public final MaterialTextView tvSliderLineSpacingValue;

    @androidx.annotation.NonNull
    public final MaterialTextView tvSliderOpacityValue;

    /**
     * Private, so bind is the only way to build an instance, and it calls this only once all
     * sixteen views are non-null.
     */
    private TextEditTextStylePanelBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
                                          @androidx.annotation.NonNull AppCompatImageView alignCenterButton, @androidx.annotation.NonNull AppCompatImageView alignLeftButton, @androidx.annotation.NonNull AppCompatImageView alignRightButton, @androidx.annotation.NonNull AppCompatImageView capitalStyle1Button, @androidx.annotation.NonNull AppCompatImageView capitalStyle2Button, @androidx.annotation.NonNull AppCompatImageView capitalStyle3Button, @androidx.annotation.NonNull AppCompatImageView icLetterSpacing, @androidx.annotation.NonNull AppCompatImageView ivLineSpacing, @androidx.annotation.NonNull AppCompatImageView ivOpacity, @androidx.annotation.NonNull Slider seekbarLetterSpacing, @androidx.annotation.NonNull Slider seekbarLineSpacing, @androidx.annotation.NonNull Slider seekbarOpacity, @androidx.annotation.NonNull LinearLayout topButtonBar, @androidx.annotation.NonNull MaterialTextView tvSliderLetterSpacingValue, @androidx.annotation.NonNull MaterialTextView tvSliderLineSpacingValue, @androidx.annotation.NonNull MaterialTextView tvSliderOpacityValue) {
        this.rootView = rootView;
        this.alignCenterButton = alignCenterButton;
        this.alignLeftButton = alignLeftButton;
        this.alignRightButton = alignRightButton;
        this.capitalStyle1Button = capitalStyle1Button;
        this.capitalStyle2Button = capitalStyle2Button;
        this.capitalStyle3Button = capitalStyle3Button;
        this.icLetterSpacing = icLetterSpacing;
        this.ivLineSpacing = ivLineSpacing;
        this.ivOpacity = ivOpacity;
        this.seekbarLetterSpacing = seekbarLetterSpacing;
        this.seekbarLineSpacing = seekbarLineSpacing;
        this.seekbarOpacity = seekbarOpacity;
        this.topButtonBar = topButtonBar;
        this.tvSliderLetterSpacingValue = tvSliderLetterSpacingValue;
        this.tvSliderLineSpacingValue = tvSliderLineSpacingValue;
        this.tvSliderOpacityValue = tvSliderOpacityValue;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static TextEditTextStylePanelBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Null parent and no attachment: the returned root is standalone, with no layout params
        // from a parent.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static TextEditTextStylePanelBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps the return value as the panel's own
        // ConstraintLayout, which bind needs to cast; when attachToParent is true it is attached
        // afterwards through addView on a parent that must not be null.
        View root = inflater.inflate(R.layout.textedit_text_style_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static TextEditTextStylePanelBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // The label marks the block that every failed lookup falls out of; the local String
        // declared after it with the same name does not clash, since Java keeps labels in their
        // own namespace.
        missingId:
        {
            // Each step first stores the id in id, then looks it up, so whenever the chain stops,
            // id holds the id that was not found.
            id = R.id.alignCenterButton;
            AppCompatImageView alignCenterButton = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (alignCenterButton != null) {
                id = R.id.alignLeftButton;
                AppCompatImageView alignLeftButton = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (alignLeftButton != null) {
                    id = R.id.alignRightButton;
                    AppCompatImageView alignRightButton = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                    if (alignRightButton != null) {
                        id = R.id.capitalStyle1Button;
                        AppCompatImageView capitalStyle1Button = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                        if (capitalStyle1Button != null) {
                            id = R.id.capitalStyle2Button;
                            AppCompatImageView capitalStyle2Button = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                            if (capitalStyle2Button != null) {
                                id = R.id.capitalStyle3Button;
                                AppCompatImageView capitalStyle3Button = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                if (capitalStyle3Button != null) {
                                    // From here the resource ids use snake case while the fields
                                    // use camelCase: ic_letter_spacing becomes icLetterSpacing,
                                    // iv_line_spacing becomes ivLineSpacing, and so on through
                                    // tv_slider_opacity_value.
                                    id = R.id.ic_letter_spacing;
                                    AppCompatImageView icLetterSpacing = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                    if (icLetterSpacing != null) {
                                        id = R.id.iv_line_spacing;
                                        AppCompatImageView ivLineSpacing = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                        if (ivLineSpacing != null) {
                                            id = R.id.iv_opacity;
                                            AppCompatImageView ivOpacity = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                            if (ivOpacity != null) {
                                                // A view with this id that is not a Slider makes
                                                // this cast throw ClassCastException, which escapes
                                                // bind instead of the missing-view error.
                                                id = R.id.seekbar_letter_spacing;
                                                Slider seekbarLetterSpacing = (Slider) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                if (seekbarLetterSpacing != null) {
                                                    id = R.id.seekbar_line_spacing;
                                                    Slider seekbarLineSpacing = (Slider) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                    if (seekbarLineSpacing != null) {
                                                        id = R.id.seekbar_opacity;
                                                        // Worked case: if seekbar_opacity is missing, the
                                                        // eleven lookups before it have succeeded, id holds
                                                        // R.id.seekbar_opacity, and the last four lookups
                                                        // are skipped, so only that one name is reported
                                                        // even if later views are absent too.
                                                        Slider seekbarOpacity = (Slider) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                        if (seekbarOpacity != null) {
                                                            id = R.id.top_button_bar;
                                                            LinearLayout topButtonBar = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                            if (topButtonBar != null) {
                                                                id = R.id.tv_slider_letter_spacing_value;
                                                                MaterialTextView tvSliderLetterSpacingValue = (MaterialTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                if (tvSliderLetterSpacingValue != null) {
                                                                    id = R.id.tv_slider_line_spacing_value;
                                                                    MaterialTextView tvSliderLineSpacingValue = (MaterialTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                    if (tvSliderLineSpacingValue != null) {
                                                                        id = R.id.tv_slider_opacity_value;
                                                                        MaterialTextView tvSliderOpacityValue = (MaterialTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                        if (tvSliderOpacityValue != null) {
                                                                            // The root cast requires the panel layout's top view
                                                                            // to be a ConstraintLayout; another root type throws
                                                                            // ClassCastException here.
                                                                            return new TextEditTextStylePanelBinding((ConstraintLayout) rootView, alignCenterButton, alignLeftButton, alignRightButton, capitalStyle1Button, capitalStyle2Button, capitalStyle3Button, icLetterSpacing, ivLineSpacing, ivOpacity, seekbarLetterSpacing, seekbarLineSpacing, seekbarOpacity, topButtonBar, tvSliderLetterSpacingValue, tvSliderLineSpacingValue, tvSliderOpacityValue);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName expands the stored int id into
        // its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
