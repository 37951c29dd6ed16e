/*
 * Maps the crop screen's views into the fields of ActivityCropBinding and keeps clProgressing in
 * step with the progress LiveData of a CropViewModel. Three events mark changes: setCustomSticker
 * stores the view model and sets one dirty bit, a change in the observed LiveData sets another,
 * and invalidateAll sets a third. executeBindings then takes and clears the flags, registers an
 * observer on the current LiveData, and applies the unboxed value to clProgressing's visibility.
 * The flags are shared state, read and written under synchronized (this).
 */
package com.solvenor.storymaker.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.canhub.cropper.CropImageView;
import com.solvenor.storymaker.R;
import com.solvenor.storymaker.screen.createcustomsticker.CropViewModel;

public class ImageCropShapeBinding extends ActivityCropBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each layout view id to its slot in the bindings array. Slots 0 and 1 are not listed
     * here; the constructor treats slot 0 as the root layout.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.ly_bottom, 3);
        sViewsWithIds.put(R.id.ly_bottom_main, 4);
        sViewsWithIds.put(R.id.tvCircleCrop, 5);
        sViewsWithIds.put(R.id.tvRectCrop, 6);
        sViewsWithIds.put(R.id.tvSelectAll, 7);
        sViewsWithIds.put(R.id.tvFreeHand, 8);
        sViewsWithIds.put(R.id.tvErase, 9);
        sViewsWithIds.put(R.id.tvShape, 10);
        sViewsWithIds.put(R.id.ly_bottom_shape, 11);
        sViewsWithIds.put(R.id.tvHeart, 12);
        sViewsWithIds.put(R.id.tvStar, 13);
        sViewsWithIds.put(R.id.tvCloud, 14);
        sViewsWithIds.put(R.id.tvHexagon, 15);
        sViewsWithIds.put(R.id.tvDiamond, 16);
        sViewsWithIds.put(R.id.tvFlower, 17);
        sViewsWithIds.put(R.id.close_button, 18);
        sViewsWithIds.put(R.id.flipHorizontal, 19);
        sViewsWithIds.put(R.id.flipVertical, 20);
        sViewsWithIds.put(R.id.rotate, 21);
        sViewsWithIds.put(R.id.cropImageView, 22);
        sViewsWithIds.put(R.id.progressBar, 23);
        sViewsWithIds.put(R.id.tvProgress, 24);
    }

    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * Bit 0x1 means the progress LiveData changed, 0x2 means the view model was replaced, and 0x4
     * means a full invalidation. Starting at -1 sets every bit, so a rebind is pending from the
     * start; the constructor's invalidateAll then narrows the flags to 0x4.
     */
    private long mDirtyFlags = -1L;

    public ImageCropShapeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 25-slot array, indexes 0 to 24, from the root using sViewsWithIds.
        // The private constructor then casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }

    private ImageCropShapeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 passed to the superclass is the count of local observable fields this binding
        // watches; its only slot, 0, holds the progress LiveData.
        super(bindingComponent, root, 1
                , (ConstraintLayout) bindings[1]
                , (ImageView) bindings[18]
                , (CropImageView) bindings[22]
                , (AppCompatImageView) bindings[19]
                , (AppCompatImageView) bindings[20]
                , (ConstraintLayout) bindings[3]
                , (ConstraintLayout) bindings[4]
                , (ConstraintLayout) bindings[11]
                , (ProgressBar) bindings[23]
                , (AppCompatImageView) bindings[21]
                , (Toolbar) bindings[2]
                , (TextView) bindings[5]
                , (TextView) bindings[14]
                , (TextView) bindings[16]
                , (TextView) bindings[9]
                , (TextView) bindings[17]
                , (TextView) bindings[8]
                , (TextView) bindings[12]
                , (TextView) bindings[15]
                , (TextView) bindings[24]
                , (TextView) bindings[6]
                , (TextView) bindings[7]
                , (TextView) bindings[10]
                , (TextView) bindings[13]
        );
        // Clearing the tags removes the layout markers that were used to locate these views during
        // mapping.
        this.clProgressing.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // setRootTag ties the root view to this binding. invalidateAll then schedules the first
        // executeBindings, so clProgressing gets a visibility even before any view model is set.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Read under the same lock taken by each method that changes mDirtyFlags, so a bit set on
        // another thread is seen here.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 1 is the only one this layout accepts; any other id returns false so the
        // caller can tell the value was not applied. The cast throws ClassCastException if the
        // object is not a CropViewModel.
        if (1 == variableId) {
            setCustomSticker((CropViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is the progress LiveData registered in executeBindings; any other id is
        // ignored.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelProgress((androidx.lifecycle.LiveData<Integer>) object
                        , fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelProgress(androidx.lifecycle.LiveData<Integer> ViewModelProgress
            , int fieldId) {
        // fieldId 0 means the value as a whole changed. On that, bit 0x1 is set, and returning
        // true asks for a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setCustomSticker(@Nullable CropViewModel customSticker) {
        // null is accepted. executeBindings then skips the LiveData, clears slot 0's registration,
        // and unboxes the missing value to 0.
        this.mViewModel = customSticker;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock. A change that arrives while bindings
        // run sets fresh bits and triggers another pass, so it is not lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<Integer> viewModelProgress = null;
        int viewModelProgressViewVISIBLEViewGONE = 0;
        com.solvenor.storymaker.screen.createcustomsticker.CropViewModel customSticker = this.mViewModel;
        java.lang.Integer viewModelProgressGetValue = null;

        // The mask 0x7 covers all three bits, so any kind of change reruns the whole chain: view
        // model, then its LiveData, then the value.
        if ((dirtyFlags & 0x7L) != 0) {


            if (customSticker != null) {
                // read customSticker.progress
                viewModelProgress = customSticker.getProgress();
            }
            // Registering on each pass moves the observer to the current LiveData, or drops it
            // when the view model or its LiveData is null.
            updateLiveDataRegistration(0, viewModelProgress);


            // A missing view model, LiveData or value leaves the Integer null, and safeUnbox turns
            // null into 0; that int is what reaches setVisibility below.
            if (viewModelProgress != null) {
                // read customSticker.progress.value
                viewModelProgressGetValue = viewModelProgress.getValue();
            }


            // read safeUnbox(customSticker.progress.value)
            viewModelProgressViewVISIBLEViewGONE = safeUnbox(viewModelProgressGetValue);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Uses the same dirty mask as the read above, so the view is updated on every pass
            // that recomputed the value.
            this.clProgressing.setVisibility(viewModelProgressViewVISIBLEViewGONE);
        }
    }
}
