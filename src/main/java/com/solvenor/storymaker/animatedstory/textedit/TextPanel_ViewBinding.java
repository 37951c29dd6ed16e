/*
 * Binds a TextPanel's panel_container and tabBar children into its panelContainer and tabBar
 * fields, searching the panel itself when no source is given; unbind nulls both fields and throws
 * IllegalStateException if called a second time.
 */
package com.solvenor.storymaker.animatedstory.textedit;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.view.TabBar;

public class TextPanel_ViewBinding implements Unbinder {
  private TextPanel target;

  @UiThread
  public TextPanel_ViewBinding(TextPanel target) {
    this(target, target);
  }

  @UiThread
  public TextPanel_ViewBinding(TextPanel target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type makes ButterKnife throw here, so both views are
    // required.
    target.panelContainer = Utils.findRequiredViewAsType(source, R.id.panel_container, "field 'panelContainer'", FrameLayout.class);
    target.tabBar = Utils.findRequiredViewAsType(source, R.id.tabBar, "field 'tabBar'", TabBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextPanel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.panelContainer = null;
    target.tabBar = null;
  }
}
