/*
 * Connects a crop screen's views to a CropViewModel and keeps one container's visibility in step
 * with the model's progress LiveData. The public constructor has mapBindings fill a 25-slot view
 * array, using sViewsWithIds to place each ID'd view, and passes the slots to the parent class. A
 * bitmask of pending changes records when the model is set, its progress changes or everything is
 * invalidated. executeBindings takes and clears that mask, then applies the progress value to
 * clProgressing. The mask is read and written only inside synchronized(this), so setters and
 * observer callbacks may run on any thread while the rebind applies the changes.
 */
package com.solvenor.storymaker.databinding;

import android.view.View;

import com.solvenor.storymaker.R;

public class StickerCropBinding extends ActivityCropBinding {

    @androidx.annotation.Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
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
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Bit 0x1 means the progress LiveData changed, 0x2 the view model was replaced and 0x4
     * everything is invalid; starting at -1 sets all bits so the first pass always runs.
     */
    private long mDirtyFlags = -1L;
    
    public StickerCropBinding(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent,
                               @androidx.annotation.NonNull View root) {
        // 25 is the slot count, one more than the highest index (24) in sViewsWithIds.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private StickerCropBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; it matches the single registration slot,
        // index 0, used for the progress LiveData.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ImageView) bindings[18]
            , (com.canhub.cropper.CropImageView) bindings[22]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[19]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.ProgressBar) bindings[23]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[21]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[13]
            );
        // Clears the tag that located this view during mapping, so the view's tag can be used by
        // other code afterwards.
        this.clProgressing.setTag(null);
        // Slot 0 is the layout's root; it is kept separately because the parent class takes no
        // field for it.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Tags the root with this binding, so the binding can be looked up from the view later.
        setRootTag(root);
        // Sets the mask to 0x4 and schedules the first executeBindings, so the visibility is
        // applied once even before any model is set.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means executeBindings has work left; right after construction the value
            // is -1, so this is true until the first pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // ID 1 is the only variable this layout accepts; anything else returns false and changes
        // nothing.
        if (1 == variableId) {
            setCustomSticker((com.solvenor.storymaker.screen.createcustomsticker.CropViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces, not ORs, the mask: 0x4 alone is enough, because executeBindings
                // handles every bit inside the 0x7 mask the same way.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the progress LiveData registered in executeBindings; other indices are
        // not observed here and return false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelProgress((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelProgress(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelProgress, int fieldId) {
        // Only field ID 0, the LiveData's own value change, marks the binding dirty; returning
        // true makes the library schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setCustomSticker(@androidx.annotation.Nullable com.solvenor.storymaker.screen.createcustomsticker.CropViewModel ViewModel) {
        // The field comes from the parent class; the value is read again in executeBindings, not
        // applied here.
        this.mCustomSticker = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Property ID 1 is the same ID setVariable accepts, so observers of this binding see the
        // model change.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking the bits and clearing them in one locked step means a change that arrives
            // during this pass sets fresh bits and triggers another pass, instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer customStickerViewModelProgress = null;
        com.solvenor.storymaker.screen.createcustomsticker.CropViewModel customSticker = mCustomSticker;
        int viewModelViewProgressViewVISIBLEViewViewGONE = 0;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelProgress = null;

        // 0x7 covers all three dirty bits, so the progress is read again on any change, model swap
        // or full invalidation.
        if ((dirtyFlags & 0x7L) != 0) {



                if (customSticker != null) {
                    // read customSticker.progress
                    viewModelProgress = customSticker.getProgress();
                }
                // Called even with null, so replacing or clearing the model drops the observer on
                // the old LiveData and does not leave it registered.
                updateLiveDataRegistration(0, viewModelProgress);


                // safeUnbox, used below, turns a null model, a null LiveData or a null value into
                // 0.
                if (viewModelProgress != null) {
                    // read the current value of customSticker.progress
                    customStickerViewModelProgress = viewModelProgress.getValue();
                }


                // the progress value itself is applied as the visibility
                viewModelViewProgressViewVISIBLEViewViewGONE = androidx.databinding.ViewDataBinding.safeUnbox(customStickerViewModelProgress);
        }
        // Uses the same mask as the read above, so the view is updated in exactly the passes where
        // a new value was computed.
        if((dirtyFlags & 0x7L) != 0) {

            this.clProgressing.setVisibility(viewModelViewProgressViewVISIBLEViewViewGONE);
        }
    }
}
