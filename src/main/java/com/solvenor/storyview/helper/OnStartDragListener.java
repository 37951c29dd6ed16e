package com.solvenor.storyview.helper;

import androidx.recyclerview.widget.RecyclerView;

/** Told when a layer row's handle is pressed, so the row can be dragged. */
public interface OnStartDragListener {

    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
