/*
 * Feeds a RecyclerView with DesignFile rows, each built from the item_photo layout, and supports a
 * select mode in which every row shows a check icon. Selection is held in two places at once: the
 * selected flag on each DesignFile and a list of selected positions, whose size is reported
 * through SelectionListener.onSelectionChanged. Row taps and long taps go to the same listener
 * with the tapped position, and no listener call is null-checked, so setListener has to run before
 * rows are touched or any selection method is called. Row holders are inner classes and read the
 * adapter's items, selectMode and requestManager directly.
 */
package com.solvenor.storymaker.mydesign;

import android.content.Context;
import android.transition.ChangeBounds;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solvenor.storymaker.R;

import common.utils.ui.display.DimensionUtils;

import java.util.ArrayList;
import java.util.List;

public class MyDesignAdapter extends RecyclerView.Adapter<MyDesignAdapter.MyFileViewHolder> {

    private static final int VIEW_TYPE_ITEM = 0;

    private static final int VIEW_TYPE_HEADER = 1;

    /**
     * Inset in dp for each side of a checked row's content; each holder converts it to pixels with
     * DimensionUtils.dpToPx.
     */
    private static final float CHECK_MARGIN = 8f;


    /**
     * Backing list. Positions given to the listener and stored in selectedPositions are indices
     * into it.
     */
    private List<DesignFile> items = new ArrayList<>();

    private boolean selectMode;

    private Context context;

    private RequestManager requestManager;

    /**
     * Indices of selected rows. selectItem and toggleSelection add an index only when it is
     * absent, and the list's size is the count passed to the listener.
     */
    private List<Integer> selectedPositions = new ArrayList<>();

    private SelectionListener listener;

    public MyDesignAdapter(Context context, RequestManager requestManager) {
        this.context = context;
        this.requestManager = requestManager;
    }

    /**
     * Resets both selection stores but neither notifies the RecyclerView nor the listener; the
     * caller does that.
     */
    private void clearSelectionFlags() {
        for (DesignFile fileItem : items) {
            fileItem.selected = false;
        }
        selectedPositions.clear();
    }

