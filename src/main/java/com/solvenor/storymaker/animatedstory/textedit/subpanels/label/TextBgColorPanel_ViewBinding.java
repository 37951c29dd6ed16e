/*
 * ButterKnife view binding for TextBgColorPanel. The constructor looks up R.id.color_list in the
 * source view and assigns it to colorList as a RecyclerView. unbind clears that field.
 */
package com.solvenor.storymaker.animatedstory.textedit.subpanels.label;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvenor.storymaker.R;

public class TextBgColorPanel_ViewBinding implements Unbinder {
  private TextBgColorPanel target;

  @UiThread
  public TextBgColorPanel_ViewBinding(TextBgColorPanel target) {
    this(target, target);
  }

  @UiThread
  public TextBgColorPanel_ViewBinding(TextBgColorPanel target, View source) {
    this.target = target;

    target.colorList = Utils.findRequiredViewAsType(source, R.id.color_list, "field 'colorList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextBgColorPanel target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.colorList = null;
  }
}
