/*
 * Wires a TextEditView to its layout. The constructor looks up seven child views by id in source,
 * stores them in the target's fields, and routes clicks on the cancel and done buttons to the
 * target's onCancelBtnClick and onDoneBtnClick. unbind reverses this by nulling those fields and
 * removing both click listeners, and may run only once per binding.
 */
package com.solvenor.storymaker.animatedstory.textedit;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

public class TextEditView_ViewBinding implements Unbinder {
  private TextEditView target;

  /**
   * The cancel and done views are kept here only so unbind can remove their click listeners after
   * the target's fields are cleared.
   */
  private View cancelView;

  private View doneView;

  @UiThread
  public TextEditView_ViewBinding(TextEditView target) {
    // With no separate source, lookups search the target's own view hierarchy.
    this(target, target);
  }

  @UiThread
  public TextEditView_ViewBinding(final TextEditView target, View source) {
    this.target = target;

    View cancelBtnView;
    // ButterKnife throws IllegalStateException carrying this description when no view with the id
    // exists, so a layout without the button fails at bind time rather than later.
    cancelBtnView = Utils.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn' and method 'onCancelBtnClick'");
    target.cancelBtn = Utils.castView(cancelBtnView, R.id.cancel_btn, "field 'cancelBtn'", ImageView.class);
    cancelView = cancelBtnView;
    cancelBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelBtnClick();
      }
    });
    View doneBtnView;
    doneBtnView = Utils.findRequiredView(source, R.id.done_btn, "field 'doneBtn' and method 'onDoneBtnClick'");
    target.doneBtn = Utils.castView(doneBtnView, R.id.done_btn, "field 'doneBtn'", ImageView.class);
    doneView = doneBtnView;
    doneBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneBtnClick();
      }
    });
    // The field names differ from the ids here: flContain comes from text_canvas and textStickView
    // from text_animation.
    target.flContain = Utils.findRequiredViewAsType(source, R.id.text_canvas, "field 'flContain'", FrameLayout.class);
    target.flTextBg = Utils.findRequiredViewAsType(source, R.id.fl_text_bg, "field 'flTextBg'", FrameLayout.class);
    target.navigation = Utils.findRequiredView(source, R.id.navigation, "field 'navigation'");
    target.textPanel = Utils.findRequiredViewAsType(source, R.id.text_panel, "field 'textPanel'", TextPanel.class);
    target.textStickView = Utils.findRequiredViewAsType(source, R.id.text_animation, "field 'textStickView'", TextStickView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextEditView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest of the work makes a second unbind hit the check above and
    // throw.
    this.target = null;

    target.cancelBtn = null;
    target.doneBtn = null;
    target.flContain = null;
    target.flTextBg = null;
    target.navigation = null;
    target.textPanel = null;
    target.textStickView = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    doneView.setOnClickListener(null);
    doneView = null;
  }
}