    /**
     * Same reset as clearSelectionFlags, followed by a redraw of every row and a reported count of
     * 0.
     */
    public void clearSelection() {
        for (DesignFile fileItem : items) {
            fileItem.selected = false;
        }
        selectedPositions.clear();
        notifyDataSetChanged();
        listener.onSelectionChanged(selectedPositions.size());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onBindViewHolder(@NonNull MyFileViewHolder holder, int position) {
        holder.bindItem(items.get(position));
    }

    /**
     * The position must lie in 0..size-1, or List.remove throws IndexOutOfBoundsException before
     * any notification.
     */
    public void removeItemAt(int adapterPosition) {
        items.remove(adapterPosition);
        notifyItemRemoved(adapterPosition);
    }

    public boolean getSelectMode() {
        return selectMode;
    }

    /**
     * Rebuilds selectedPositions from scratch. With three items it becomes [0, 1, 2], the listener
     * receives 3, and then every row redraws with its check set.
     */
    public void selectAll() {
        selectedPositions.clear();
        for (DesignFile item : items) {
            item.selected = true;
            selectedPositions.add(items.indexOf(item));
        }
        listener.onSelectionChanged(selectedPositions.size());
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyFileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_photo, parent, false);
        return new MyFileViewHolder(view);
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Adding is guarded, so selecting position 2 twice leaves [2] once. The flag is set, the row
     * redrawn and the count reported on every call.
     */
    public void selectItem(int position) {
        if (selectedPositions.indexOf(position) == -1) {
            selectedPositions.add(position);
        }
        items.get(position).selected = true;
        notifyItemChanged(position);
        listener.onSelectionChanged(selectedPositions.size());
    }

    /**
     * The index is looked up before removal so notifyItemRemoved can name the row that is leaving.
     * indexOf and remove both use equals, so the first equal element is the one affected.
     */
    public void removeItem(DesignFile designFile) {
        int adapterPosition = items.indexOf(designFile);
        items.remove(designFile);
        notifyItemRemoved(adapterPosition);
    }

    /**
     * Built from each item's selected flag rather than from selectedPositions, in list order.
     */
    public List<DesignFile> getSelectedItems() {
        List<DesignFile> result = new ArrayList<>();
        for (DesignFile item : items) {
            if (item.selected) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Copies into the existing list rather than keeping the caller's list. Nothing is notified
     * here, so the caller must refresh the view.
     */
    public void setItems(List<DesignFile> files) {
        items.clear();
        items.addAll(files);
    }

    /**
     * Flips the position entry and the item flag together, then reports the count, but does not
     * notify the RecyclerView. The visible check has to be updated separately, for example through
     * the holder's refreshCheck. With positions [1, 4], toggling 4 leaves [1] and reports 1, and
     * toggling 2 then gives [1, 2] and reports 2.
     */
    public void toggleSelection(int position) {
        if (selectedPositions.indexOf(position) == -1) {
            selectedPositions.add(position);
        } else {
            // The cast selects List.remove(Object). Without it, remove(int) would drop the entry
            // stored at that index instead of the matching value.
            selectedPositions.remove((Integer) position);
        }
        items.get(position).selected = !items.get(position).selected;
        listener.onSelectionChanged(selectedPositions.size());
    }

    /**
     * Any mode change drops the current selection, then redraws every row so the checks appear or
     * hide. The listener is not told about the cleared count.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        clearSelectionFlags();
        notifyDataSetChanged();
    }

    /**
     * Callbacks the adapter makes: the selection count after each selection change, and taps and
     * long taps on rows with their position and file.
     */
    public interface SelectionListener {
        void onSelectionChanged(int count);

        void onItemClick(int position, DesignFile FileItem);

        void onItemLongClick(int position, DesignFile FileItem);
    }

    // Binds only the name and the check state, without loading a preview image.
    public class NameOnlyViewHolder extends MyFileViewHolder {
        public NameOnlyViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindItem(DesignFile file) {
            String folderName = file.getName();
            if (selectMode) {
                setCheckImage(file.selected);
                showCheck(true);
            } else {
                setCheckImage(false);
                showCheck(false);
            }
            mTextView.setText(folderName);
        }
    }

    /**
     * One row's views, filled by ButterKnife in the constructor, plus the click wiring to the
     * adapter's listener.
     */
    public class MyFileViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imageView)
        ImageView mImageView;
        @BindView(R.id.textView)
        TextView mTextView;
        @BindView(R.id.layout_main)
        ConstraintLayout layout_main;
        @BindView(R.id.imgCheck)
        ImageView imgCheck;
        @BindView(R.id.layout_root)
        ConstraintLayout layout_root;
        @BindView(R.id.layout_wrap)
        ConstraintLayout mLayoutWrap;

        public MyFileViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(v -> {
                // The position is read at tap time because a holder's position moves as rows are
                // inserted or removed. Taps that arrive while the position is NO_POSITION, such as
                // during a removal, are dropped.
                int pos = getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) listener.onItemClick(pos, items.get(pos));
            });
            itemView.setOnLongClickListener(v -> {
                int pos = getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) listener.onItemLongClick(pos, items.get(pos));
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            });

        }


        private void setCheckVisible(boolean visible) {
            // INVISIBLE rather than GONE keeps the icon's space reserved in the layout while it is
            // hidden.
            imgCheck.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }

        /**
         * 200 ms bounds animation with easing at both ends, used by applyConstraintsAnimated.
         */
        private Transition createChangeBoundsTransition() {
            Transition transition = new ChangeBounds();
            transition.setDuration(200);
            transition.setInterpolator(new AccelerateDecelerateInterpolator());
            return transition;
        }

        // Insets the content on all sides while checked, animating the change.
        private void applyConstraintsAnimated(boolean checked) {
            ConstraintSet set = new ConstraintSet();
            set.c(layout_root);
            // When unchecked the margin is 0. When checked, the float from dpToPx is truncated by
            // the cast, so 16.5 becomes 16.
            int margin = checked ? (int) DimensionUtils.dpToPx(itemView.getContext(), CHECK_MARGIN) : 0;

            set.e(mLayoutWrap.getId(), ConstraintSet.TOP, margin);
            set.e(mLayoutWrap.getId(), ConstraintSet.START, margin);
            set.e(mLayoutWrap.getId(), ConstraintSet.END, margin);
            set.e(mLayoutWrap.getId(), ConstraintSet.BOTTOM, margin);

            // Must come before the new constraints are applied, so the next layout pass animates
            // from the old bounds to the new ones.
            TransitionManager.beginDelayedTransition(layout_root, createChangeBoundsTransition());
            set.a(layout_root);
        }


        public void showCheck(boolean visible) {
            setCheckVisible(visible);
        }

        /**
         * In select mode the icon reflects file.selected. Outside it the icon is reset to
         * unchecked and hidden, so a recycled row does not keep an old check.
         */
        public void bindItem(DesignFile file) {
            String folderName = file.getName();
            if (selectMode) {
                setCheckImage(file.selected);
                showCheck(true);
            } else {
                setCheckImage(false);
                showCheck(false);
            }
            // The preview is read from a fixed file name under the item's path; for a path
            // designs/a it loads designs/a/preview.png.
            requestManager.load(file.getPath() + "/preview.png")
                    .diskCacheStrategy(DiskCacheStrategy.b)
                    .b(true)
                    .into(mImageView);

            mTextView.setText(folderName);
        }

        /**
         * The icon follows the argument, while the inset is taken from the item flag at the
         * holder's position and applied without animation. Before the first layout, the inset is
         * posted to run later, and the position is read again at that point. A row whose position
         * is then NO_POSITION is skipped.
         */
        public void setCheckImage(boolean checked) {
            imgCheck.setImageResource(checked ? R.drawable.ic_check_circle_blue_700_24dp : R.drawable.ic_radio_button_unchecked_grey_50_24dp);

            if (itemView.isLaidOut()) {
                applyConstraints(items.get(getAdapterPosition()).selected);
            } else {
                itemView.post(() -> {
                    int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) applyConstraints(items.get(pos).selected);
                });
            }
        }

        /**
         * Redraws the check for the current position from the item's flag and animates the inset.
         * It returns at once when the holder has no adapter position. The flag is read once, and
         * that same value is used whether the inset is applied now or posted.
         */
        public void refreshCheck() {
            int pos = getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;

            boolean checked = items.get(pos).selected;
            imgCheck.setImageResource(checked ? R.drawable.ic_check_circle_blue_700_24dp : R.drawable.ic_radio_button_unchecked_grey_50_24dp);
            if (itemView.isLaidOut()) {
                applyConstraintsAnimated(checked);
            } else {
                itemView.post(() -> applyConstraintsAnimated(checked));
            }
        }

        // Insets the content on all sides while checked, without animation.
        private void applyConstraints(boolean checked) {
            ConstraintSet set = new ConstraintSet();
            set.c(layout_root);
            int margin = checked ? (int) DimensionUtils.dpToPx(itemView.getContext(), CHECK_MARGIN) : 0;

            set.e(mLayoutWrap.getId(), ConstraintSet.TOP, margin);
            set.e(mLayoutWrap.getId(), ConstraintSet.START, margin);
            set.e(mLayoutWrap.getId(), ConstraintSet.END, margin);
            set.e(mLayoutWrap.getId(), ConstraintSet.BOTTOM, margin);
            set.a(layout_root);
        }


    }

}
