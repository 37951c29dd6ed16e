/*
 * Shows saved story items and keeps a separate list of selected items, drawing each item from
 * both. Every selection change calls reportSelection, which passes (selected count, item count) to
 * the listener's onProgressChanged. Only setItems and resetSelectionState also redraw; after
 * toggleItem, selectItem, selectAll, deselectAll or setSelectMode the caller must notify the
 * adapter itself. Clicks are only forwarded with their position; the listener decides what
 * selecting means.
 */
package com.solvenor.storymaker.screen.mainscreen.mystory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solvenor.storymaker.databinding.ItemMyStoryNewBinding;
import com.solvenor.storymaker.model.MyFileItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved stories grid: each story folder shows its preview.png, an animated badge, and the
 * watermark mark while ads are on; in select mode a tap toggles an item and every change of the
 * selection is reported as (selected, total).
 */
public class MyStoryAdapter extends RecyclerView.Adapter<MyStoryAdapter.MyFileViewHolder> {

    public interface OnItemActionListener {
        void onItemClick(int position, MyFileItem item);

        void onItemLongClick(int position, MyFileItem item);

        /**
         * Here "progress" is the number of selected items and "total" is the number of items.
         */
        void onProgressChanged(int progress, int total);
    }

    private final RequestManager requestManager;
    private final boolean adEnabled;
    private final List<MyFileItem> items = new ArrayList<>();
    /**
     * Membership is checked with MyFileItem equality. toggleItem and selectItem never add an item
     * twice, and selectAll clears the list before copying.
     */
    private final List<MyFileItem> selected = new ArrayList<>();
    private boolean selectMode;
    private OnItemActionListener listener;

    public MyStoryAdapter(RequestManager requestManager, boolean adEnabled) {
        this.requestManager = requestManager;
        this.adEnabled = adEnabled;
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Selections no longer in the new list are dropped, and the counts are reported again.
     * Example: 3 selected, 2 of them kept, reports (2, new size).
     */
    public void setItems(List<MyFileItem> newItems) {
        items.clear();
        items.addAll(newItems);
        selected.retainAll(items);
        notifyDataSetChanged();
        reportSelection();
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Entering the mode keeps the selection and reports nothing; leaving it clears and reports.
     * Neither path redraws.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        if (!selectMode) {
            selected.clear();
            reportSelection();
        }
    }

    public void toggleItem(int position) {
        MyFileItem item = items.get(position);
        // remove returns false when the item was not selected, and only then is the item added,
        // which makes this a toggle.
        if (!selected.remove(item)) {
            selected.add(item);
        }
        reportSelection();
    }

    public void selectItem(int position) {
        MyFileItem item = items.get(position);
        if (!selected.contains(item)) {
            selected.add(item);
        }
        reportSelection();
    }

    public void selectAll() {
        selected.clear();
        selected.addAll(items);
        reportSelection();
    }

    public void deselectAll() {
        selected.clear();
        reportSelection();
    }

    /** Clears the selection, keeping the mode, and redraws every item. */
    public void resetSelectionState() {
        deselectAll();
        // deselectAll alone does not redraw, so this range update is what hides the check state on
        // screen.
        notifyItemRangeChanged(0, getItemCount());
    }

    public List<MyFileItem> getSelectedFiles() {
        // A copy, so callers cannot change the selection through it.
        return new ArrayList<>(selected);
    }

    public int getSelectedItemCount() {
        return selected.size();
    }

    private void reportSelection() {
        // Without a listener, selection changes are simply not reported.
        if (listener != null) {
            listener.onProgressChanged(selected.size(), items.size());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public MyFileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyFileViewHolder(ItemMyStoryNewBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyFileViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    public class MyFileViewHolder extends RecyclerView.ViewHolder {
        private final ItemMyStoryNewBinding binding;

        MyFileViewHolder(ItemMyStoryNewBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            itemView.setOnClickListener(v -> {
                // The position is read at click time. NO_POSITION, seen while the list is
                // changing, is ignored.
                int position = getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION && listener != null) {
                    listener.onItemClick(position, items.get(position));
                }
            });
            itemView.setOnLongClickListener(v -> {
                int position = getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION && listener != null) {
                    listener.onItemLongClick(position, items.get(position));
                }
                // Consumes the long press, so a plain click is not also delivered.
                return true;
            });
        }

        void bind(MyFileItem item) {
            // The preview is rewritten when a story is saved again, so it is never cached.
            requestManager.load(item.getPath() + "/preview.png")
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(binding.imageView);
            binding.cardViewAnimated.setVisibility(item.isAnimated ? View.VISIBLE : View.GONE);
            binding.imageViewWatermark.setVisibility(adEnabled ? View.VISIBLE : View.GONE);
            boolean isSelected = selected.contains(item);
            // INVISIBLE rather than GONE keeps the item's layout the same in and out of select
            // mode.
            binding.ivSelectionBg.setVisibility(selectMode && isSelected ? View.VISIBLE : View.INVISIBLE);
            // Every item shows the check in select mode; setSelected switches it between its
            // checked and unchecked look.
            binding.ivSelectionCheck.setVisibility(selectMode ? View.VISIBLE : View.INVISIBLE);
            binding.ivSelectionCheck.setSelected(isSelected);
        }
    }
}
