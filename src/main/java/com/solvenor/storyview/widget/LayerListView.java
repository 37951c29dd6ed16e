/*
 * Collapsible panel that mirrors a StoryView's stickers as a reorderable list of layers.
 * setStoryView registers a state listener: each change to the sticker list rebuilds the adapter
 * with a reversed copy, and each selection highlights the matching row. Row taps, lock toggles,
 * drags and the lock-all checkbox write back to the StoryView and redraw it. syncSelectAll keeps
 * the checkbox equal to the adapter's all-locked state without firing its own listener again.
 * setStoryView must be called before any row or checkbox interaction, because those handlers use
 * storyView without a null check.
 */
package com.solvenor.storyview.widget;

import android.content.Context;
import android.transition.ChangeBounds;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvenor.storymaker.R;
import com.solvenor.storyview.Sticker;
import com.solvenor.storyview.helper.LayerTouchCallback;
import com.solvenor.storyview.helper.OnStartDragListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LayerListView extends ConstraintLayout implements OnStartDragListener {

    TextView emptyText;
    CheckBox selectAllCheckBox;
    RecyclerView layerRecyclerView;
    ImageView expandButton;
    LinearLayout headerLayout;
    ConstraintLayout contentLayout;
    /**
     * Set only by setStoryView; the adapter and checkbox callbacks dereference it directly.
     */
    StoryView storyView;

    private ConstraintSet constraintSet;
    private boolean expanded;
    private LayerAdapter layerAdapter;
    private ItemTouchHelper itemTouchHelper;
    private OnLayerClickListener layerClickListener;
    /**
     * Kept so syncSelectAll can reattach this same listener after setting the box silently.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    public LayerListView(Context context) {
        super(context, null);
        initView(context, null);
    }

    public LayerListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public LayerListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        inflate(context, R.layout.layout_layer_list_view, this);
        emptyText = findViewById(R.id.tvEmpty);
        selectAllCheckBox = findViewById(R.id.cbLockAll);
        layerRecyclerView = findViewById(R.id.rvLayers);
        expandButton = findViewById(R.id.imgToggle);
        headerLayout = findViewById(R.id.layoutLayers);
        contentLayout = findViewById(R.id.layoutContainer);
        expanded = false;
        constraintSet = new ConstraintSet();
        // The adapter receives this view as its drag starter, so a drag begun in a row reaches
        // onStartDrag and the ItemTouchHelper below.
        layerAdapter = new LayerAdapter(this);
        layerAdapter.setOnLayerItemListener(new LayerAdapter.OnLayerItemListener() {

            @Override
            public void onItemClick(Sticker item) {
                // The outside listener hears the tap before the StoryView selection changes.
                if (layerClickListener != null) {
                    layerClickListener.onLayerClick(item);
                }
                // The selection is pushed to the StoryView, which is redrawn, and the row is also
                // highlighted here directly.
                storyView.setSelectSticker(item);
                storyView.invalidate();
                selectLayer(item);
            }

            @Override
            public void onLockClick(Sticker item) {
                // Flips one sticker's lock, and syncSelectAll then rechecks the header box; for
                // example, unlocking one of three locked stickers unchecks it.
                item.setLocked(!item.isLocked());
                syncSelectAll();
                storyView.invalidate();
            }

            @Override
            public void onItemChanged() {
                storyView.invalidate();
            }

            @Override
            public void onItemMoved(int fromPosition, int toPosition) {
                // These positions are indexes into the adapter's reversed list and are passed to
                // moveStickerTo unchanged.
                storyView.moveStickerTo(fromPosition, toPosition);
            }
        });
        expandButton.setOnClickListener(this::onExpandClick);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        layerRecyclerView.setLayoutManager(layoutManager);
        layerRecyclerView.setAdapter(layerAdapter);

        LayerTouchCallback callback = new LayerTouchCallback(layerAdapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        // Attaching the helper enables the drag gestures that LayerTouchCallback handles for the
        // adapter.
        itemTouchHelper.attachToRecyclerView(layerRecyclerView);

        checkedChangeListener = this::onSelectAllChanged;
        selectAllCheckBox.setOnCheckedChangeListener(checkedChangeListener);

        // Both calls need the views and adapter set above: the panel starts collapsed and shows
        // the empty text if the adapter has no items.
        updateExpandState();
        updateEmptyState();
    }

    private void onExpandClick(View view) {
        expanded = !expanded;
        updateExpandState();
    }

    private void onSelectAllChanged(CompoundButton compoundButton, boolean checked) {
        // Locks or unlocks every sticker, then syncSelectAll sets the box from the adapter's
        // isAllLocked result rather than from the tapped value.
        storyView.setAllLock(checked);
        syncSelectAll();
        storyView.invalidate();
    }

    private static Transition getTransition() {
        Transition autoTransition = new ChangeBounds();
        autoTransition.setDuration(200);
        autoTransition.setInterpolator(new LinearInterpolator());
        return autoTransition;
    }

    // When collapsed the layer panel sits outside the container's start edge.
    private void updateExpandState() {
        // Only the header's horizontal anchor is rewritten; the rest comes from the cloned current
        // constraints.
        constraintSet.clone(contentLayout);
        if (!this.expanded) {
            expandButton.setImageResource(R.drawable.ic_expand);
            constraintSet.clear(headerLayout.getId(), ConstraintSet.START);
            // The icon switches with the state, and the side being released is cleared before the
            // other is connected, so the header is never held by both edges.
            constraintSet.connect(headerLayout.getId(), ConstraintSet.END, contentLayout.getId(), ConstraintSet.START);
        } else {
            expandButton.setImageResource(R.drawable.ic_collapse);
            constraintSet.clear(headerLayout.getId(), ConstraintSet.END);
            constraintSet.connect(headerLayout.getId(), ConstraintSet.START, contentLayout.getId(), ConstraintSet.START);
        }
        // Recorded before applyTo so the re-anchoring animates over 200 ms.
        TransitionManager.beginDelayedTransition(contentLayout, getTransition());
        constraintSet.applyTo(contentLayout);
    }

    private void updateLayers(List<Sticker> stickers) {
        // The copy is reversed so the last sticker in the StoryView's list becomes row 0: stickers
        // A, B, C show as rows C, B, A, and the caller's list is not reordered.
        List<Sticker> newList = new ArrayList<>(stickers);
        Collections.reverse(newList);
        layerAdapter.setStickers(newList);
        layerAdapter.notifyDataSetChanged();
        // The empty state and the checkbox are refreshed after every rebuild, so a list that
        // shrinks to zero hides the checkbox.
        updateEmptyState();
        syncSelectAll();
    }

    private void updateEmptyState() {
        if (layerAdapter.getItemCount() == 0) {
            // INVISIBLE keeps the checkbox's space in the header, while GONE removes the empty
            // text from the layout.
            selectAllCheckBox.setVisibility(INVISIBLE);
            emptyText.setVisibility(VISIBLE);
        } else {
            selectAllCheckBox.setVisibility(VISIBLE);
            emptyText.setVisibility(GONE);
        }
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Starts a drag at once, without waiting for a long press, for the row that asked.
        itemTouchHelper.startDrag(viewHolder);
    }

    public void setStoryView(StoryView storyView) {
        this.storyView = storyView;
        // From here on, sticker list changes rebuild the rows and selection changes highlight a
        // row.
        storyView.setStickerStateListener(new StickerLayers.StickerStateListener() {
            @Override
            public void onStickersChanged(List<Sticker> stickers) {
                updateLayers(stickers);
            }

            @Override
            public void onStickerSelected(Sticker sticker) {
                selectLayer(sticker);
            }
        });
    }

    public void reset() {
        // Clears rows and selection in the adapter only; the StoryView's stickers stay as they
        // are.
        layerAdapter.clearStickers();
        layerAdapter.setSelectedSticker(null);
        layerAdapter.notifyDataSetChanged();
        updateEmptyState();
        syncSelectAll();
    }

    public void syncSelectAll() {
        // Refreshes every row first so the rows' lock states are redrawn.
        layerAdapter.notifyDataSetChanged();
        // The listener is detached around setChecked because setChecked would fire it, calling
        // setAllLock to lock or unlock every sticker just to match the current state.
        selectAllCheckBox.setOnCheckedChangeListener(null);
        selectAllCheckBox.setChecked(layerAdapter.isAllLocked());
        selectAllCheckBox.setOnCheckedChangeListener(checkedChangeListener);
    }

    protected void selectLayer(Sticker sticker) {
        // Only the adapter's selected item is set here; the StoryView is not touched.
        layerAdapter.setSelectedSticker(sticker);
    }

    public void setOnLayerClick(OnLayerClickListener onLayerClickListener) {
        // A single listener is held: a later call replaces it, and null removes it, since
        // onItemClick checks for null.
        layerClickListener = onLayerClickListener;
    }

    public interface OnLayerClickListener {
        void onLayerClick(Sticker sticker);
    }

    public interface OnLayersChangeListener {
        void onLayersChanged(List<Sticker> stickers);
        void onLayerSelected(Sticker sticker);
    }
}
