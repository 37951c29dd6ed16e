/*
 * Shows a swatch list built from the first configured material group and turns taps into
 * text-styling callbacks. A color swatch's name is parsed as a color. The palette icon opens a
 * ColorPaletteDialog, the picker icon is forwarded to the host, and any other material is stored
 * and passed on as a material. The host pushes the current state back through setCurrentTextColor
 * or setCurrentMaterial, which move the adapter highlight. A plain color and a material exclude
 * each other, since the color paths clear currentMaterial.
 */
package com.solvenor.storymaker.animatedstory.textedit.subpanels.color;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.solvenor.storymaker.animatedstory.adapter.MaterialAdapter;
import com.solvenor.storymaker.animatedstory.bean.Material;
import com.solvenor.storymaker.animatedstory.bean.MaterialGroup;
import com.solvenor.storymaker.animatedstory.manager.ConfigManager;
import com.solvenor.storymaker.animatedstory.util.ScreenUtils;
import com.solvenor.storymaker.databinding.TexteditTextColorPanelBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ColorPanel extends LinearLayout {

    /**
     * Owned list handed to the adapter; it is filled once in setupList and stays empty when no
     * material group is configured.
     */
    private final List<Material> materials = new ArrayList<>();
    private TexteditTextColorPanelBinding binding;
    private ColorPanel.Callback callback;
    /**
     * Non-null only while a non-color material is chosen; every color path resets it to null.
     */
    private Material currentMaterial;
    private MaterialAdapter adapter;
    /**
     * Last color applied or pushed in by the host; it seeds the palette dialog.
     */
    private int currentColor;

    public ColorPanel(Context context) {
        super(context);
        initView();
    }

    public ColorPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        binding = TexteditTextColorPanelBinding.inflate(inflater, this, true);


        setupList();
    }

    private void setupList() {
        // Only the first group is used; a null or empty result leaves the list empty, but the
        // adapter is still created.
        List<MaterialGroup> groups = ConfigManager.getInstance().getMaterialGroups(getContext());
        if (groups != null && !groups.isEmpty()) {
            List<Material> group = groups.get(0).materials;
            if (group != null) {
                materials.addAll(group);
            }
        }
        adapter = new MaterialAdapter(materials);
        adapter.setOnMaterialClickListener(this::onMaterialSelected);
        binding.colorRecyclerView.setHasFixedSize(true);
        binding.colorRecyclerView.setAdapter(adapter);
    }

    /**
     * Records the color before notifying, so a dialog opened later starts from it; it does not
     * move the adapter highlight.
     */
    private void applyColor(int color) {
        currentColor = color;
        if (callback != null) {
            callback.onColorChanged(color);
        }
    }

    private void onPickerRequested() {
        if (callback != null) {
            callback.onPickerRequested();
        }

    }

    /**
     * Disables the host's interaction while the dialog is open and re-enables it only on confirm;
     * each palette change is applied live through applyColor.
     */
    private void showColorDialog() {
        ColorPaletteDialog dialog = new ColorPaletteDialog(getContext(), getHeight() + ScreenUtils.dp2px(57.0F) + 2);
        dialog.show();
        if (callback != null) {
            callback.setInteractive(false);
        }
        // Seeds the dialog with the current text color, or with 0 when a material rather than a
        // plain color is active.
        dialog.setColor(currentMaterial == null ? currentColor : 0);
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

    private void updateVipState(Material material) {
        if (callback == null) return;

        // Null or free materials report false.
        boolean vipRequired = material != null && !material.free;
        callback.setVipRequired(vipRequired);
    }


    public void onMaterialSelected(Material material) {
        if (material == null) return;
        // Premium state is reported before branching, so it is updated even when the tap only
        // opens the dialog or the picker.
        updateVipState(material);
        if (Objects.equals(material.group, "Color")) {
            currentMaterial = null;
            if ("icon_color.png".equals(material.name)) {
                showColorDialog();
                return;
            }
            if ("icon_picker.png".equals(material.name)) {
                onPickerRequested();
                return;
            }
            // Every other color entry carries its color string as its name, e.g. "#FF0000" parses
            // to 0xFFFF0000.
            applyColor(Color.parseColor(material.name));
            return;
        }
        currentMaterial = material;
        if (callback != null) {
            callback.onMaterialChanged(material);
        }


    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setCurrentMaterial(Material material) {
        currentMaterial = material;
        updateVipState(material);
        if (adapter != null) {
            // Highlights the entry with the same name; the material must not be null here, since
            // its name is read.
            adapter.setSelectedName(material.name);
        }
    }

    public void setCurrentTextColor(int color) {
        // Plain colors are reported as free.
        if (callback != null) {
            callback.setVipRequired(false);
        }
        currentColor = color;
        currentMaterial = null;
        if (adapter != null) {
            // Masks off alpha to match swatch names, e.g. 0x80FF8800 becomes "#FF8800", so a
            // translucent color still highlights its opaque swatch.
            adapter.setSelectedName(String.format("#%06X", (color & 0xFFFFFFFF) & 0xffffff));
        }

    }

    /**
     * Implemented by the host; setInteractive brackets the palette dialog, and the other methods
     * carry the chosen value or premium state.
     */
    public interface Callback {
        void setVipRequired(boolean vipRequired);

        void setInteractive(boolean interactive);

        void onPickerRequested();

        void onColorChanged(int color);

        void onMaterialChanged(Material material);
    }
}
