/*
 * Hosts the text formatting panel for a text sticker and relays its edits to the host activity,
 * which must implement TextFormatListener or attaching throws. On view creation it fills a
 * three-column font grid and installs converters between the panel's 0..100 progress values and
 * sizes, spacings, outline widths and shadow radii. While the fragment is attached, each value
 * change is forwarded to the host. Colour picking is delegated: the panel asks the host for a
 * picker by id, and the host returns the chosen colour through applyColorFromDialog with the same
 * id. applySticker loads a sticker's current settings back into the panel.
 */
package com.solvenor.storymaker.screen.templateuse;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvenor.storymaker.adapter.FontAdapter;
import com.solvenor.storymaker.base.BaseFragment;
import com.solvenor.storymaker.databinding.LayoutTextFormatBinding;
import com.solvenor.storymaker.util.FontUtils;
import com.solvenor.storyview.models.FontOption;
import com.solvenor.storyview.sticker.StickerText;
import com.solvenor.storyview.widget.TextFormatView;

import java.io.IOException;
import java.util.ArrayList;

public class TextFormatFragment extends BaseFragment {
    private LayoutTextFormatBinding binding;
    private TextFormatListener listener;

    public interface TextFormatListener{
        void onStickerFontChanged(Object model);
        void onColorPickerRequested(int requestId);
        void onTextShadowXChanged(float value);
        void onTextShadowYChanged(float value);
        void onTextShadowChanged(float value);
        void onTextShadowColorChanged(int color);
        void onTextOutlineChanged(float value);
        void onTextOutlineColorChanged(int color);
        void onLetterSpaceChanged(float sp);
        void onLineSpaceChanged(float sp);
        void onSizeChanged(float size);
        void onTextBackgroundColorChanged(int val);
        void onAlignmentChanged(int alignment);
        void onTextBackgroundChanged(int alpha);
        void onTextColorChanged(int color);
        void onDismissRequested();
    }


    /**
     * Forwards a font tapped in the grid. It reaches the host as an Object through
     * onStickerFontChanged.
     */
    private void applyFont(FontOption font){
        if(listener!=null){
            listener.onStickerFontChanged(font);
        }
    }

    /**
     * Survives view recreation. setupFontList reuses it, and applySticker needs it to mark the
     * sticker's font.
     */
    private FontAdapter fontAdapter;

    // Progress 0..100 maps to outline width 0..10, so 30 -> 3.0. The static editor uses it too.
    static final TextFormatView.ValueConverter OUTLINE_CONVERTER = new TextFormatView.ValueConverter() {
            @Override
            public float convertToValue(int progress) {
                return ((float) progress / 100f) * 10f;
            }

            @Override
            public int convertFromValue(float value) {
                // The cast truncates, so a width of 2.99 gives progress 29, not 30.
                return (int) ((value / 10f) * 100f);
            }
        };

    // Progress 0..100 maps to shadow radius 0..20, so 50 -> 10.0. The static editor uses it too.
    static final TextFormatView.ValueConverter SHADOW_CONVERTER = new TextFormatView.ValueConverter() {
            @Override
            public float convertToValue(int progress) {

                return ((float) progress / 100f) * 20f;
            }

            @Override
            public int convertFromValue(float value) {
                // For example, radius 7.5 gives 37.5, which the cast truncates to 37.
                return (int) ((value / 20f) * 100f);
            }
        };

    public static TextFormatFragment newInstance() {
        return new TextFormatFragment();
    }

    /**
     * Runs on every view creation. It does nothing if the panel has no font RecyclerView;
     * otherwise it reloads the adapter's items and sets a new layout manager.
     */
    private void setupFontList(){
        RecyclerView rv = binding.textFormat.getFontRecyclerView();
        if(rv != null){
            rv.setLayoutManager(new GridLayoutManager(getContext(), 3));
            if(fontAdapter == null){
                fontAdapter = new FontAdapter();
            }
            try {
                fontAdapter.setItems(FontUtils.listFonts(requireContext()));
            } catch (IOException | OutOfMemoryError e) {
                e.printStackTrace();
                fontAdapter.setItems(new ArrayList<>());
            }
            fontAdapter.setOnFontSelect(this::applyFont);
            rv.setAdapter(fontAdapter);
            // With at least two fonts, the one at index 1 is sent to the host as the starting
            // font. With an empty or one-item list the host gets no font call.
            if(listener!=null && fontAdapter.items.size() > 1){
                listener.onStickerFontChanged(fontAdapter.items.get(1));
            }
        }

    }
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if(!(context instanceof TextFormatListener)){
            throw new RuntimeException(context+ " must implement TextFormatListener");
        }
        this.listener = (TextFormatListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = LayoutTextFormatBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupFontList();
        setupTextFormatView();
    }

