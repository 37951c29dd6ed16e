/*
 * Binds MyStoryAdapter.MyFileViewHolder's two view fields to the imageView and layer_select views
 * inside the given item view, and unbind clears them again. Each lookup throws if its view is
 * missing or has the wrong type. unbind works once only: it clears target first, so a second call
 * finds it null and throws.
 */
package com.solvenor.storymaker.mainscreen.mystory;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvenor.storymaker.R;

public class MyStoryAdapter$MyFileViewHolder_ViewBinding implements Unbinder {
  private MyStoryAdapter.MyFileViewHolder target;

  @UiThread
  public MyStoryAdapter$MyFileViewHolder_ViewBinding(MyStoryAdapter.MyFileViewHolder target,
      View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mImageView'", ImageView.class);
    target.layer_select = Utils.findRequiredViewAsType(source, R.id.layer_select, "field 'layer_select'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyStoryAdapter.MyFileViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.layer_select = null;
  }
}
