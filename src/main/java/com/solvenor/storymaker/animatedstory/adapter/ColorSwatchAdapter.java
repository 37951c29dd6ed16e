/*
 * Shows each colour int in the given list as a swatch and reports a tap as its position with
 * ItemType.ITEM. The list is held by reference, so whoever adds colours to it must also call a
 * notify method before they appear.
 */
package com.solvenor.storymaker.animatedstory.adapter;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvenor.storymaker.animatedstory.bean.ItemType;
import com.solvenor.storymaker.databinding.ItemLruColor2Binding;

import java.util.List;

import listener.ItemClickListener;

/**
 * The strip of recently confirmed colours in the colour palette; a tap reports the position.
 */
public class ColorSwatchAdapter extends RecyclerView.Adapter<ColorSwatchAdapter.SwatchHolder> {
    private final List<Integer> colors;
    private ItemClickListener itemClickListener;

    public ColorSwatchAdapter(List<Integer> colors) {
        this.colors = colors;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public SwatchHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SwatchHolder(ItemLruColor2Binding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SwatchHolder holder, int position) {
        // A new ColorDrawable is made on each bind, and the int is read as ARGB, so a colour whose
        // alpha is zero draws nothing.
        holder.binding.ivImage.setImageDrawable(new ColorDrawable(colors.get(position)));
        holder.itemView.setOnClickListener(v -> {
            // The position is read when the tap happens rather than captured at bind, so it stays
            // correct after items move; NO_POSITION means the holder is being removed, and the tap
            // is dropped.
            int pos = holder.getBindingAdapterPosition();
            if (itemClickListener != null && pos != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(pos, ItemType.ITEM);
            }
        });
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    static class SwatchHolder extends RecyclerView.ViewHolder {
        final ItemLruColor2Binding binding;

        SwatchHolder(ItemLruColor2Binding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
