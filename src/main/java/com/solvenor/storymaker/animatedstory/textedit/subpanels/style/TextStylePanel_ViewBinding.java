/*
 * ButterKnife view binding for TextStylePanel. The constructor looks up each required view by id,
 * assigns the alignment buttons, seek bars and opacity row to the panel's fields, and gives all
 * six buttons DebouncingOnClickListeners. Each listener calls onClickAlignBtn or onClickCapitalBtn
 * with the clicked view. The capitalisation buttons have no field on the panel and are kept only
 * here. unbind reverses all of this by nulling the panel fields, detaching every click listener
 * and dropping the kept views.
 */
package com.solvenor.storymaker.animatedstory.textedit.subpanels.style;

import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.view.SpacingSeekBar;

public class TextStylePanel_ViewBinding implements Unbinder {
  private TextStylePanel target;

  /**
   * These six view references exist only so unbind can remove the click listeners it added.
   */
  private View alignCenterView;

  private View alignLeftView;

  private View alignRightView;

  private View capital1View;

  private View capital2View;

  private View capital3View;

  @UiThread
  public TextStylePanel_ViewBinding(TextStylePanel target) {
    this(target, target);
  }

  @UiThread
  public TextStylePanel_ViewBinding(final TextStylePanel target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing from the inflated layout. The description string
    // names the field and method it was needed for.
    view = Utils.findRequiredView(source, R.id.bt_align_center, "field 'alignCenterBtn' and method 'onClickAlignBtn'");
    target.alignCenterBtn = view;
    alignCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAlignBtn(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_align_left, "field 'alignLeftBtn' and method 'onClickAlignBtn'");
    target.alignLeftBtn = view;
    alignLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAlignBtn(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_align_right, "field 'alignRightBtn' and method 'onClickAlignBtn'");
    target.alignRightBtn = view;
    alignRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAlignBtn(p0);
      }
    });
    target.lineSpaceSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_line_space, "field 'lineSpaceSeekBar'", SpacingSeekBar.class);
    target.opacitySeekBar = Utils.findRequiredViewAsType(source, R.id.seek_opacity, "field 'opacitySeekBar'", SeekBar.class);
    target.rlOpacity = Utils.findRequiredView(source, R.id.rl_opacity, "field 'rlOpacity'");
    target.wordSpaceSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_word_space, "field 'wordSpaceSeekBar'", SpacingSeekBar.class);
    // Only a method is bound to this button, so nothing is written to the target, and the view is
    // kept in capital1View alone.
    view = Utils.findRequiredView(source, R.id.bt_text_capital1, "method 'onClickCapitalBtn'");
    capital1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCapitalBtn(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_text_capital2, "method 'onClickCapitalBtn'");
    capital2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCapitalBtn(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_text_capital3, "method 'onClickCapitalBtn'");
    capital3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCapitalBtn(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TextStylePanel target = this.target;
    // A second unbind throws, because target was already set to null. Panel fields are cleared
    // before the listeners are detached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alignCenterBtn = null;
    target.alignLeftBtn = null;
    target.alignRightBtn = null;
    target.lineSpaceSeekBar = null;
    target.opacitySeekBar = null;
    target.rlOpacity = null;
    target.wordSpaceSeekBar = null;

    alignCenterView.setOnClickListener(null);
    alignCenterView = null;
    alignLeftView.setOnClickListener(null);
    alignLeftView = null;
    alignRightView.setOnClickListener(null);
    alignRightView = null;
    capital1View.setOnClickListener(null);
    capital1View = null;
    capital2View.setOnClickListener(null);
    capital2View = null;
    capital3View.setOnClickListener(null);
    capital3View = null;
  }
}
