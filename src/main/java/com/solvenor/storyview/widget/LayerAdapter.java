/*
 * Shows a copy of the sticker list as rows, topmost sticker first: a preview, text for text
 * stickers, a lock icon and a drag handle. Clicks on a row and on its lock go to
 * OnLayerItemListener. Pressing the handle asks OnStartDragListener to start a drag, and
 * LayerTouchCallback then feeds each step to onItemMove. onItemMove swaps the rows and converts
 * their positions into StoryView's bottom-first drawing order before telling the listener.
 */
package com.solvenor.storyview.widget;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvenor.storymaker.R;
import com.solvenor.storyview.Sticker;
import com.solvenor.storyview.helper.OnStartDragListener;
import com.solvenor.storyview.sticker.BitmapSticker;
import com.solvenor.storyview.sticker.StickerText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Rows of the layer list, topmost sticker first: a preview, a lock toggle and a drag handle.
 */
public class LayerAdapter extends RecyclerView.Adapter<LayerAdapter.ViewHolder> {

    /** Moves are reported in drawing order (0 is the bottom sticker), as StoryView keeps them. */
    public interface OnLayerItemListener {
        void onItemClick(Sticker item);

        void onLockClick(Sticker item);

        void onItemChanged();

        void onItemMoved(int fromPosition, int toPosition);
    }

    private final OnStartDragListener dragListener;
    /**
     * Copy owned by the adapter, in row order, which is the reverse of drawing order.
     */
    private final List<Sticker> stickers = new ArrayList<>();
    private Sticker selectedSticker;
    private OnLayerItemListener listener;

    public LayerAdapter(OnStartDragListener dragListener) {
        this.dragListener = dragListener;
    }

    public void setOnLayerItemListener(OnLayerItemListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the elements so later changes to the caller's list do not reach the rows; this method
     * sends no change notification itself.
     */
    public void setStickers(List<Sticker> stickers) {
        this.stickers.clear();
        this.stickers.addAll(stickers);
    }

    public void clearStickers() {
        stickers.clear();
    }

    public void setSelectedSticker(Sticker sticker) {
        selectedSticker = sticker;
        notifyDataSetChanged();
    }

    /**
     * An empty list gives false, so "all locked" needs at least one sticker.
     */
    public boolean isAllLocked() {
        for (Sticker sticker : stickers) {
            if (!sticker.isLocked()) {
                return false;
            }
        }
        return !stickers.isEmpty();
    }

    public void onItemMove(int fromPosition, int toPosition) {
        // A drag moves one row at a time, so swapping the two neighbours gives the same order as
        // removing and reinserting.
        Collections.swap(stickers, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        if (listener != null) {
            int last = stickers.size() - 1;
            // Row positions are mirrored into drawing order: with 5 stickers, moving row 0 to row
            // 1 is reported as 4 to 3.
            listener.onItemMoved(last - fromPosition, last - toPosition);
            listener.onItemChanged();
        }
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layer, parent, false));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Sticker sticker = stickers.get(position);
        // Compared by identity, so only the same object shows as selected.
        holder.itemView.setSelected(sticker == selectedSticker);
        // Non-text stickers get an empty string so a reused row does not keep the text of a
        // sticker it showed before.
        holder.text.setText(sticker instanceof StickerText ? ((StickerText) sticker).getText() : "");
        if (sticker instanceof BitmapSticker) {
            holder.preview.setImageBitmap(((BitmapSticker) sticker).getBitmap());
        } else {
            holder.preview.setImageDrawable(sticker.getDrawable());
        }
        holder.lock.setImageResource(sticker.isLocked() ? R.drawable.sv_ic_lock : R.drawable.sv_ic_unlock);
        // Each bind replaces the listeners, so a reused row always reports the sticker it now
        // shows.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(sticker);
            }
        });
        holder.lock.setOnClickListener(v -> {
            if (listener != null) {
                listener.onLockClick(sticker);
            }
        });
        // Returns false so the touch is not consumed here and the drag helper can take over the
        // gesture.
        holder.drag.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                dragListener.onStartDrag(holder);
            }
            return false;
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView preview;
        final TextView text;
        final ImageView lock;
        final ImageView drag;

        ViewHolder(View itemView) {
            super(itemView);
            preview = itemView.findViewById(R.id.imgLayerPreview);
            text = itemView.findViewById(R.id.tvLayerText);
            lock = itemView.findViewById(R.id.imgLayerLock);
            drag = itemView.findViewById(R.id.imgLayerDrag);
        }
    }
}
