/*
 * Shows a list of StoryFile entries as rows with a preview image and a name, and keeps the
 * selection state for a multi-select mode. Each file's own selected flag decides how its row is
 * drawn. selectedPositions holds the indexes whose count is reported to the ItemActionListener
 * after toggling, selecting, select-all and clearing. Row taps and long presses are passed to the
 * listener with the position and the file, and the caller decides what to do with them.
 * setListener must be called before any tap or selection call, since those use the listener
 * directly.
 */
package com.solvenor.storymaker.screen.mydesign;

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

import app.common.ui.unit.UnitConverter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solvenor.storymaker.R;

import java.util.ArrayList;
import java.util.List;

public class MyDesignAdapter extends RecyclerView.Adapter<MyDesignAdapter.MyFileViewHolder> {
    private Context context;
    private static final int VIEW_TYPE_HEADER = 1;
    private static final int VIEW_TYPE_ITEM = 0;
    private ItemActionListener listener;
    private RequestManager glide;
    /**
     * setItems refills this list in place, so the caller's list object is not kept.
     */
    private List<StoryFile> items = new ArrayList<>();

    /**
     * When true, rows show the check icon and follow each file's selected flag; when false, rows
     * hide the icon and draw it unchecked.
     */
    private boolean selectionMode;

    /**
     * Adapter indexes of the selected files; its size is the count sent to the listener.
     */
    private List<Integer> selectedPositions = new ArrayList<>();
    /**
     * Margin put on each side of the wrap layout when a row is checked, turned into pixels for the
     * device's density.
     */
    private static final float ITEM_SPACING_DP = 8f;

    public MyDesignAdapter(Context context, RequestManager glide) {
        this.context = context;
        this.glide = glide;
    }

    /**
     * Clears the flags and indexes without notifying or reporting a count; setSelectionMode does
     * the notify itself.
     */
    private void resetSelection() {
        for (StoryFile item : items) {
            item.selected = false;
        }
        selectedPositions.clear();
    }

    /**
     * Unlike resetSelection, this redraws every row and reports the count, which is 0 at this
     * point.
     */
    public void clearSelection() {
        for (StoryFile item : items) {
            item.selected = false;
        }
        selectedPositions.clear();
        notifyDataSetChanged();
        listener.onSelectionCountChanged(selectedPositions.size());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Built from the files' flags rather than selectedPositions, so files come back in list order;
     * the list is empty when nothing is selected.
     */
    public List<StoryFile> getSelectedFiles() {

        List<StoryFile> selectedFiles = new ArrayList<>();
        for (StoryFile file : items) {
            if (file.selected) selectedFiles.add(file);
        }
        return selectedFiles;
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    @Override
    public void onBindViewHolder(@NonNull MyFileViewHolder holder, int position) {

        StoryFile patient = items.get(position);
        holder.bind(patient);
    }

    @NonNull
    @Override
    public MyFileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // attaches rows itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_photo, parent, false);


        return new MyFileViewHolder(view);

    }

    public void removeAt(int position) {

        items.remove(position);
        // The Integer cast makes List.remove drop that value rather than the element at that
        // index.
        selectedPositions.remove((Integer) position);
        // Later indexes shift down so they still point at the same files: selected [1, 4] with 2
        // removed becomes [1, 3].
        for (int i = 0; i < selectedPositions.size(); i++) {
            if (selectedPositions.get(i) > position) {
                selectedPositions.set(i, selectedPositions.get(i) - 1);
            }
        }
        notifyItemRemoved(position);
    }

    public void remove(StoryFile file) {
        // The index is read before removing, because notifyItemRemoved needs the old position.
        int position = items.indexOf(file);
        items.remove(file);
        notifyItemRemoved(position);
    }

    public void selectItem(int pos) {
        // An index is added only once, so selecting a row that is already selected leaves the
        // count unchanged.
        if (selectedPositions.indexOf(pos) == -1) {
            selectedPositions.add(pos);
        }

        items.get(pos).selected = true;
        notifyItemChanged(pos);
        listener.onSelectionCountChanged(selectedPositions.size());
    }

    public void selectAll() {
        // Rebuilt from scratch: with 3 files it ends as [0, 1, 2] and the reported count is 3.
        selectedPositions.clear();
        for (StoryFile item : items) {
            item.selected = true;
            selectedPositions.add(items.indexOf(item));
        }
        listener.onSelectionCountChanged(selectedPositions.size());
        notifyDataSetChanged();
    }

    /**
     * No notify call is made here, so rows only change when the caller notifies.
     */
    public void setItems(List<StoryFile> items) {
        this.items.clear();
        this.items.addAll(items);
    }


    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }


    /**
     * Both entering and leaving the mode drop any earlier selection, then every row rebinds to
     * show or hide its check icon.
     */
    public void setSelectionMode(boolean enabled) {
        selectionMode = enabled;
        resetSelection();
        notifyDataSetChanged();
    }

    /**
     * Flips both the index and the file's flag, then reports the count; the row is not redrawn
     * here, and refreshChecked redraws a row from its flag.
     */
    public void toggleSelection(int pos) {
        if (selectedPositions.indexOf(pos) == -1) {
            selectedPositions.add(pos);
        } else {
            selectedPositions.remove((Integer) pos);
        }
        items.get(pos).selected = !items.get(pos).selected;
        listener.onSelectionCountChanged(selectedPositions.size());
    }


