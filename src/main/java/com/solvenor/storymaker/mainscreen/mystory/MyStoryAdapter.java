/*
 * Feeds a RecyclerView of saved designs. Each design's preview.png is loaded through the given
 * Glide RequestManager, and selected cells get an overlay drawn over them. Selection is stored
 * twice: a selected flag on each DesignFile and a selectedPositions list of indices. The size of
 * that list is the count reported through ItemListener.onSelectionCountChanged. Clicks and long
 * clicks on a cell are passed to the listener with the cell's current position and item, and the
 * host decides whether to toggle, select or open.
 */
package com.solvenor.storymaker.mainscreen.mystory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.solvenor.storymaker.R;
import com.solvenor.storymaker.mydesign.DesignFile;

import java.util.ArrayList;
import java.util.List;

public class MyStoryAdapter extends RecyclerView.Adapter<MyStoryAdapter.MyFileViewHolder> {
    private RequestManager requestManager;
    private List<DesignFile> items;
    private boolean selectionMode = false;
    private ItemListener listener;
    /**
     * Indices of the selected items, stored as boxed values, so removing one by value needs the
     * remove(Object) overload.
     */
    private List<Integer> selectedPositions;

    public MyStoryAdapter(RequestManager requestManager) {
        items = new ArrayList<>();
        this.requestManager = requestManager;
        selectedPositions = new ArrayList<>();
    }

    /**
     * Drops all selection state without notifying the view or the listener;
     * setSelectionMode(false) relies on it.
     */
    private void clearSelection() {
        for (DesignFile file : items) {
            file.selected = false;
        }
        selectedPositions.clear();
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    public void selectAll() {
        selectedPositions.clear();
        for (DesignFile file : items) {
            file.selected = true;
            // indexOf returns the first item equal to file, which matches the loop position when
            // the items are distinct.
            selectedPositions.add(items.indexOf(file));
        }
        // The listener must be set before this runs, because it is called without a null check;
        // the same holds for the other selection methods and for cell clicks.
        listener.onSelectionCountChanged(selectedPositions.size());
        notifyDataSetChanged();
    }

    public void deselectAll() {
        for (DesignFile file : items) {
            file.selected = false;
        }
        selectedPositions.clear();
        notifyDataSetChanged();
        listener.onSelectionCountChanged(selectedPositions.size());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyFileViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    public void removeItemAt(int adapterPosition) {
        items.remove(adapterPosition);
        shiftSelectionAfterRemoval(adapterPosition);
        notifyItemRemoved(adapterPosition);
    }

    /**
     * Keeps the stored indices pointing at the same items after the list shrinks at index. The
     * removed index is dropped and every larger one moves down by one. For example, selected [1,
     * 3, 5] with 3 removed becomes [1, 4].
     */
    private void shiftSelectionAfterRemoval(int index) {
        // The (Object) cast picks remove(Object), which deletes the value index rather than the
        // element at that list position.
        selectedPositions.remove((Object) index);
        for (int i = 0; i < selectedPositions.size(); i++) {
            int p = selectedPositions.get(i);
            if (p > index) {
                selectedPositions.set(i, p - 1);
            }
        }
    }

    /**
     * Built from the per-item flags in list order, not from selectedPositions.
     */
    public List<DesignFile> getSelectedItems() {
        List<DesignFile> selectedItems = new ArrayList<>();
        for (DesignFile item : items) {
            if (item.selected) {
                selectedItems.add(item);
            }
        }
        return selectedItems;
    }

    /**
     * Flips one item in both stores and reports the new count. The view is not notified, so the
     * caller must refresh the cell.
     */
    public void toggleSelection(int position) {
        if (selectedPositions.indexOf(position) == -1) {
            selectedPositions.add(position);
        } else {
            selectedPositions.remove((Object) position);
        }
        items.get(position).selected = !items.get(position).selected;
        listener.onSelectionCountChanged(selectedPositions.size());
    }

    @NonNull
    @Override
    public MyFileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_my_story, parent, false);
        return new MyFileViewHolder(view);
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    /**
     * Finds the item by equals before removing it. When it is absent, index is -1 and the
     * selection is left as it was.
     */
    public void removeItem(DesignFile file) {
        int index = items.indexOf(file);
        items.remove(file);
        if (index != -1) {
            shiftSelectionAfterRemoval(index);
        }
        notifyItemRemoved(index);
    }

    public int getSelectedCount() {
        return selectedPositions.size();
    }

    /**
     * Adding is skipped when the position is already stored, so the count is not doubled; the flag
     * is set either way.
     */
    public void selectItem(int position) {
        if (selectedPositions.indexOf(position) == -1) {
            selectedPositions.add(position);
        }
        items.get(position).selected = true;
        listener.onSelectionCountChanged(selectedPositions.size());
    }

    /**
     * Copies the given elements into the adapter's own list without notifying the view, so the
     * caller must call notifyDataSetChanged.
     */
    public void setItems(List<DesignFile> designFiles) {
        items.clear();
        items.addAll(designFiles);
    }

    /**
     * Turning selection mode off clears all selection; turning it on keeps whatever is selected.
     */
    public void setSelectionMode(boolean b) {
        selectionMode = b;
        if (!selectionMode) {
            clearSelection();
        }
    }

    public interface ItemListener {
        void onItemClick(int pos, DesignFile designFile);

        void onItemLongClick(int pos, DesignFile designFile);

        void onSelectionCountChanged(int size);
    }

    /**
     * Inner class, so it reads the adapter's items, listener and requestManager directly.
     */
    public class MyFileViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imageView)
        ImageView mImageView;

        @BindView(R.id.layer_select)
        ConstraintLayout layer_select;

        public MyFileViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(v -> {
                // The position is NO_POSITION while the holder is not tied to an item, for example
                // during a removal, and the click is then ignored.
                int pos = getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                listener.onItemClick(pos, items.get(pos));
            });
            itemView.setOnLongClickListener(v -> {
                int pos = getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    // Returning true consumes the long press even when it is ignored, so no
                    // ordinary click follows it.
                    return true;
                }
                listener.onItemLongClick(pos, items.get(pos));
                return true;
            });
        }

        public void updateSelectionIndicator() {
            final int adapterPosition = getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            boolean isSelected = items.get(adapterPosition).selected;
            if (isSelected) {
                layer_select.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the overlay's space in the layout.
                layer_select.setVisibility(View.INVISIBLE);
            }
        }

        public void bind(DesignFile designFile) {
            // The preview is expected as preview.png inside the design's folder path.
            requestManager
                    .load(designFile.getPath() + "/preview.png")
                    .a(com.bumptech.glide.load.engine.j.b)
                    .b(true)
                    .into(mImageView);
            // The overlay is refreshed on every bind, because holders are reused for different
            // items.
            updateSelectionIndicator();
        }
    }
}
