/*
 * Hosts a tabbed text-formatting panel in which five sub-panels (animation, font, color,
 * background label and style) share one container, and a row of tab icons shows one at a time
 * while tinting the selected icon. setTextInfo hands in the TextInfo being edited and pushes its
 * values into the sub-panels. Each sub-panel callback then writes its change straight into that
 * same object and forwards it through TextPanelCallback.onTextInfoChanged. A tab click updates
 * tabIndex and starts a fade-and-bounds transition on the root view; when that transition ends,
 * the host learns whether the animation tab is showing.
 */
package com.solvenor.storymaker.animatedstory.textedit;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.transition.ChangeBounds;
import android.transition.Fade;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.bean.Font;
import com.solvenor.storymaker.animatedstory.bean.Material;
import com.solvenor.storymaker.animatedstory.bean.TextInfo;
import com.solvenor.storymaker.animatedstory.textedit.subpanels.animation.TextAnimationPanel;
import com.solvenor.storymaker.animatedstory.textedit.subpanels.color.ColorPanel;
import com.solvenor.storymaker.animatedstory.textedit.subpanels.font.FontPanel;
import com.solvenor.storymaker.animatedstory.textedit.subpanels.label.LabelPanel;
import com.solvenor.storymaker.animatedstory.util.ColorUtils;
import com.solvenor.storymaker.animatedstory.util.TextLayoutUtil;
import com.solvenor.storymaker.databinding.TextEditTextPanelBinding;

import java.util.Objects;

import com.solvenor.storymaker.animatedstory.textedit.subpanels.style.TextStylePanel;

public class TextPanel extends FrameLayout implements View.OnClickListener {
    private static final String TAG = "TextPanel";
    /**
     * View binding inflated and attached to this layout in initView, so its views exist before
     * createSubPanels adds children to panelContainer.
     */
    private TextEditTextPanelBinding binding;

    /**
     * Created once in createSubPanels; all five live in panelContainer, and only the one matching
     * tabIndex is visible.
     */
    private TextAnimationPanel animationPanel;
    private FontPanel fontPanel;
    private ColorPanel colorPanel;
    private LabelPanel labelPanel;
    private TextStylePanel stylePanel;

    /**
     * Host listener, possibly null; every use in this class checks it for null before calling it.
     */
    private TextPanelCallback callback;

    /**
     * The TextInfo being edited, held by reference from setTextInfo, so the callbacks mutate the
     * caller's object in place. It is null until setTextInfo runs, and the value-change callbacks
     * do nothing while it is null.
     */
    private TextInfo textInfo;
    // constants used for selecting and tracking tabs
    @IntDef({TabType.TAB_ANIMATION, TabType.TAB_FONT, TabType.TAB_COLOR, TabType.TAB_BACKGROUND, TabType.TAB_STYLE})
    public @interface TabType {
        // These values are the switch cases in showSelectedPanel_, and resetTab selects 0.
        int TAB_ANIMATION = 0;
        int TAB_FONT = 1;
        int TAB_COLOR = 2;
        int TAB_BACKGROUND = 3;
        int TAB_STYLE = 4;
    }

    /**
     * The currently shown tab. onClick compares against it, so clicking the already selected icon
     * starts no transition. It is read again when the transition ends.
     */
    @TabType
    int tabIndex;
    /**
     * Together with category and fromUser, these hold the last values sent through
     * onStyleSelected: the item name read from textInfo at that moment, a fixed category string
     * and the flag from the sub-panel.
     */
    private String currentName;
    /**
     * Starts true, and setAnimatable acts only on a change, so a first call with true leaves the
     * animation icon untouched.
     */
    private boolean animatable = true;
    private String category;
    private boolean fromUser = false;

