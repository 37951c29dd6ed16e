/*
 * Binds a TemplateUseActivity to its layout by looking up three views by id and storing them in
 * the activity's fields, and clears those fields again in unbind; no click handlers are attached,
 * so unbind only has to drop the field references.
 */
package com.solvenor.storymaker.templateuse;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvenor.storymaker.R;
import com.solvenor.storyview.widget.StoryBoard;
import com.solvenor.storyview.widget.TextFormatView;

public class TemplateUseActivity_ViewBinding implements Unbinder {
  private TemplateUseActivity target;

  @UiThread
  public TemplateUseActivity_ViewBinding(TemplateUseActivity target) {
    // Uses the decor view as the search root, so the activity's content view must be set before
    // this runs or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TemplateUseActivity_ViewBinding(TemplateUseActivity target, View source) {
    this.target = target;

    target.mStoryBoard = Utils.findRequiredViewAsType(source, R.id.storyBoard, "field 'mStoryBoard'", StoryBoard.class);
    target.bottom_panel = Utils.findRequiredViewAsType(source, R.id.bottom_panel, "field 'bottom_panel'", ConstraintLayout.class);
    target.mTextFormatView = Utils.findRequiredViewAsType(source, R.id.textFormatView, "field 'mTextFormatView'", TextFormatView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TemplateUseActivity target = this.target;
    // Guards against a second unbind, since the target field is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStoryBoard = null;
    target.bottom_panel = null;
    target.mTextFormatView = null;
  }
}
