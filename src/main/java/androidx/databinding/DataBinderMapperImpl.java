/*
 * Maps a layout resource id to the binding object for that layout's inflated view, so data binding
 * can wrap the view in its generated binding class.
 */
package androidx.databinding;

import android.view.View;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.databinding.ActivityFreehandBindingImpl;
import com.solvenor.storymaker.databinding.StickerCropBinding;

/** The app's data-bound layouts, each with the binding class that implements it. */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.activity_crop) return new StickerCropBinding(component, view);
        if (layoutId == R.layout.activity_freehand) return new ActivityFreehandBindingImpl(component, view);
        // Any other layout id gets null: this mapper has no binding for it.
        return null;
    }
}