    /**
     * The click handlers read the adapter position at tap time, so they still match the right file
     * after rows are inserted or removed.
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

        public MyFileViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(v -> onItemClick(v));
            itemView.setOnLongClickListener(v -> onItemLongClick(v));
        }

        private void setCheckVisible(boolean visible) {
            imgCheck.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }

        private Transition createSelectionTransition() {
            Transition transition = new ChangeBounds();
            transition.setDuration(200);
            transition.setInterpolator(new AccelerateDecelerateInterpolator());
            return transition;
        }

        private void onItemClick(View v) {
            int pos = getAdapterPosition();
            // NO_POSITION means the row is being removed or not placed yet, so the tap is ignored.
            if (pos == RecyclerView.NO_POSITION) return;
            listener.onItemClick(pos, items.get(pos));
        }

        private boolean onItemLongClick(View v) {
            int pos = getAdapterPosition();
            // Returns true even when ignored, so the long press is consumed and no plain click
            // follows it.
            if (pos == RecyclerView.NO_POSITION) return true;
            listener.onItemLongClick(pos, items.get(pos));
            return true;
        }

        /**
         * Reads the flag when the posted work runs, after the first layout pass.
         */
        private void applyCheckedLayout() {

            boolean checked = items.get(getAdapterPosition()).selected;
            applyLayoutConstraints(checked);
        }

        private void applyLayoutDelayed(boolean checked) {
            animateLayout(checked);
        }

        private void applyLayoutConstraints(boolean checked) {
            ConstraintSet set = new ConstraintSet();
            set.H(layout_root);

            // The spacing is the 8 dp margin in pixels when checked and 0 otherwise; it goes on
            // all four anchors of the wrap layout, and no transition is started, so the change
            // shows at once.
            int spacing = checked
                    ? (int) UnitConverter.dpToPx(itemView.getContext(), ITEM_SPACING_DP)
                    : 0;

            // margin anchors: 3 = top, 6 = start, 7 = end, 4 = bottom
            set.k1(mLayoutWrap.getId(), 3, spacing);
            set.k1(mLayoutWrap.getId(), 6, spacing);
            set.k1(mLayoutWrap.getId(), 7, spacing);
            set.k1(mLayoutWrap.getId(), 4, spacing);

            set.r(layout_root);
        }

        /**
         * Same margins as applyLayoutConstraints, but animated.
         */
        private void animateLayout(boolean checked) {
            ConstraintSet set = new ConstraintSet();
            set.H(layout_root);

            int spacing = checked
                    ? (int) UnitConverter.dpToPx(itemView.getContext(), ITEM_SPACING_DP)
                    : 0;

            // margin anchors: 3 = top, 6 = start, 7 = end, 4 = bottom
            set.k1(mLayoutWrap.getId(), 3, spacing);
            set.k1(mLayoutWrap.getId(), 6, spacing);
            set.k1(mLayoutWrap.getId(), 7, spacing);
            set.k1(mLayoutWrap.getId(), 4, spacing);

            // beginDelayedTransition must come before the change, so the wrap layout's bounds
            // animate over 200 ms with ease in and out.
            TransitionManager.beginDelayedTransition(layout_root, createSelectionTransition());
            set.r(layout_root);
        }


        public void bind(StoryFile file) {

            String urlThumb = file.getName();
            // In selection mode the icon shows the file's flag; outside it the icon is hidden and
            // drawn unchecked.
            if (MyDesignAdapter.this.selectionMode) {

                setChecked(file.selected);
                setCheckedState(true);
            } else {
                setChecked(false);

                setCheckedState(false);
            }


            // The preview is loaded from preview.png inside the file's path folder.
            glide.load(file.getPath() + "/preview.png").diskCacheStrategy(DiskCacheStrategy.b).G0(true).into(mImageView);

            mTextView.setText(urlThumb);
        }

        public void setChecked(boolean checked) {
            imgCheck.setImageResource(
                    checked
                            ? R.drawable.ic_check_circle_blue_700_24dp
                            : R.drawable.ic_radio_button_unchecked_grey_50_24dp
            );

            // A freshly bound row is not laid out yet, so the margin update is posted to run after
            // its first layout pass.
            if (itemView.isLaidOut()) {
                // The margin comes from the item at the current adapter position, not from the
                // checked argument.
                boolean checked1 = items.get(getAdapterPosition()).selected;
                applyLayoutConstraints(checked1);
            } else {
                itemView.post(() -> applyCheckedLayout());
            }
        }


        public void setCheckedState(boolean checked) {
            setCheckVisible(checked);
        }

        /**
         * Redraws one row from its file's flag with animation, without a full rebind; it does
         * nothing when the row has no position.
         */
        public void refreshChecked() {
            int pos = getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;

            boolean checked = items.get(pos).selected;

            imgCheck.setImageResource(
                    checked
                            ? R.drawable.ic_check_circle_blue_700_24dp
                            : R.drawable.ic_radio_button_unchecked_grey_50_24dp
            );

            // nếu cell đã được layout xong → animate trực tiếp
            if (itemView.isLaidOut()) {
                animateLayout(checked);
            } else {
                itemView.post(() -> applyLayoutDelayed(checked));
            }
        }

    }

    /**
     * Row variant that sets the name and check state like the base bind but loads no preview
     * image.
     */
    public class TextFileViewHolder extends MyFileViewHolder {
        public TextFileViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(StoryFile file) {
            String urlThumb = file.getName();
            if (MyDesignAdapter.this.selectionMode) {

                setChecked(file.selected);
                setCheckedState(true);
            } else {
                setChecked(false);

                setCheckedState(false);
            }

            mTextView.setText(urlThumb);
        }
    }

    /* Define an interface for different actions */
    public interface ItemActionListener {
        /**
         * position is the adapter position at tap time, and path is the StoryFile at that index.
         */
        void onItemClick(int position, StoryFile path);

        void onItemLongClick(int position, StoryFile path);

        /**
         * count is the size of selectedPositions after the change.
         */
        void onSelectionCountChanged(int count);
    }
}