    private void setupTextFormatView() {
        // Size: progress 0..100 maps to 1..64, so 50 gives 1 + 31.5 = 32.5. convertFromValue
        // reverses it: (32.5 - 1) * 100 / 63 = 50.
        binding.textFormat.setSizeConverter(new TextFormatView.ValueConverter() {
            @Override
            public float convertToValue(int progress) {
                return 1+(progress * 63f / 100f);
            }

            @Override
            public int convertFromValue(float value) {
                return (int) ((value -1)* 100f / 63f);
            }
        });
        // Line spacing: progress 0..100 maps to 1..3, so 50 gives 2.0, and 2.0 maps back to 50.
        binding.textFormat.setLineSpaceConverter(new TextFormatView.ValueConverter() {
            @Override
            public float convertToValue(int progress) {
                return 1+(progress * 2f / 100f);
            }

            @Override
            public int convertFromValue(float value) {
                return (int) ((value -1)* 100f / 2f);
            }
        });

        // Letter spacing: progress 0..100 maps to 0..1, so 25 gives 0.25, and 0.25 maps back to
        // 25.
        binding.textFormat.setLetterSpaceConverter(new TextFormatView.ValueConverter() {
            @Override
            public float convertToValue(int progress) {
                return 0+(progress * 1f / 100f);
            }

            @Override
            public int convertFromValue(float value) {
                return (int) ((value -0f)* 100f / 1f);
            }
        });

        binding.textFormat.setTextOutlineConverter(OUTLINE_CONVERTER);
        binding.textFormat.setTextShadowConverter(SHADOW_CONVERTER);


        // Each value is passed on as received. Events that arrive after detach are dropped by the
        // listener checks.
        binding.textFormat.setOnValueChange(new TextFormatView.TextFormatListener() {
            @Override
            public void onShadowYChange(float value) {

                if(listener!=null){
                    listener.onTextShadowYChanged(value);
                }
            }

            @Override
            public void onSizeChange(float value) {
                if(listener!=null){
                    listener.onSizeChanged(value);
                }
            }

            @Override
            public void onLineSpacingChange(float value) {
                if(listener!=null){
                    listener.onLineSpaceChanged(value);
                }
            }

            @Override
            public void onAlignmentChange(int value) {
                if(listener!=null){
                    listener.onAlignmentChanged(value);
                }
            }

            @Override
            public void onBackgroundColorChange(int value) {
                if(listener!=null){
                    listener.onTextBackgroundColorChanged(value);
                }
            }

            @Override
            public void onLetterSpacingChange(float value) {
                if(listener!=null){
                    listener.onLetterSpaceChanged(value);
                }
            }

            @Override
            public void onOutlineChange(float value) {
                if(listener!=null){
                    listener.onTextOutlineChanged(value);
                }
            }

            @Override
            public void onShadowColorChange(int value) {
                if(listener!=null){
                    listener.onTextShadowColorChanged(value);
                }
            }

            @Override
            public void onShadowChange(float value) {
                if(listener!=null){
                    listener.onTextShadowChanged(value );
                }
            }

            @Override
            public void onOutlineColorChange(int value) {
                if(listener!=null){
                    listener.onTextOutlineColorChanged(value);
                }
            }

            @Override
            public void onShadowXChange(float value) {
                if(listener!=null){
                    listener.onTextShadowXChanged(value);
                }
            }

            @Override
            public void onTextColorChange(int value) {
                if(listener!=null){
                    listener.onTextColorChanged(value);
                }
            }
        });
        // Request ids are 0 text, 1 background, 2 outline and 3 shadow. applyColorFromDialog
        // applies a colour using the same ids.
        binding.textFormat.setOnCustomColorPicker(new TextFormatView.ColorPickerListener() {
            @Override
            public void pickTextColor() {
                if(listener!=null){
                    listener.onColorPickerRequested(0);
                }
            }

            @Override
            public void pickShadowColor() {
                if(listener!=null){
                    listener.onColorPickerRequested(3);
                }
            }

            @Override
            public void pickOutlineColor() {
                if(listener!=null){
                    listener.onColorPickerRequested(2);
                }
            }

            @Override
            public void pickBackgroundColor() {
                if(listener!=null){
                    listener.onColorPickerRequested(1);
                }
            }
        });
    }
    /**
     * Does nothing until both the view and the font adapter exist, which is after onViewCreated,
     * and a call made earlier is not replayed. Tool 0 is selected first, then every value is set,
     * and updateToolState runs last.
     */
    public void applySticker(StickerText stickerText){
        if(binding!=null&&fontAdapter!=null){
            binding.textFormat.setCurrentTool(0);
            binding.textFormat.setSize(stickerText.getTextSize());
            binding.textFormat.setLineSpc(stickerText.getLineSpacing());
            binding.textFormat.setLetterSpc(stickerText.getLetterSpacing());
            binding.textFormat.setAlignment(stickerText.getAlignment());
            binding.textFormat.setTextOutline(stickerText.getStrokeWidth());
            binding.textFormat.setTextShadow(stickerText.getShadowRadius());
            binding.textFormat.setTextColor(stickerText.getTextColor());
            binding.textFormat.setTextBackgroundColor(stickerText.getBackgroundColor());
            binding.textFormat.setTextOutlineColor(stickerText.getStrokeColor());
            binding.textFormat.setTextShadowColor(stickerText.getShadowColor());
            binding.textFormat.setTextShadowX(stickerText.getShadowDx());
            binding.textFormat.setTextShadowY(stickerText.getShadowDy());
            // A sticker without a font leaves the grid's current selection unchanged.
            if(stickerText.getFont()!=null){
                fontAdapter.selectFont(stickerText.getFont().getName());
            }
            binding.textFormat.updateToolState();
        }
    }
    /**
     * whichButton is the id from the picker request. Any other id is ignored, as is a call made
     * before the view exists.
     */
    public void applyColorFromDialog(int whichButton, int color) {
        if(binding!=null){
            if(whichButton == 0){
                binding.textFormat.setTextColor(color);
            }else if(whichButton == 1){
                binding.textFormat.setTextBackgroundColor(color);
            }else if(whichButton==2){
                binding.textFormat.setTextOutlineColor(color);
            }else if(whichButton==3){
                binding.textFormat.setTextShadowColor(color);
            }
        }
    }
}
