/*
 * A text-formatting toolbar. Six tool buttons each reveal one options area (font list, size
 * slider, spacing sliders, colour swatches, shadow, outline), and four buttons pick an alignment.
 * currentTool and alignment are the shared state: every click or setter changes them and then
 * calls updateToolState, which rebuilds icon tints and panel visibility from scratch. Slider moves
 * and swatch taps become TextFormatListener callbacks, with ValueConverters translating between
 * integer slider positions and the listener's float values. A tap on the image swatch instead asks
 * a ColorPickerListener for a custom picker. The host pushes current values back through the
 * public setters, which need their converters set first.
 */
package com.solvenor.storyview.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.transition.ChangeBounds;
import android.transition.Fade;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.slider.Slider;
import com.solvenor.storyview.ResourceIds;
import com.solvenor.storyview.adapter.StoryItemAdapter;
import com.solvenor.storyview.model.ColorItem;
import com.solvenor.storyview.model.ImageItem;
import com.solvenor.storyview.model.NoneItem;
import com.solvenor.storyview.model.StoryItem;

import databinding.TextFormatViewBinding;

import style.TextStyle;

import java.util.ArrayList;
import java.util.List;

public class TextFormatView extends FrameLayout implements View.OnClickListener {

    /**
     * Inflated in initialize before anything else reads it.
     */
    private TextFormatViewBinding binding;


    /**
     * One adapter per swatch row. Each keeps its own selection, which is set from outside through
     * setTextColor and the matching setters.
     */
    private final StoryItemAdapter textColorAdapter = new StoryItemAdapter();
    private final StoryItemAdapter textBackgroundAdapter = new StoryItemAdapter();
    private final StoryItemAdapter outlineColorAdapter = new StoryItemAdapter();
    private final StoryItemAdapter shadowColorAdapter = new StoryItemAdapter();
    private final int defaultColor = Color.BLACK;
    /**
     * Field initializers run after the FrameLayout constructor returns, so getContext() is already
     * available here.
     */
    private final int accentColor = ContextCompat.getColor(getContext(), ResourceIds.ColorRes.accent);
    /**
     * resetToolIcons puts activeTint (the accent colour) on every button. updateToolState then
     * puts inactiveTint (black) on the selected tool and the selected alignment button only.
     */
    private final ColorStateList activeTint = ColorStateList.valueOf(accentColor);
    private final ColorStateList inactiveTint = ColorStateList.valueOf(defaultColor);

    /**
     * 0 to 3; updateToolState maps these to the left, center, right and justify buttons.
     */
    @TextStyle.Alignment
    private int alignment;

    /**
     * 0 to 5, one of the ToolType codes. updateToolState and onClick use the literal numbers, not
     * the constant names.
     */
    @ToolType
    int currentTool;

    /**
     * Fade plus ChangeBounds, begun when the selected tool changes, so options areas fade in or
     * out while neighbouring views move to their new bounds.
     */
    private final Transition transition = new TransitionSet()
            .addTransition(new Fade())
            .addTransition(new ChangeBounds());

    private com.solvenor.storyview.widget.TextFormatView.TextFormatListener listener;
    private com.solvenor.storyview.widget.TextFormatView.ColorPickerListener customColorListener;

    /**
     * Any of these may stay null. A null converter blocks both the outgoing callback and the
     * matching incoming setter. Shadow X and Y have no converter at all.
     */
    private com.solvenor.storyview.widget.TextFormatView.ValueConverter sizeConverter;
    private com.solvenor.storyview.widget.TextFormatView.ValueConverter letterSpaceConverter;
    private com.solvenor.storyview.widget.TextFormatView.ValueConverter lineSpaceConverter;
    private com.solvenor.storyview.widget.TextFormatView.ValueConverter outlineConverter;
    private com.solvenor.storyview.widget.TextFormatView.ValueConverter shadowConverter;

