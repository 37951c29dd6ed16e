/*
 * Provides a text-color panel: it inflates its layout, fills a four-column grid with the materials
 * of MaterialManager's first group, and turns taps into TextColorPanelCallback events. A tap on a
 * Color-group item opens a ColorPalette, asks for a picker, or applies a parsed color, while any
 * other item becomes currentMaterial and is reported through onMaterialChanged. textColor and
 * currentMaterial record what is applied, and setCurrentMaterial and setCurrentTextColor let the
 * owner sync that state and the adapter's highlight from outside. Selections also report a locked
 * flag derived from Material.free.
 */
package com.solvenor.storymaker.animatedstory.textedit.subpanels.color;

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
import com.solvenor.storymaker.animatedstory.adapter.CenterLayoutManager;
import com.solvenor.storymaker.animatedstory.adapter.MaterialAdapter2;
import com.solvenor.storymaker.animatedstory.bean.ItemType;
import com.solvenor.storymaker.animatedstory.bean.Material;
import com.solvenor.storymaker.animatedstory.bean.MaterialGroup;
import com.solvenor.storymaker.animatedstory.manager.MaterialManager;
import com.solvenor.storymaker.animatedstory.util.ScreenUtils;
import com.solvenor.storymaker.base.App;

import java.util.ArrayList;
import java.util.List;

import listener.ItemClickListener;

public class TextColorPanel extends LinearLayout implements ItemClickListener {
    private static final String TAG = "TextColorPanel";

    public interface TextColorPanelCallback {
        void onMaterialChanged(Material material);

        void onTextColorChanged(int color);

        void onPaletteVisibility(boolean shown);

        void onPickerRequested();

        void onLockedChanged(boolean locked);
    }

    @BindView(R.id.color_list)
    RecyclerView colorList;

    private CenterLayoutManager layoutManager;
    private final List<Material> materials = new ArrayList<>();
    private MaterialAdapter2 adapter;
    private MaterialGroup currentGroup;
    /**
     * Non-null only while a non-Color material is applied; it decides whether the palette opens
     * from transparent or from textColor.
     */
    private Material currentMaterial;
    private TextColorPanelCallback callback;

    private int textColor;

    public TextColorPanel(Context context) {
        super(context);
        initView();
    }

    public TextColorPanel(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    private void dispatchTextColor(int color) {
        this.textColor = color;
        if (callback != null) {
            callback.onTextColorChanged(color);
        }
    }

    /**
     * A null or free material reports unlocked and any other reports locked; nothing is sent when
     * no callback is set.
     */
    private void notifyPremium(Material material) {
        if (material == null || material.free) {
            if (callback != null) {
                callback.onLockedChanged(false);
            }
        } else {
            if (callback != null) {
                callback.onLockedChanged(true);
            }
        }
    }

    private int indexOfMaterial(String id) {
        if (id == null) {
            return -1;
        }
        for (Material material : materials) {
            if (id.equals(material.name)) {
                return materials.indexOf(material);
            }
        }
        return -1;
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.textedit_text_color_panel, this);
        ButterKnife.bind(this);

        loadMaterials();
    }

    private void loadMaterials() {
        // If there are no groups, or the first group has no materials, the grid starts empty.
        if (MaterialManager.getInstance().getMaterialGroups() != null) {
            if (MaterialManager.getInstance().getMaterialGroups().size() > 0) {
                if (MaterialManager.getInstance().getMaterialGroups().get(0).materials != null) {
                    materials.addAll(MaterialManager.getInstance().getMaterialGroups().get(0).materials);
                }
            }
        }
        adapter = new MaterialAdapter2(materials);
        adapter.setClickListener(new MaterialAdapter2.MaterialClickListener() {
            @Override
            public void onCategoryClick(String category) {

            }

            @Override
            public void onMaterialClick(Material material) {
                if (material != null) {
                    onMaterialSelected(material);
                }
            }
        });

        colorList.setHasFixedSize(true);
        colorList.setLayoutManager(new GridLayoutManager(App.getAppContext(), 4));
        colorList.setAdapter(adapter);
    }

    private void notifyPickerClick() {
        if (callback != null) {
            callback.onPickerRequested();
        }
    }

