/*
 * Adds spacing around grid cells so that every column loses the same width; includeEdge also adds
 * spacing along the outer edges.
 */
package com.esafirm.imagepicker.view

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration(
    private val spanCount: Int,
    private val spacing: Int,
    private val includeEdge: Boolean
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        // Assumes each item takes one span, filling rows left to right.
        val column = position % spanCount

        if (includeEdge) {
            // With 3 columns and spacing 30, left/right become 30/10, 20/20 and 10/30, so every
            // gap is 30.
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount
            if (position < spanCount) {
                outRect.top = spacing
            }
            outRect.bottom = spacing
        } else {
            // Same example gives 0/20, 10/10 and 20/0: 30 between cells, none at the edges.
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            if (position >= spanCount) {
                outRect.top = spacing
            }
        }
    }
}
