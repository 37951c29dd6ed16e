/*
 * Shows a fixed custom-colour item at position 0, then the shared colour list shifted by one. So
 * list index i sits at adapter position i+1, and the item count is the list size plus 1. A tap on
 * position 0 calls onCustomColorClick; a tap anywhere else marks that colour selected, redraws the
 * row and reports the colour int. Taps do nothing while no listener is set.
 */
package com.solvenor.storymaker.animatedstory.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.databinding.ItemPickerColorBinding;

import java.util.List;

/**
 * The colour picker's row: first the custom-colour item (pick a colour from the page), then the
 * recent colours, newest first. The selected colour shows a tick.
 */
public class RecentColorAdapter extends RecyclerView.Adapter<RecentColorAdapter.ColorHolder> {

    public interface OnRecentColorListener {
        void onCustomColorClick();

        void onColorClick(int color);
    }

    private final List<Integer> colors;
    private OnRecentColorListener listener;
    /**
     * Boxed so that null can mean no colour is selected; while it is null, no tick shows.
     */
    private Integer selectedColor;

    public RecentColorAdapter(List<Integer> colors) {
        this.colors = colors;
    }

    public void setListener(OnRecentColorListener listener) {
        this.listener = listener;
    }

    /**
     * Also redraws the whole row, so colours added to the list since show up.
     */
    public void setSelectedColor(int color) {
        selectedColor = color;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ColorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ColorHolder(ItemPickerColorBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ColorHolder holder, int position) {
        if (position == 0) {
            // The custom item always paints white and always shows the picker icon, whatever is
            // selected.
            holder.binding.image.fillColor = Color.WHITE;
            holder.binding.selectIcon.setImageResource(R.drawable.icon_picker);
            holder.binding.selectIcon.setVisibility(View.VISIBLE);
        } else {
            int color = colors.get(position - 1);
            holder.binding.image.fillColor = color;
            holder.binding.selectIcon.setImageResource(R.drawable.icon_color_selected);
            // The comparison unboxes to int, so equal colour values match, and a colour that
            // appears twice in the list gets the tick on both items.
            holder.binding.selectIcon.setVisibility(selectedColor != null && selectedColor == color ? View.VISIBLE : View.INVISIBLE);
        }
        // fillColor is a plain field, so the view is invalidated to make it draw the new colour.
        holder.binding.image.invalidate();
        holder.itemView.setOnClickListener(v -> onItemClick(holder.getBindingAdapterPosition()));
    }

    private void onItemClick(int position) {
        // Without a listener, a tap also leaves the selection unchanged.
        if (position == RecyclerView.NO_POSITION || listener == null) {
            return;
        }
        if (position == 0) {
            listener.onCustomColorClick();
        } else {
            setSelectedColor(colors.get(position - 1));
            listener.onColorClick(colors.get(position - 1));
        }
    }

    @Override
    public int getItemCount() {
        return colors.size() + 1;
    }

    static class ColorHolder extends RecyclerView.ViewHolder {
        final ItemPickerColorBinding binding;

        ColorHolder(ItemPickerColorBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
