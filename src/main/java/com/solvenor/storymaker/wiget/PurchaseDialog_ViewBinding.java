/*
 * Connects PurchaseDialog's annotated fields and click methods to views of the inflated layout,
 * and removes that wiring on unbind. The constructor looks up each id in source, stores the typed
 * views into the dialog's fields, and attaches a debounced listener that calls the matching
 * handler. It keeps each clicked view so unbind can later detach those listeners.
 */
package com.solvenor.storymaker.wiget;

import android.view.View;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvenor.storymaker.R;

public class PurchaseDialog_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, where null marks the bindings as released.
   */
  private PurchaseDialog target;

  /**
   * Kept only so unbind can remove the click listener attached to each button.
   */
  private View monthClickView;
  private View yearClickView;
  private View everythingClickView;
  private View noThanksClickView;

  @UiThread
  public PurchaseDialog_ViewBinding(final PurchaseDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field if the id is missing or
    // has another type, so a layout mismatch fails at bind time.
    target.tvPrenium = Utils.findRequiredViewAsType(source, R.id.tvPrenium, "field 'tvPrenium'", TextView.class);
    target.tvEverything = Utils.findRequiredViewAsType(source, R.id.tvEverything, "field 'tvEverything'", TextView.class);
    target.mRowPack1 = Utils.findRequiredViewAsType(source, R.id.row_pack_1, "field 'mRowPack1'", TableRow.class);
    // One variable is reused for each button: the view is found, cast into its field, then given
    // its listener.
    View view ;
    view  = Utils.findRequiredView(source, R.id.btn_prenium_pack_purchase_month, "field 'mBtnPreniumMonth' and method 'onPreniumMonthClick'");
    target.mBtnPreniumMonth = Utils.castView(view, R.id.btn_prenium_pack_purchase_month, "field 'mBtnPreniumMonth'", Button.class);
    monthClickView = view;
    // DebouncingOnClickListener ignores further clicks until its re-enable runs on the next
    // main-thread post, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreniumMonthClick();
      }
    });
    view  = Utils.findRequiredView(source, R.id.btn_prenium_pack_purchase_year, "field 'mBtnPreniumYear' and method 'onPreniumYearClick'");
    target.mBtnPreniumYear = Utils.castView(view, R.id.btn_prenium_pack_purchase_year, "field 'mBtnPreniumYear'", Button.class);
    yearClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreniumYearClick();
      }
    });
    view  = Utils.findRequiredView(source, R.id.btn_every_thing_pack_purchase, "field 'mBtnEveryThing' and method 'onEverythinglick'");
    target.mBtnEveryThing = Utils.castView(view, R.id.btn_every_thing_pack_purchase, "field 'mBtnEveryThing'", Button.class);
    everythingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEverythinglick();
      }
    });
    // This button is bound only for its click method, and no field in PurchaseDialog holds it.
    view  = Utils.findRequiredView(source, R.id.btn_no_thanks, "method 'onNoThanksClick'");
    noThanksClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoThanksClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PurchaseDialog target = this.target;
    // A second unbind call fails here because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected while the dialog object lives on.
    target.tvPrenium = null;
    target.tvEverything = null;
    target.mRowPack1 = null;
    target.mBtnPreniumMonth = null;
    target.mBtnPreniumYear = null;
    target.mBtnEveryThing = null;

    // Removing the listeners drops the anonymous classes that reference target.
    monthClickView.setOnClickListener(null);
    monthClickView = null;
    yearClickView.setOnClickListener(null);
    yearClickView = null;
    everythingClickView.setOnClickListener(null);
    everythingClickView = null;
    noThanksClickView.setOnClickListener(null);
    noThanksClickView = null;
  }
}
