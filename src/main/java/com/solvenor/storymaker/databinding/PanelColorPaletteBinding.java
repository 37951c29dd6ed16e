/*
 * Exposes the panel_color_palette layout as typed fields: a FrameLayout root, an ImageView, a
 * RecyclerView, a plain View, another FrameLayout, a RelativeLayout, two ColorSeekBars and an
 * AppCompatSeekBar. bind resolves the children one id at a time in field order and reuses the root
 * itself for mainView. Any absent child aborts with a NullPointerException naming it. inflate
 * creates the tree, optionally attaches it, and always ends in bind, so a returned holder has all
 * nine fields filled.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.RecyclerView;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.view.ColorSeekBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PanelColorPaletteBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btPickUp;

  @NonNull
  public final RecyclerView colorRecycle;

  /**
   * Typed only as View, so callers get no widget-specific methods without casting.
   */
  @NonNull
  public final View helperView;

  @NonNull
  public final FrameLayout llPanel;

  /**
   * Not a child: it is the root FrameLayout, the same object that getRoot() returns.
   */
  @NonNull
  public final FrameLayout mainView;

  @NonNull
  public final RelativeLayout rlColor;

  @NonNull
  public final ColorSeekBar seekBr;

  @NonNull
  public final AppCompatSeekBar seekHu;

  @NonNull
  public final ColorSeekBar seekSa;

  private PanelColorPaletteBinding(@NonNull FrameLayout rootView, @NonNull ImageView btPickUp,
      @NonNull RecyclerView colorRecycle, @NonNull View helperView, @NonNull FrameLayout llPanel,
      @NonNull FrameLayout mainView, @NonNull RelativeLayout rlColor, @NonNull ColorSeekBar seekBr,
      @NonNull AppCompatSeekBar seekHu, @NonNull ColorSeekBar seekSa) {
    this.rootView = rootView;
    this.btPickUp = btPickUp;
    this.colorRecycle = colorRecycle;
    this.helperView = helperView;
    this.llPanel = llPanel;
    this.mainView = mainView;
    this.rlColor = rlColor;
    this.seekBr = seekBr;
    this.seekHu = seekHu;
    this.seekSa = seekSa;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelColorPaletteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelColorPaletteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, and the parent argument only shapes its LayoutParams.
    // addView below needs the parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.panel_color_palette, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelColorPaletteBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bt_pick_up;
      ImageView btPickUp = ViewBindings.findChildViewById(rootView, id);
      if (btPickUp == null) {
        break missingId;
      }

      id = R.id.color_recycle;
      RecyclerView colorRecycle = ViewBindings.findChildViewById(rootView, id);
      if (colorRecycle == null) {
        break missingId;
      }

      id = R.id.helperView;
      View helperView = ViewBindings.findChildViewById(rootView, id);
      if (helperView == null) {
        break missingId;
      }

      id = R.id.ll_panel;
      FrameLayout llPanel = ViewBindings.findChildViewById(rootView, id);
      if (llPanel == null) {
        break missingId;
      }

      // findChildViewById never matches rootView itself, so the root is cast directly. This cast
      // comes before the rl_color lookup, so a root that is not a FrameLayout throws
      // ClassCastException before the remaining children are checked.
      FrameLayout mainView = (FrameLayout) rootView;

      id = R.id.rl_color;
      RelativeLayout rlColor = ViewBindings.findChildViewById(rootView, id);
      if (rlColor == null) {
        break missingId;
      }

      id = R.id.seek_br;
      ColorSeekBar seekBr = ViewBindings.findChildViewById(rootView, id);
      if (seekBr == null) {
        break missingId;
      }

      // seekHu is an AppCompatSeekBar while seekBr and seekSa are ColorSeekBars. A layout that
      // gives this id a different widget type fails at the assignment with ClassCastException
      // rather than with a missing-id error.
      id = R.id.seek_hu;
      AppCompatSeekBar seekHu = ViewBindings.findChildViewById(rootView, id);
      if (seekHu == null) {
        break missingId;
      }

      id = R.id.seek_sa;
      ColorSeekBar seekSa = ViewBindings.findChildViewById(rootView, id);
      if (seekSa == null) {
        break missingId;
      }

      // The arguments follow the constructor's order exactly, and rootView and mainView are the
      // same object.
      return new PanelColorPaletteBinding((FrameLayout) rootView, btPickUp, colorRecycle,
          helperView, llPanel, mainView, rlColor, seekBr, seekHu, seekSa);
    }
    // The message carries the full resource name, for example "com.solvenor.storymaker:id/seek_hu"
    // when seek_hu is the first view missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