    /**
     * Field initializers run after the FrameLayout super constructor and before initView, so
     * getContext() is already usable here.
     */
    private final int tintColor = ContextCompat.getColor(getContext(), R.color.color_text_format_tint);
    private final int fallbackColor = Color.BLACK;
    /**
     * Unselected icons get the resource tint and the selected icon gets black; hideAllPanels and
     * showSelectedPanel_ switch between the two.
     */
    private final ColorStateList normalTint = ColorStateList.valueOf(tintColor);
    private final ColorStateList selectedTint = ColorStateList.valueOf(fallbackColor);
    /**
     * A single transition reused by every tab switch: Fade animates the sub-panels appearing and
     * disappearing, and ChangeBounds animates the resulting size changes.
     */
    private final Transition transition = new TransitionSet()
            .addTransition(new Fade())
            .addTransition(new ChangeBounds())
            .addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(@NonNull Transition transition) {

                }

                @Override
                public void onTransitionEnd(@NonNull Transition transition) {
                    // tabIndex is read when the transition ends, after onClick has already updated
                    // it, so the host receives true only when the newly shown tab is the animation
                    // tab.
                    if (callback != null) {
                        callback.onTransitionFinished();
                        callback.onAnimatableStateChanged(tabIndex == TabType.TAB_ANIMATION);
                    }
                }

                @Override
                public void onTransitionCancel(@NonNull Transition transition) {

                }

                @Override
                public void onTransitionPause(@NonNull Transition transition) {

                }

