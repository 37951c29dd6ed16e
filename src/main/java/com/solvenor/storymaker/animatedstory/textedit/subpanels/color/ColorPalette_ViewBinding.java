/*
 * Binds seven views of a ColorPalette into its fields and routes clicks on bt_pick_up to
 * onDoneBtnClick; unbind nulls the fields, removes that listener, and throws if called again.
 * Without an explicit source, views are searched in the dialog window's decor view, so binding
 * must happen after setContentView, as ColorPalette.setupViews does.
 */
package com.solvenor.storymaker.animatedstory.textedit.subpanels.color;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.view.ColorSeekBar;

public class ColorPalette_ViewBinding implements Unbinder {
  private ColorPalette target;

  /**
   * No field holds the pick-up button, so this reference is the only way unbind can reach it to
   * clear its listener.
   */
  private View pickUpView;

  @UiThread
  public ColorPalette_ViewBinding(ColorPalette target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ColorPalette_ViewBinding(final ColorPalette target, View source) {
    this.target = target;

    target.brSeek = Utils.findRequiredViewAsType(source, R.id.seek_br, "field 'brSeek'", ColorSeekBar.class);
    target.colorRecycle = Utils.findRequiredViewAsType(source, R.id.color_recycle, "field 'colorRecycle'", RecyclerView.class);
    target.helperView = Utils.findRequiredView(source, R.id.helperView, "field 'helperView'");
    target.huSeek = Utils.findRequiredViewAsType(source, R.id.seek_hu, "field 'huSeek'", AppCompatSeekBar.class);
    target.llPanel = Utils.findRequiredViewAsType(source, R.id.ll_panel, "field 'llPanel'", FrameLayout.class);
    target.mainView = Utils.findRequiredViewAsType(source, R.id.main_view, "field 'mainView'", FrameLayout.class);
    target.saSeek = Utils.findRequiredViewAsType(source, R.id.seek_sa, "field 'saSeek'", ColorSeekBar.class);
    View view;
    // The description names only the method because the button is bound for its click alone;
    // ButterKnife puts it in the exception when the id is missing.
    view = Utils.findRequiredView(source, R.id.bt_pick_up, "method 'onDoneBtnClick'");
    pickUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ColorPalette target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.brSeek = null;
    target.colorRecycle = null;
    target.helperView = null;
    target.huSeek = null;
    target.llPanel = null;
    target.mainView = null;
    target.saSeek = null;

    pickUpView.setOnClickListener(null);
    pickUpView = null;
  }
}
