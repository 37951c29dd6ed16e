/*
 * Shows the text background colour choices in a four-column grid and turns a tap into a colour for
 * the caller. The grid is built from the first material group's materials, with a transparent
 * entry put in front. A tap reaches onMaterialSelected, which opens a palette, asks for the icon
 * picker, or passes a colour to applyColor, which keeps it in currentColor and forwards it to the
 * callback. setCurrentTextBgColor goes the other way, marking the grid entry whose name matches a
 * given colour. Taps do nothing until setCallback has been called.
 */
package com.solvenor.storymaker.animatedstory.textedit.subpanels.label;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.adapter.MaterialAdapter;
import com.solvenor.storymaker.animatedstory.bean.Material;
import com.solvenor.storymaker.animatedstory.bean.MaterialGroup;
import com.solvenor.storymaker.animatedstory.manager.MaterialManager;
import com.solvenor.storymaker.animatedstory.textedit.subpanels.color.ColorPalette;
import com.solvenor.storymaker.animatedstory.util.ScreenUtils;
import com.solvenor.storymaker.base.App;

import java.util.ArrayList;
import java.util.List;

public class TextBgColorPanel extends LinearLayout {
    private static final String TAG = "TextBgColorPanel";
    @BindView(R.id.color_list)
    RecyclerView colorList;
    /**
     * Last colour applied from the grid or palette, or set from outside. It is the palette's
     * starting colour.
     */
    private int currentColor;
    private final List<Material> materials = new ArrayList();
    private TextBgColorCallback callback;
    private MaterialAdapter adapter;

    public interface TextBgColorCallback {
        void onColorChanged(int color);

        void onIconPickerRequested();

        void onPaletteVisibilityChanged(boolean visible);

        void onEditLockChanged(boolean value);
    }

    public TextBgColorPanel(final Context context) {
        super(context);
        initView();
    }

    public TextBgColorPanel(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    /**
     * Stores the colour before notifying, so a palette opened later starts from it even when no
     * callback is set.
     */
    private void applyColor(int color) {
        currentColor = color;
        if (callback != null) {
            callback.onColorChanged(color);
        }
    }

    /**
     * Binding must come before loadMaterials, because colorList is null until ButterKnife.bind
     * assigns it.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.textedit_text_bg_color_panel, this);
        ButterKnife.bind(this);
        loadMaterials();
    }

    private void loadMaterials() {
        // Only the first material group is read. With no groups or a null materials list, the grid
        // holds just the transparent entry.
        if (MaterialManager.getInstance().getMaterialGroups() != null && MaterialManager.getInstance().getMaterialGroups().size() > 0) {
            if (((MaterialGroup) MaterialManager.getInstance().getMaterialGroups().get(0)).materials != null) {
                materials.clear();
                materials.addAll(((MaterialGroup) MaterialManager.getInstance().getMaterialGroups().get(0)).materials);
            }
        }
        // The transparent entry always comes first in the list
        Material transparentMaterial = new Material();
        transparentMaterial.free = true;
        transparentMaterial.group = "Color";
        transparentMaterial.name = "transparent";
        materials.add(0, transparentMaterial);
        adapter = new MaterialAdapter(materials);
        // Name clicks are ignored, and a null material never reaches onMaterialSelected.
        adapter.setClickListener(new MaterialAdapter.MaterialClickListener() {
            @Override
            public void onNameClicked(String name) {

            }

            @Override
            public void onMaterialClicked(Material material) {
                if (material != null) {
                    onMaterialSelected(material);
                }
            }
        });
        colorList.setHasFixedSize(true);
        // The grid has four columns, so the transparent entry sits at the top left.
        colorList.setLayoutManager(new GridLayoutManager(App.getAppContext(), 4));
        colorList.setAdapter(adapter);
    }

    private void onIconPickerClicked() {
        if (callback != null) {
            callback.onIconPickerRequested();
        }
    }

    /**
     * The palette's height is this panel's height plus ScreenUtils.dpToPx(57) plus 2. The callback
     * gets false when the palette opens and true when it is done.
     */
    private void showColorPalette() {
        ColorPalette palette = new ColorPalette(getContext(), getHeight() + ScreenUtils.dpToPx(57.0f) + 2);
        palette.show();
        if (callback != null) {
            callback.onPaletteVisibilityChanged(false);
        }
        palette.setColor(currentColor);
        // Each colour picked goes straight through applyColor, and onDone dismisses the palette.
        palette.setCallback(new ColorPalette.ColorPaletteListener() {
            @Override
            public void onColorPicked(int color) {
                applyColor(color);
            }

            @Override
            public void onDone() {
                if (callback != null) {
                    callback.onPaletteVisibilityChanged(true);
                }
                palette.dismiss();
            }
        });
    }

    /**
     * Nothing happens unless a callback is set and the material's group is "Color", ignoring case.
     * The two icon names and "transparent" are checked first. Any other name goes to
     * Color.parseColor, which throws IllegalArgumentException on text it cannot parse.
     */
    public void onMaterialSelected(Material material) {
        if (callback != null && material != null && "Color".equalsIgnoreCase(material.group)) {
            if ("icon_color.png".equals(material.name)) {
                showColorPalette();
            } else if ("transparent".equals(material.name)) {
                applyColor(Color.TRANSPARENT);
            } else if ("icon_picker.png".equals(material.name)) {
                onIconPickerClicked();
            } else {
                applyColor(Color.parseColor(material.name));
            }
        }
    }


    public void setCallback(TextBgColorCallback callback) {
        this.callback = callback;
    }

    /**
     * Notifies onEditLockChanged(false) but never onColorChanged. The grid entry is chosen by
     * name. 0xFF3366CC is masked to 0x3366CC and becomes "#3366CC", so alpha is dropped.
     * Transparent (0) is checked first because masking it would give "#000000" and select black.
     */
    public void setCurrentTextBgColor(int color) {
        if (callback != null) {
            callback.onEditLockChanged(false);
        }
        currentColor = color;
        if (adapter != null) {
            if (color == Color.TRANSPARENT) {
                adapter.setSelectedName("transparent");
            } else {
                adapter.setSelectedName(String.format("#%06X", 0xFFFFFF & color));
            }
            adapter.notifyDataSetChanged();
        }
    }
}