                @Override
                public void onTransitionResume(@NonNull Transition transition) {

                }
            });

    public TextPanel(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public TextPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TextPanel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * The order matters: the binding must exist before listeners and sub-panels use its views, and
     * the sub-panels must exist before showSelectedPanel_ hides and shows them. The first display
     * sets visibility directly, without a transition, so no transition callback fires here.
     */
    private void initView(Context context) {
        binding = TextEditTextPanelBinding.inflate(LayoutInflater.from(context), this, true);
        bindClickListeners();
        createSubPanels();
        resetTab();
        showSelectedPanel_();
    }

    private void createSubPanels() {
        animationPanel = new TextAnimationPanel(getContext());
        fontPanel = new FontPanel(getContext());
        colorPanel = new ColorPanel(getContext());
        labelPanel = new LabelPanel(getContext());
        stylePanel = new TextStylePanel(getContext());

        // Added in tab order, but visibility, not child order, decides which one is seen.
        binding.panelContainer.addView(animationPanel);
        binding.panelContainer.addView(fontPanel);
        binding.panelContainer.addView(colorPanel);
        binding.panelContainer.addView(labelPanel);
        binding.panelContainer.addView(stylePanel);
        // Runs right after the sub-panels are built, so each reports into this class from the
        // start. The handlers read textInfo when an event arrives, so textInfo may still be null
        // at this point.
        setupCallbacks();

    }



    /**
     * Selects TAB_ANIMATION (0) and is only called during initialization.
     */
    private void resetTab() {
        tabIndex = 0;
    }

    /**
     * Pushes alignment, opacity, word spacing and line spacing into the style sub-panel and hides
     * its opacity control. It returns early until both the panel and textInfo exist.
     */
    private void applyTextStyle() {
        if (stylePanel == null || textInfo == null) return;
        stylePanel.setAlignment(textInfo.textAlignment);
        stylePanel.setOpacityVisible(View.GONE);
        stylePanel.setOpacity(textInfo.opacity);
        stylePanel.setWordSpacing(textInfo.wordSpacing);
        stylePanel.setLineSpacing(textInfo.lineSpacing);
    }

    /**
     * Sends the same mutated textInfo instance back to the host after each edit.
     */
    private void dispatchTextInfoChanged() {
        if (callback != null) {
            callback.onTextInfoChanged(textInfo);
        }
    }

    /**
     * Resets every icon tint and hides every sub-panel, so showSelectedPanel_ only has to turn one
     * of each back on.
     */
    private void hideAllPanels() {
        binding.itemTextAnimation.setImageTintList(normalTint);
        binding.itemTextFont.setImageTintList(normalTint);
        binding.itemTextColor.setImageTintList(normalTint);
        binding.itemTextBackground.setImageTintList(normalTint);
        binding.itemTextStyle.setImageTintList(normalTint);

        animationPanel.setVisibility(View.GONE);
        fontPanel.setVisibility(View.GONE);
        colorPanel.setVisibility(View.GONE);
        labelPanel.setVisibility(View.GONE);
        stylePanel.setVisibility(View.GONE);
    }

    private void setupCallbacks() {
        // The flag callbacks of the animation, font and color panels record the flag, a fixed
        // category and the current item name from textInfo, then report them through
        // onStyleSelected. They read textInfo without a null check, so they rely on setTextInfo
        // having run first.
        animationPanel.setCallback(new TextAnimationPanel.TextAnimationCallback() {
            @Override
            public void onVipStateChanged(boolean vip) {
                if (callback != null) {
                    fromUser = vip;
                    category = "Animation";
                    currentName = textInfo.animationId;
                    callback.onStyleSelected(fromUser, category, currentName);
                }
            }

            @Override
            public void onAnimationSelected(String animationId) {
                if (textInfo != null) {
                    textInfo.animationId = animationId;
                    dispatchTextInfoChanged();
                }
            }

            @Override
            public void onAnimationPreview(String animationId) {
                if (textInfo != null) {
                    textInfo.socialImage = animationId;
                    dispatchTextInfoChanged();
                }
            }
        });
        fontPanel.setCallback(new FontPanel.Callback() {
            @Override
            public void setVipRequired(boolean v) {
                if (callback != null) {
                    fromUser = v;
                    category = "Font";
                    currentName = textInfo.fontName;
                    callback.onStyleSelected(fromUser, category, currentName);
                }
            }

            @Override
            public void onFontSelected(Font font) {
                if (textInfo != null) {
                    textInfo.fontName = font.fontName;
                    dispatchTextInfoChanged();
                }
            }
        });
        colorPanel.setCallback(new ColorPanel.Callback() {
            @Override
            public void setVipRequired(boolean v) {
                if (callback != null) {
                    fromUser = v;
                    category = "Material";
                    // The material is null while a plain color is in use, because onColorChanged
                    // clears it, so the name then falls back to null.
                    if (textInfo.material != null) {
                        currentName = textInfo.material.name;
                    } else {
                        currentName = null;
                    }
                    callback.onStyleSelected(fromUser, category, currentName);
                }
            }

            @Override
            public void setInteractive(boolean v) {
                if (callback != null) {
                    callback.onFlagChanged(v);
                }
            }

            // The color sub-panel's picker request reaches the host as onPanelClosed.
            @Override
            public void onPickerRequested() {
                if (callback != null) {
                    callback.onPanelClosed();
                }
            }

            @Override
            public void onColorChanged(int color) {
                if (textInfo != null) {
                    // Switching to a plain color sets the type, stores the encoded color and drops
                    // the material, so applyTextColor later takes its color branch.
                    textInfo.textColorType = TextInfo.COLOR;
                    textInfo.textColor = ColorUtils.encodeColor(color);
                    textInfo.material = null;
                    dispatchTextInfoChanged();
                }
            }

            @Override
            public void onMaterialChanged(Material material) {
                // A null material is ignored, leaving both the type and the material as they were.
                if (textInfo != null && material != null) {
                    textInfo.textColorType = TextInfo.MATERIAL;
                    textInfo.material = material;
                    dispatchTextInfoChanged();
                }
            }
        });
        labelPanel.setCallback(new LabelPanel.Callback() {
            // Left empty, so the background panel never triggers onStyleSelected.
            @Override
            public void setVipRequired(boolean v) {

            }

            @Override
            public void setInteractive(boolean v) {
                if (callback != null) {
                    callback.onFlagChanged(v);
                }
            }

            // The background sub-panel's picker request reaches the host as onLabelTapped.
            @Override
            public void onPickerRequested() {
                if (callback != null) {
                    callback.onLabelTapped();
                }
            }

            @Override
            public void onColorChanged(int color) {
                if (textInfo != null) {
                    // Stored in the encoded form that applyBackgroundColor decodes when textInfo
                    // is set again.
                    textInfo.background = ColorUtils.encodeColor(color);
                    Log.e(TAG, "onChangedTextBgColor: " + textInfo.background);
                    dispatchTextInfoChanged();
                }
            }
        });
        stylePanel.setCallback(new TextStylePanel.TextStyleCallback() {
            @Override
            public void onWordSpacingChanged(float spacing) {
                if (textInfo != null) {
                    textInfo.wordSpacing = spacing;
                    dispatchTextInfoChanged();
                }
            }

            @Override
            public void onOpacityChanged(float progress) {
                if (textInfo != null) {
                    textInfo.opacity = progress;
                    dispatchTextInfoChanged();
                }
            }

            @Override
            public void onCapitalChanged(int textCase) {
                if (textInfo != null) {
                    // Rewrites the text itself instead of storing a case setting, so each call
                    // converts whatever text is current.
                    textInfo.text = TextLayoutUtil.applyCapitalization(textInfo.text, textCase);
                    Log.e(TAG, "onChangedCapital: " + textInfo.text);
                    dispatchTextInfoChanged();
                }
            }

            @Override
            public void onAlignmentChanged(TextInfo.TextAlignment alignment) {
                Objects.toString(alignment);
                if (textInfo != null) {
                    textInfo.textAlignment = alignment;
                    dispatchTextInfoChanged();
                }
            }

            @Override
            public void onLineSpacingChanged(float progress) {
                if (textInfo != null) {
                    textInfo.lineSpacing = progress;
                    dispatchTextInfoChanged();
                }
            }
        });
    }

    /**
     * Syncs only the animation sub-panel's highlighted item to textInfo.animationId; which tab is
     * visible is handled by showSelectedPanel_.
     */
    private void showSelectedPanel() {
        if (animationPanel != null && textInfo != null) {
            animationPanel.setSelectedAnimationId(textInfo.animationId);
        }
    }

    private void applyBackgroundColor() {
        if (labelPanel != null && textInfo != null) {
            labelPanel.setCurrentTextBgColor(ColorUtils.decodeColor(textInfo.background));
        }
    }

    /**
     * Example: a textColorType of MATERIAL with a material set shows that material. MATERIAL with
     * a null material, or any other type, falls through to decoding textColor.
     */
    private void applyTextColor() {
        if (colorPanel == null || textInfo == null) return;
        if (textInfo.textColorType == TextInfo.MATERIAL && textInfo.material != null) {
            colorPanel.setCurrentMaterial(textInfo.material);
        } else {
            colorPanel.setCurrentTextColor(ColorUtils.decodeColor(textInfo.textColor));
        }
    }

    private void applyFontName() {
        if (fontPanel != null && textInfo != null) {
            fontPanel.setSelectedFontName(textInfo.fontName);
        }
    }

    /**
     * Posting to the container delays the style values until a later turn of the UI message queue,
     * after pending work such as layout. Only the style sub-panel is filled this way; the others
     * are set synchronously in setTextInfo.
     */
    private void applyTextInfoLater() {
        binding.panelContainer.post(this::applyTextStyle);
    }

    /**
     * Protected, so a subclass may override it. It is called from initView during construction.
     */
    protected void bindClickListeners() {
        binding.itemTextAnimation.setOnClickListener(this);
        binding.itemTextFont.setOnClickListener(this);
        binding.itemTextColor.setOnClickListener(this);
        binding.itemTextBackground.setOnClickListener(this);
        binding.itemTextStyle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Starts from the current tab, so a view with any other id leaves selectedTab unchanged
        // and nothing happens.
        @TabType int selectedTab = tabIndex;
        if (v.getId() == R.id.item_text_animation) {
            selectedTab = TabType.TAB_ANIMATION;
        } else if (v.getId() == R.id.item_text_font) {
            selectedTab = TabType.TAB_FONT;
        } else if (v.getId() == R.id.item_text_color) {
            selectedTab = TabType.TAB_COLOR;
        } else if (v.getId() == R.id.item_text_background) {
            selectedTab = TabType.TAB_BACKGROUND;
        } else if (v.getId() == R.id.item_text_style) {
            selectedTab = TabType.TAB_STYLE;
        }

        if (selectedTab != tabIndex) {
            tabIndex = selectedTab;
            // beginDelayedTransition must run before the visibility changes so it can capture the
            // start and end states. It is given the root view, so layout shifts outside this panel
            // animate as well.
            TransitionManager.beginDelayedTransition((ViewGroup) getRootView(), transition);
            showSelectedPanel_();
        }
    }

    /**
     * Public, so the host can reapply the visibility for tabIndex without a transition. A tabIndex
     * outside 0 to 4 leaves every panel hidden and every icon in the normal tint.
     */
    public void showSelectedPanel_() {
        hideAllPanels();
        switch (tabIndex) {
            case TabType.TAB_ANIMATION:
                animationPanel.setVisibility(View.VISIBLE);
                binding.itemTextAnimation.setImageTintList(selectedTint);
                break;
            case TabType.TAB_FONT:
                fontPanel.setVisibility(View.VISIBLE);
                binding.itemTextFont.setImageTintList(selectedTint);
                break;
            case TabType.TAB_COLOR:
                colorPanel.setVisibility(View.VISIBLE);
                binding.itemTextColor.setImageTintList(selectedTint);
                break;
            case TabType.TAB_BACKGROUND:
                labelPanel.setVisibility(View.VISIBLE);
                binding.itemTextBackground.setImageTintList(selectedTint);
                break;
            case TabType.TAB_STYLE:
                stylePanel.setVisibility(View.VISIBLE);
                binding.itemTextStyle.setImageTintList(selectedTint);
                break;
        }
    }

    /**
     * Changes only the visibility of the animation tab icon; tabIndex and the animation sub-panel
     * are left as they are.
     */
    public void setAnimatable(boolean enabled) {
        if (animatable != enabled) {
            animatable = enabled;
            binding.itemTextAnimation.setVisibility(animatable ? View.VISIBLE : View.GONE);
        }
    }

    public void setCallback(TextPanelCallback callback) {
        this.callback = callback;
    }

    /**
     * Stores the caller's object and syncs the animation, font, color and background sub-panels
     * right away. The style sub-panel follows later through a posted runnable.
     */
    public void setTextInfo(TextInfo textInfo) {
        this.textInfo = textInfo;
        showSelectedPanel();
        applyFontName();
        applyTextColor();
        applyBackgroundColor();
        applyTextInfoLater();
    }


    /**
     * receives the changes and requests coming from the text panel
     */
    public interface TextPanelCallback {
        void onNameSelected(String category, String subcategory);

        /**
         * called after a tab switch, telling whether the animation tab is selected
         */
        void onAnimatableStateChanged(boolean animatable);

        /**
         * called when the tab switch transition ends
         */
        void onTransitionFinished();

        /**
         * forwards the flag reported by the color and background panels
         */
        void onFlagChanged(boolean enabled);

        /**
         * requested by the text color panel
         */
        void onPanelClosed();

        /**
         * requested by the background panel
         */
        void onLabelTapped();

        /**
         * called when the text info has been modified
         *
         * @param textInfo object representing current text
         */
        void onTextInfoChanged(TextInfo textInfo);

        /**
         * called by the animation, font and color panels with their flag,
         * the category and the name of the current item
         */
        void onStyleSelected(boolean enabled, String category, String style);
    }

}