    private void showColorPalette() {
        // The palette's panel height is this panel's height plus ScreenUtils.dp2px(57) plus 2.
        ColorPalette palette = new ColorPalette(getContext(), getHeight() + ScreenUtils.dp2px(57.0F) + 2);
        // The palette is shown before its color is set and its listener attached;
        // onPaletteVisibility(false) reports that it opened, and onDone reports true just before
        // the dismiss animation starts.
        palette.show();
        if (callback != null) {
            callback.onPaletteVisibility(false);
        }
        // A current material opens the palette from Color.TRANSPARENT, which the palette reads as
        // hue, saturation and brightness all zero; otherwise it starts from textColor.
        if (currentMaterial != null) {
            palette.setColor(Color.TRANSPARENT);
        } else {
            palette.setColor(textColor);
        }
        palette.setCallback(new ColorPalette.ColorPaletteListener() {
            @Override
            public void onColorPicked(int color) {
                // Each live change goes through dispatchTextColor, so textColor tracks the palette
                // while it is open.
                dispatchTextColor(color);
            }

            @Override
            public void onDone() {
                TextColorPanelCallback callback1 = callback;
                if (callback1 != null) {
                    callback1.onPaletteVisibility(true);
                }
                palette.dismiss();
            }
        });
    }

    @Override
    public void onItemClick(int position, ItemType itemType) {
        // Only the ItemType constant at ordinal 1 is handled; position then indexes
        // MaterialManager's groups, whose materials replace the grid, which then scrolls back to
        // the top.
        if (itemType.ordinal() == 1) {
            materials.clear();
            materials.addAll(MaterialManager.getInstance().getMaterialGroups().get(position).materials);
            adapter.notifyDataSetChanged();
            colorList.scrollToPosition(0);
        }
    }

    public void onMaterialSelected(Material material) {
        // The first group whose category equals material.group becomes currentGroup; material must
        // not be null, as material.group is read in this loop.
        for (MaterialGroup materialGroup : MaterialManager.getInstance().getMaterialGroups()) {
            if (materialGroup.category.equals(material.group)) {
                currentGroup = materialGroup;
                break;
            }
        }
        notifyPremium(material);

        // Nothing is dispatched without a callback. In the Color group the name decides: the two
        // icon names open the palette or request the picker, and any other name goes through
        // Color.parseColor, so "#FF0000" applies red and an unparsable name throws
        // IllegalArgumentException.
        if (callback != null && material != null) {
            if (material.group.equals("Color")) {
                if ("icon_color.png".equals(material.name)) {
                    showColorPalette();
                } else if ("icon_picker.png".equals(material.name)) {
                    notifyPickerClick();
                } else {
                    dispatchTextColor(Color.parseColor(material.name));
                }
                // Any Color-group tap, including the palette and picker icons, clears
                // currentMaterial.
                currentMaterial = null;
            } else {
                currentMaterial = material;

                callback.onMaterialChanged(material);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setCallback(TextColorPanelCallback callback) {
        this.callback = callback;
    }

    /**
     * Syncs the panel to a material applied from outside without calling onMaterialChanged;
     * material must be non-null, and the adapter highlights the item by name.
     */
    public void setCurrentMaterial(Material material) {
        this.currentMaterial = material;
        notifyPremium(material);
        for (MaterialGroup materialGroup : MaterialManager.getInstance().getMaterialGroups()) {
            if (materialGroup.category.equals(material.group)) {
                currentGroup = materialGroup;
                break;
            }
        }
        if (adapter != null) {
            adapter.setSelectedMaterial(material.name);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Marks a plain color as applied: reports unlocked, clears currentMaterial, selects the first
     * group, and highlights by the color's hex with alpha dropped, so 0x8000FF80 becomes
     * "#00FF80"; at least one group must exist.
     */
    public void setCurrentTextColor(int color) {
        if (callback != null) {
            callback.onLockedChanged(false);
        }
        this.textColor = color;

        currentMaterial = null;
        currentGroup = MaterialManager.getInstance().getMaterialGroups().get(0);
        if (adapter != null) {
            adapter.setSelectedMaterial(String.format("#%06X", (0xFFFFFF & color)));
            adapter.notifyDataSetChanged();
        }
    }
}
