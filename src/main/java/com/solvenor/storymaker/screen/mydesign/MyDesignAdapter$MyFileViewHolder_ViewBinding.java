/*
 * Fills the six view fields of one MyDesignAdapter row holder from its item view and clears them
 * on unbind. ButterKnife.bind in the holder's constructor finds this class by its name. Each
 * lookup under source is required, so a missing id or a wrong view type throws. No listeners are
 * attached here, so unbind has only fields to clear.
 */
package com.solvenor.storymaker.screen.mydesign;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvenor.storymaker.R;

public class MyDesignAdapter$MyFileViewHolder_ViewBinding implements Unbinder {
    private MyDesignAdapter.MyFileViewHolder target;

    @UiThread
    public MyDesignAdapter$MyFileViewHolder_ViewBinding(MyDesignAdapter.MyFileViewHolder target, View source) {
        this.target = target;

        target.mImageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mImageView'", ImageView.class);
        target.mTextView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'mTextView'", TextView.class);
        target.layout_main = Utils.findRequiredViewAsType(source, R.id.layout_main, "field 'layout_main'", ConstraintLayout.class);
        target.imgCheck = Utils.findRequiredViewAsType(source, R.id.imgCheck, "field 'imgCheck'", ImageView.class);
        target.layout_root = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layout_root'", ConstraintLayout.class);
        target.mLayoutWrap = Utils.findRequiredViewAsType(source, R.id.layout_wrap, "field 'mLayoutWrap'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyDesignAdapter.MyFileViewHolder target = this.target;
        // unbind works once; target is nulled next, so a second call throws here instead of
        // clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImageView = null;
        target.mTextView = null;
        target.layout_main = null;
        target.imgCheck = null;
        target.layout_root = null;
        target.mLayoutWrap = null;
    }
}
