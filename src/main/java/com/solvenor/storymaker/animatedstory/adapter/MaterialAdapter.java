/*
 * Picks each cell's image from the material's name. The two icon names map to drawables, names
 * beginning with '#' are parsed as colours, and any other name is drawn transparent. The cell
 * whose name equals selectedName gets a thick black ring and the others a thin grey one. A tap
 * passes the Material to the listener but does not change the selection itself; the owner calls
 * setSelectedName for that.
 */
package com.solvenor.storymaker.animatedstory.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.bean.Material;
import com.solvenor.storymaker.animatedstory.util.ScreenUtils;
import com.solvenor.storymaker.databinding.ItemLruColor2Binding;

import java.util.List;
import java.util.Objects;

/**
 * The text colour and label lists: plain colours ("#RRGGBB"), "transparent" and the palette and
 * picker icons; any other name (a texture) shows as a blank circle. The item whose name was set
 * last is ringed.
 */
public class MaterialAdapter extends RecyclerView.Adapter<MaterialAdapter.MaterialHolder> {

    public interface OnMaterialClickListener {
        void onMaterialClick(Material material);
    }

    private final List<Material> materials;
    private OnMaterialClickListener listener;
    private String selectedName;

    public MaterialAdapter(List<Material> materials) {
        this.materials = materials;
    }

    public void setOnMaterialClickListener(OnMaterialClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedName(String name) {
        selectedName = name;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MaterialHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MaterialHolder(ItemLruColor2Binding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MaterialHolder holder, int position) {
        Material material = materials.get(position);
        // A null name is treated as empty, so it draws transparent and matches only a selectedName
        // of "".
        String name = material.name == null ? "" : material.name;
        if ("icon_color.png".equals(name)) {
            holder.binding.ivImage.setImageResource(R.drawable.icon_color);
        } else if ("icon_picker.png".equals(name)) {
            holder.binding.ivImage.setImageResource(R.drawable.icon_picker);
        } else {
            // Color.parseColor accepts "#RRGGBB" and "#AARRGGBB", so "#FF0000" gives opaque red; a
            // name that starts with '#' in any other form makes it throw IllegalArgumentException.
            holder.binding.ivImage.setImageDrawable(new ColorDrawable(name.startsWith("#") ? Color.parseColor(name) : Color.TRANSPARENT));
        }
        boolean selected = Objects.equals(selectedName, name);
        holder.binding.ivImage.setBorderColor(selected ? Color.BLACK : Color.LTGRAY);
        // dp2px turns 3 dp or 1 dp into pixels, so the ring looks the same across screen
        // densities.
        holder.binding.ivImage.setBorderWidth(ScreenUtils.dp2px(selected ? 3f : 1f));
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            // The list is read at the holder's current position when the tap happens, so the
            // listener receives whichever item is there now.
            if (listener != null && pos != RecyclerView.NO_POSITION) {
                listener.onMaterialClick(materials.get(pos));
            }
        });
    }

    @Override
    public int getItemCount() {
        return materials.size();
    }

    static class MaterialHolder extends RecyclerView.ViewHolder {
        final ItemLruColor2Binding binding;

        MaterialHolder(ItemLruColor2Binding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