    /**
     * Codes for currentTool. These numbers must stay in step with the literal cases in
     * updateToolState and onClick.
     */
    public @interface ToolType {
        int FONT = 0;
        int SIZE = 1;
        int SPACING = 2;
        int COLOR = 3;
        int SHADOW = 4;
        int OUTLINE = 5;
    }

    public TextFormatView(Context context) {
        super(context);
        initialize(context);
    }

    public TextFormatView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public TextFormatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        // attachToParent is true, so the layout's views become children of this FrameLayout.
        // Listener setup below reads them through binding.
        binding = TextFormatViewBinding.inflate(LayoutInflater.from(context), this, true);
        setupClickListeners();
        // Defaults are set before updateToolState, so the first render shows the font list with
        // the center alignment button marked.
        setDefaults();
        updateToolState();
    }

    private void setupSwatchRecycler(
            RecyclerView recyclerView,
            StoryItemAdapter adapter,
            boolean includeNone,
            StoryItemAdapter.OnItemClickListener itemListener) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // Every swatch row is built from the same colour array resource.
        int[] colors = getResources().getIntArray(ResourceIds.ArrayRes.swatch_colors);
        List<StoryItem> items = new ArrayList<>();
        // Order of items: the optional none entry first, then the image entry for the custom
        // picker, then one ColorItem per colour. With 8 colours and includeNone true, that is 10
        // items, with the colours at positions 2 to 9.
        if (includeNone) {
            items.add(new NoneItem());
        }
        items.add(new ImageItem());
        for (int color : colors) {
            items.add(new ColorItem(color));
        }
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        // Each tap goes to one of the item handlers below, chosen per row by setupRecyclers.
        adapter.setOnItemClickListener(itemListener);
    }

    private void onShadowColorItemSelected(StoryItem item) {
        // The image swatch asks for an outside picker and sends nothing to the listener. Plain
        // colours go straight to the listener. The none entry sends its own default colour
        // instead.
        if (item instanceof ImageItem) {
            if (customColorListener != null) {
                customColorListener.pickShadowColor();
            }
        } else if (item instanceof ColorItem) {
            if (listener != null) {
                listener.onShadowColorChange(((ColorItem) item).getColor());
            }
        } else if (item instanceof NoneItem) {
            if (listener != null) {
                listener.onShadowColorChange(((NoneItem) item).getDefaultColor());
            }
        }
    }


    /**
     * Has no NoneItem branch, which matches the text colour row: it is built without a none entry.
     */
    private void onTextColorItemSelected(StoryItem item) {
        if (item instanceof ImageItem) {
            if (customColorListener != null) {
                customColorListener.pickTextColor();
            }
        } else if (item instanceof ColorItem) {
            if (listener != null) {
                listener.onTextColorChange(((ColorItem) item).getColor());
            }
        }
    }

    private void onBackgroundItemSelected(StoryItem item) {
        // Same three-way split as the shadow handler, routed to the background callbacks.
        if (item instanceof ImageItem) {
            if (customColorListener != null) {
                customColorListener.pickBackgroundColor();
            }
        } else if (item instanceof ColorItem) {
            if (listener != null) {
                listener.onBackgroundColorChange(((ColorItem) item).getColor());
            }
        } else if (item instanceof NoneItem) {
            if (listener != null) {
                listener.onBackgroundColorChange(((NoneItem) item).getDefaultColor());
            }
        }
    }

    private void onOutlineColorItemSelected(StoryItem item) {
        // Same three-way split, routed to the outline callbacks.
        if (item instanceof ImageItem) {
            if (customColorListener != null) {
                customColorListener.pickOutlineColor();
            }
        } else if (item instanceof ColorItem) {
            if (listener != null) {
                listener.onOutlineColorChange(((ColorItem) item).getColor());
            }
        } else if (item instanceof NoneItem) {
            if (listener != null) {
                listener.onOutlineColorChange(((NoneItem) item).getDefaultColor());
            }
        }
    }

    public void updateToolState() {
        // Every button starts accent-tinted and every options area hidden, so at most one area
        // ends up visible after the switch.
        resetToolIcons();

        // A value outside 0 to 5 matches no case, leaving every area hidden and every tool icon in
        // its reset state.
        switch (currentTool) {
            case 0:
                binding.rvFont.setVisibility(View.VISIBLE);
                binding.btnFont.setImageTintList(inactiveTint);
                break;
            case 1:
                binding.layoutSize.setVisibility(View.VISIBLE);
                binding.btnSize.setImageTintList(inactiveTint);
                break;
            case 2:
                binding.layoutSpacing.setVisibility(View.VISIBLE);
                binding.btnSpacing.setImageTintList(inactiveTint);
                break;
            case 3:
                binding.layoutColor.setVisibility(View.VISIBLE);
                binding.btnColor.setImageTintList(inactiveTint);
                break;
            case 4:
                binding.layoutShadow.setVisibility(View.VISIBLE);
                binding.btnShadow.setImageTintList(inactiveTint);
                break;
            case 5:
                binding.layoutOutline.setVisibility(View.VISIBLE);
                // The outline button marks selection by swapping drawables instead of tints;
                // resetToolIcons swaps it back.
                binding.btnOutline.setImageResource(ResourceIds.DrawableRes.ic_tool_outline_selected);
                break;
        }

        // An alignment outside 0 to 3 leaves no alignment button marked.
        switch (alignment) {
            case 0:
                binding.btnAlignLeft.setImageTintList(inactiveTint);
                break;
            case 1:
                binding.btnAlignCenter.setImageTintList(inactiveTint);
                break;
            case 2:
                binding.btnAlignRight.setImageTintList(inactiveTint);
                break;
            case 3:
                binding.btnAlignJustify.setImageTintList(inactiveTint);
                break;
        }
    }

    private void resetToolIcons() {
        binding.btnFont.setImageTintList(activeTint);
        binding.btnSpacing.setImageTintList(activeTint);
        binding.btnColor.setImageTintList(activeTint);
        binding.btnShadow.setImageTintList(activeTint);
        binding.btnOutline.setImageResource(ResourceIds.DrawableRes.ic_tool_outline);
        binding.btnSize.setImageTintList(activeTint);
        binding.btnAlignCenter.setImageTintList(activeTint);
        binding.btnAlignLeft.setImageTintList(activeTint);
        binding.btnAlignRight.setImageTintList(activeTint);
        binding.btnAlignJustify.setImageTintList(activeTint);

        // Hides every options area; updateToolState then shows the one for currentTool.
        binding.layoutSize.setVisibility(View.GONE);
        binding.layoutSpacing.setVisibility(View.GONE);
        binding.layoutColor.setVisibility(View.GONE);
        binding.layoutShadow.setVisibility(View.GONE);
        binding.layoutOutline.setVisibility(View.GONE);
        binding.rvFont.setVisibility(View.GONE);
    }

    private void setDefaults() {
        // 1 selects the center alignment button and 0 the font tool.
        alignment = 1;
        currentTool = 0;
    }

    private void setupSliderListeners() {
        // Each slider reports every change, by the user or by code, to a handler that updates its
        // label and may call the listener.
        binding.sliderSize.addOnChangeListener((slider, value, fromUser) -> onSizeChanged(slider, value, fromUser));
        binding.sliderLetterSpacing.addOnChangeListener((slider, value, fromUser) -> onLetterSpacingChanged(slider, value, fromUser));
        binding.sliderLineSpacing.addOnChangeListener((slider, value, fromUser) -> onLineSpacingChanged(slider, value, fromUser));
        binding.sliderOutline.addOnChangeListener((slider, value, fromUser) -> onOutlineChanged(slider, value, fromUser));
        binding.sliderShadow.addOnChangeListener((slider, value, fromUser) -> onShadowChanged(slider, value, fromUser));
        binding.sliderShadowX.addOnChangeListener((slider, value, fromUser) -> onShadowXChanged(slider, value, fromUser));
        binding.sliderShadowY.addOnChangeListener((slider, value, fromUser) -> onShadowYChanged(slider, value, fromUser));
    }

    private void onLineSpacingChanged(Slider slider, float progress, boolean fromUser) {
        // Truncates toward zero for both the label and the converter, so a float of 12.7 becomes
        // 12.
        int value = (int) progress;
        binding.tvLineSpacing.setText(String.valueOf(value));
        dispatchLineSpacing(value, fromUser);
    }

    private void onLetterSpacingChanged(Slider slider, float progress, boolean fromUser) {
        int value = (int) progress;
        binding.tvLetterSpacing.setText(String.valueOf(value));
        dispatchLetterSpacing(value, fromUser);
    }

    private void onSizeChanged(Slider slider, float progress, boolean fromUser) {
        int value = (int) progress;
        binding.tvSize.setText(String.valueOf(value));
        dispatchSize(value, fromUser);
    }


    private void onOutlineChanged(Slider slider, float progress, boolean fromUser) {
        int value = (int) progress;
        binding.tvOutline.setText(String.valueOf(value));
        dispatchOutline(value, fromUser);
    }

    private void onShadowChanged(Slider slider, float progress, boolean fromUser) {
        int value = (int) progress;
        binding.tvShadow.setText(String.valueOf(value));
        dispatchShadow(value, fromUser);
    }

    private void onShadowXChanged(Slider slider, float progress, boolean fromUser) {
        int value = (int) progress;
        binding.tvShadowX.setText(String.valueOf(value));
        // The label shows the truncated number, but the listener gets the raw float, since shadow
        // offsets skip any converter.
        dispatchShadowX(progress, fromUser);
    }


    private void onShadowYChanged(Slider slider, float progress, boolean fromUser) {
        int value = (int) progress;
        binding.tvShadowY.setText(String.valueOf(value));
        dispatchShadowY(progress, fromUser);
    }

    private void dispatchSize(int value, boolean fromUser) {
        // fromUser keeps setValue calls from setters such as setSize from echoing back to the
        // listener, while the label still updates. A missing listener or converter drops the
        // change without notice.
        if (fromUser && listener != null && sizeConverter != null) {
            listener.onSizeChange(sizeConverter.convertToValue(value));
        }
    }

    private void dispatchLetterSpacing(int value, boolean fromUser) {
        if (fromUser && listener != null && letterSpaceConverter != null) {
            listener.onLetterSpacingChange(letterSpaceConverter.convertToValue(value));
        }
    }

    private void dispatchLineSpacing(int value, boolean fromUser) {
        if (fromUser && listener != null && lineSpaceConverter != null) {
            listener.onLineSpacingChange(lineSpaceConverter.convertToValue(value));
        }
    }

    private void dispatchOutline(int value, boolean fromUser) {
        if (fromUser && listener != null && outlineConverter != null) {
            listener.onOutlineChange(outlineConverter.convertToValue(value));
        }
    }

    private void dispatchShadow(int value, boolean fromUser) {
        if (fromUser && listener != null && shadowConverter != null) {
            listener.onShadowChange(shadowConverter.convertToValue(value));
        }
    }

    private void dispatchShadowX(float value, boolean fromUser) {
        // No converter here: the slider's float goes out unchanged.
        if (fromUser && listener != null) {
            listener.onShadowXChange(value);
        }
    }

    private void dispatchShadowY(float value, boolean fromUser) {
        if (fromUser && listener != null) {
            listener.onShadowYChange(value);
        }
    }

    private void notifyAlignmentChanged() {
        // Called on every alignment click, even when the value is unchanged.
        if (listener != null) {
            listener.onAlignmentChange(alignment);
        }
    }

    /**
     * Gets the RecyclerView used for font selection.
     *
     * @return The RecyclerView for fonts
     */
    public RecyclerView getFontRecyclerView() {
        // Nothing in this class sets this list's adapter or item handling, so the caller must
        // supply both.
        return binding.rvFont;
    }

    protected void setupClickListeners() {
        binding.btnFont.setOnClickListener(this);
        binding.btnSize.setOnClickListener(this);
        binding.btnSpacing.setOnClickListener(this);
        binding.btnColor.setOnClickListener(this);
        binding.btnShadow.setOnClickListener(this);
        binding.btnOutline.setOnClickListener(this);
        binding.btnAlignLeft.setOnClickListener(this);
        binding.btnAlignCenter.setOnClickListener(this);
        binding.btnAlignRight.setOnClickListener(this);
        binding.btnAlignJustify.setOnClickListener(this);
        // The justify button is shown only on Android 10 (API 29) and later.
        binding.btnAlignJustify.setVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? VISIBLE : GONE);
        // Sliders and swatch rows are wired here too, so both are ready once initialize returns.
        setupSliderListeners();
        setupRecyclers();
    }

    private void setupRecyclers() {
        // Only the text colour row is built without a none entry.
        setupSwatchRecycler(binding.rvTextColor, textColorAdapter, false, this::onTextColorItemSelected);
        setupSwatchRecycler(binding.rvBackgroundColor, textBackgroundAdapter, true, this::onBackgroundItemSelected);
        setupSwatchRecycler(binding.rvOutlineColor, outlineColorAdapter, true, this::onOutlineColorItemSelected);
        setupSwatchRecycler(binding.rvShadowColor, shadowColorAdapter, true, this::onShadowColorItemSelected);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.IdRes.btn_font) {
            // The transition is begun only when the tool actually changes, so tapping the current
            // tool again redraws without animation. It starts on the root view before
            // updateToolState below makes the visibility changes, so those changes are animated.
            if (currentTool != 0) {
                currentTool = 0;
                TransitionManager.beginDelayedTransition((ViewGroup) getRootView(), transition);
            }
        } else if (id == ResourceIds.IdRes.btn_size) {
            if (currentTool != 1) {
                currentTool = 1;
                TransitionManager.beginDelayedTransition((ViewGroup) getRootView(), transition);
            }
        } else if (id == ResourceIds.IdRes.btn_spacing) {
            if (currentTool != 2) {
                currentTool = 2;
                TransitionManager.beginDelayedTransition((ViewGroup) getRootView(), transition);
            }
        } else if (id == ResourceIds.IdRes.btn_color) {
            if (currentTool != 3) {
                currentTool = 3;
                TransitionManager.beginDelayedTransition((ViewGroup) getRootView(), transition);
            }
        } else if (id == ResourceIds.IdRes.btn_shadow) {
            if (currentTool != 4) {
                currentTool = 4;
                TransitionManager.beginDelayedTransition((ViewGroup) getRootView(), transition);
            }
        } else if (id == ResourceIds.IdRes.btn_outline) {
            if (currentTool != 5) {
                currentTool = 5;
                TransitionManager.beginDelayedTransition((ViewGroup) getRootView(), transition);
            }
        } else if (id == ResourceIds.IdRes.btn_align_left) {
            // Alignment buttons set the value and notify the listener, with no transition.
            alignment = 0;
            notifyAlignmentChanged();
        } else if (id == ResourceIds.IdRes.btn_align_center) {
            alignment = 1;
            notifyAlignmentChanged();
        } else if (id == ResourceIds.IdRes.btn_align_right) {
            alignment = 2;
            notifyAlignmentChanged();
        } else if (id == ResourceIds.IdRes.btn_align_justify) {
            alignment = 3;
            notifyAlignmentChanged();
        }
        // Runs for every click, including ids none of the branches above match.
        updateToolState();
    }

    public void setAlignment(int alignment) {
        // Refreshes icons only. Unlike a click, it does not call the listener.
        this.alignment = alignment;
        updateToolState();
    }

    public void setCurrentTool(int currentTool) {
        // Switches areas without the transition that a tool click plays.
        this.currentTool = currentTool;
        updateToolState();
    }

    public void setLetterSpaceConverter(ValueConverter letterSpaceConverter) {
        this.letterSpaceConverter = letterSpaceConverter;
    }

    public void setLetterSpc(float value) {
        if (letterSpaceConverter != null) {
            // Does nothing until a converter is set, so set converters before pushing initial
            // values. The slider's change listener then updates the label but, with fromUser
            // false, does not notify.
            binding.sliderLetterSpacing.setValue(letterSpaceConverter.convertFromValue(value));
        }
    }

    public void setLineSpaceConverter(ValueConverter lineSpaceConverter) {
        this.lineSpaceConverter = lineSpaceConverter;
    }

    public void setLineSpc(float value) {
        if (lineSpaceConverter != null) {
            binding.sliderLineSpacing.setValue(lineSpaceConverter.convertFromValue(value));
        }
    }

    public void setOnCustomColorPicker(ColorPickerListener customColorListener) {
        this.customColorListener = customColorListener;
    }

    public void setOnValueChange(TextFormatListener listener) {
        this.listener = listener;
    }

    public void setSize(float value) {
        if (sizeConverter != null) {
            // Same pattern as setLetterSpc: convert to a slider position, then move the slider
            // without a callback.
            binding.sliderSize.setValue(sizeConverter.convertFromValue(value));
        }
    }

    public void setSizeConverter(ValueConverter sizeConverter) {
        this.sizeConverter = sizeConverter;
    }

    public void setTextBackgroundColor(int color) {
        if (textBackgroundAdapter != null) {
            // Only moves the row's selection; no colour callback is sent.
            textBackgroundAdapter.setSelectedColor(color);
        }
    }

    public void setTextColor(int color) {
        if (textColorAdapter != null) {
            textColorAdapter.setSelectedColor(color);
        }
    }

    public void setTextOutline(float value) {
        if (outlineConverter != null) {
            binding.sliderOutline.setValue(outlineConverter.convertFromValue(value));
        }
    }

    public void setTextOutlineColor(int color) {
        if (outlineColorAdapter != null) {
            outlineColorAdapter.setSelectedColor(color);
        }
    }

    public void setTextOutlineConverter(ValueConverter outlineConverter) {
        this.outlineConverter = outlineConverter;
    }

    public void setTextShadow(float value) {
        if (shadowConverter != null) {
            binding.sliderShadow.setValue(shadowConverter.convertFromValue(value));
        }
    }

    public void setTextShadowColor(int color) {
        if (shadowColorAdapter != null) {
            shadowColorAdapter.setSelectedColor(color);
        }
    }

    public void setTextShadowConverter(ValueConverter shadowConverter) {
        this.shadowConverter = shadowConverter;
    }

    public void setTextShadowX(float value) {
        // Passed to the slider unconverted. The slider's change listener updates the label, and
        // the listener is not notified.
        binding.sliderShadowX.setValue(value);
    }

    public void setTextShadowY(float value) {
        binding.sliderShadowY.setValue(value);
    }

    /**
     * Maps between integer slider positions and real values. For example, a converter that divides
     * by 10 would turn position 15 into 1.5, and 1.5 back into 15.
     */
    public interface ValueConverter {
        float convertToValue(int progress);

        int convertFromValue(float value);
    }

    /**
     * Receives only user-driven changes, each carrying the converted value or the chosen colour.
     */
    public interface TextFormatListener {
        void onOutlineChange(float value);

        void onShadowXChange(float value);

        void onLineSpacingChange(float value);

        void onBackgroundColorChange(int color);

        void onOutlineColorChange(int color);

        void onShadowChange(float value);

        void onLetterSpacingChange(float value);

        void onAlignmentChange(@TextStyle.Alignment int alignment);

        void onShadowYChange(float value);

        void onTextColorChange(int color);

        void onSizeChange(float value);

        void onShadowColorChange(int color);
    }

    /**
     * Called when a row's image swatch is tapped. That tap sends no colour to TextFormatListener.
     */
    public interface ColorPickerListener {
        void pickTextColor();

        void pickShadowColor();

        void pickOutlineColor();

        void pickBackgroundColor();
    }

}
