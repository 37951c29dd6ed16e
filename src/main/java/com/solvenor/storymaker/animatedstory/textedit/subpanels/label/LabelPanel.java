/*
 * Offers background colors for text as a swatch list: a built-in transparent entry followed by the
 * first configured material group. A color swatch applies its parsed color, or transparent for the
 * built-in entry. The palette icon opens a ColorPaletteDialog, and the picker icon is forwarded to
 * the host. Every applied color goes through setCurrentTextBgColor, so the highlight and premium
 * state follow it, and then reaches the host through onColorChanged.
 */
package com.solvenor.storymaker.animatedstory.textedit.subpanels.label;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.solvenor.storymaker.animatedstory.adapter.MaterialAdapter;
import com.solvenor.storymaker.animatedstory.bean.Material;
import com.solvenor.storymaker.animatedstory.bean.MaterialGroup;
import com.solvenor.storymaker.animatedstory.manager.ConfigManager;
import com.solvenor.storymaker.animatedstory.textedit.subpanels.color.ColorPaletteDialog;
import com.solvenor.storymaker.animatedstory.util.ScreenUtils;
import com.solvenor.storymaker.databinding.TextEditTextBgColorPanelBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class LabelPanel extends LinearLayout {

    /**
     * Starts with the built-in transparent entry, so index 0 is transparent even when no group is
     * configured.
     */
    private final List<Material> materials = new ArrayList<>();
    private TextEditTextBgColorPanelBinding binding;
    private Callback callback;
    private int currentColor;
    private MaterialAdapter adapter;

    public LabelPanel(Context context) {
        super(context);
        initView();
    }

    public LabelPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        binding = TextEditTextBgColorPanelBinding.inflate(inflater, this, true);
        setupList();
    }

    private void setupList() {
        // Built here as free and in the Color group, so onMaterialSelected routes it like any
        // other swatch.
        Material transparent = new Material();
        transparent.free = true;
        transparent.group = "Color";
        transparent.name = "transparent";
        materials.add(transparent);


        List<MaterialGroup> groups = ConfigManager.getInstance().getMaterialGroups(getContext());
        if (groups != null && !groups.isEmpty()) {

            List<Material> group = groups.get(0).materials;
            if (group != null) {
                materials.addAll(group);
            }
        }

        adapter = new MaterialAdapter(materials);
        adapter.setOnMaterialClickListener(this::onMaterialSelected);
        binding.bgColorRecyclerView.setHasFixedSize(true);
        binding.bgColorRecyclerView.setAdapter(adapter);
    }

    /**
     * Moves the highlight and clears premium state through setCurrentTextBgColor before telling
     * the host.
     */
    private void applyColor(int color) {
        currentColor = color;
        setCurrentTextBgColor(color);
        if (callback != null) {
            callback.onColorChanged(color);
        }
    }


    private void onPickerRequested() {
        if (callback != null) {
            callback.onPickerRequested();
        }

    }

    private void showColorDialog() {
        // The host is made non-interactive until confirm; the dialog starts from currentColor and
        // applies each change live.
        ColorPaletteDialog dialog = new ColorPaletteDialog(getContext(), getHeight() + ScreenUtils.dp2px(57.0F) + 2);
        dialog.show();
        if (callback != null) {
            callback.setInteractive(false);
        }

        dialog.setColor(currentColor);
        dialog.setCallback(new ColorPaletteDialog.ColorPaletteCallback() {
            @Override
            public void onColorChanged(int color) {
                applyColor(color);
            }

            @Override
            public void onConfirm() {
                if (callback != null) {
                    callback.setInteractive(true);
                }
                dialog.dismiss();
            }
        });
    }

    public void onMaterialSelected(Material material) {
        if (material == null) return;
        // Materials outside the Color group are ignored.
        if (Objects.equals(material.group, "Color")) {
            if ("icon_color.png".equals(material.name)) {
                showColorDialog();
                return;
            }
            if ("icon_picker.png".equals(material.name)) {
                onPickerRequested();
                return;
            }

            // Matched by name before parsing, since "transparent" is not a color string.
            if ("transparent".equals(material.name)) {
                applyColor(Color.TRANSPARENT);
                return;
            }

            // Other swatch names are color strings, e.g. "#00FF00" gives 0xFF00FF00.
            applyColor(Color.parseColor(material.name));
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setCurrentTextBgColor(int color) {
        // Background colors are reported as free.
        if (callback != null) {
            callback.setVipRequired(false);
        }
        currentColor = color;
        if (adapter != null) {
            // Color.TRANSPARENT is 0, so only an all-zero color highlights the transparent entry.
            // Any other value drops its alpha, e.g. 0x4000FF00 selects "#00FF00".
            if (color == Color.TRANSPARENT) {
                adapter.setSelectedName("transparent");
                return;
            }
            adapter.setSelectedName(String.format("#%06X", (color & 0xFFFFFFFF) & 0xffffff));
        }

    }

    /**
     * Implemented by the host; setInteractive brackets the palette dialog, and onColorChanged
     * receives each applied background color.
     */
    public interface Callback {
        void setVipRequired(boolean vipRequired);

        void setInteractive(boolean interactive);

        void onPickerRequested();

        void onColorChanged(int color);
    }
}
