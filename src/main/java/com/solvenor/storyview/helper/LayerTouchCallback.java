/*
 * Makes layer rows draggable only up and down, never swipeable, and hands each move step to
 * LayerAdapter.onItemMove. Long-press dragging is off, so a drag starts only on request;
 * LayerAdapter makes that request through OnStartDragListener when a row's handle is pressed.
 */
package com.solvenor.storyview.helper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.solvenor.storyview.widget.LayerAdapter;

/** Lets layer rows be dragged up and down (from their handle) to reorder the stickers. */
public class LayerTouchCallback extends ItemTouchHelper.Callback {

    private final LayerAdapter adapter;

    public LayerTouchCallback(LayerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Swipe flags are zero, so rows cannot be swiped away and onSwiped is never reached.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        // Returning true tells the helper the move was applied, so the drag goes on across further
        // rows, one step per move.
        adapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
