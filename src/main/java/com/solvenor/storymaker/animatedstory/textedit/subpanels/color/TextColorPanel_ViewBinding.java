/*
 * Binds the color_list RecyclerView inside a TextColorPanel to its colorList field, searching the
 * panel itself when no source is given; unbind nulls the field once and throws
 * IllegalStateException on any later call.
 */
package com.solvenor.storymaker.animatedstory.textedit.subpanels.color;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvenor.storymaker.R;

public class TextColorPanel_ViewBinding implements Unbinder {
  private TextColorPanel target;

  @UiThread
  public TextColorPanel_ViewBinding(TextColorPanel target) {
    this(target, target);
  }

  @UiThread
  public TextColorPanel_ViewBinding(TextColorPanel target, View source) {
    this.target = target;

    // ButterKnife throws if color_list is absent or is not a RecyclerView.
    target.colorList = Utils.findRequiredViewAsType(source, R.id.color_list, "field 'colorList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextColorPanel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.colorList = null;
  }
}
