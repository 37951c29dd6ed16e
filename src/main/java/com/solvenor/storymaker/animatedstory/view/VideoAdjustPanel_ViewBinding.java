/*
 * Connects a VideoAdjustPanel to the views of its inflated layout. The constructor looks up each
 * required view by id, casts it into the panel's fields, and attaches click listeners that forward
 * to onCloseClick, onDoneClick, onPlayClick, onAutoClick and onManualClick. The five clickable
 * views are also kept here so unbind can later detach their listeners. unbind nulls every field
 * the constructor set and works only once; a second call throws.
 */
package com.solvenor.storymaker.animatedstory.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.attachment.AttachBar;

public class VideoAdjustPanel_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private VideoAdjustPanel target;

  /**
   * These view holders outlive the panel's nulled fields so unbind can still remove the click
   * listeners.
   */
  private View btnCloseView;

  private View btnDoneView;

  private View btnPlayView;

  private View tvAutoView;

  private View tvManualView;

  /**
   * Must run on the UI thread. A missing id or a view of the wrong type makes the Utils lookup
   * throw, with the quoted field name in the message.
   */
  @UiThread
  public VideoAdjustPanel_ViewBinding(final VideoAdjustPanel target, View source) {
    this.target = target;

    View view;
    target.attachBar = Utils.findRequiredViewAsType(source, R.id.main_attachBar, "field 'attachBar'", AttachBar.class);
    // For a view that is both a field and a click target, the view is found once, cast for the
    // field, kept for unbind, then given its listener.
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onCloseClick'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", ImageView.class);
    btnCloseView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself after the
    // current one, so a fast double tap calls onCloseClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_done, "field 'btnDone' and method 'onDoneClick'");
    target.btnDone = Utils.castView(view, R.id.btn_done, "field 'btnDone'", ImageView.class);
    btnDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_play, "field 'btnPlay' and method 'onPlayClick'");
    target.btnPlay = Utils.castView(view, R.id.btn_play, "field 'btnPlay'", ImageView.class);
    btnPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayClick();
      }
    });
    target.bubbleContainer = Utils.findRequiredViewAsType(source, R.id.main_bubbleContainer, "field 'bubbleContainer'", FrameLayout.class);
    target.llScale = Utils.findRequiredViewAsType(source, R.id.ll_scale, "field 'llScale'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", CustomHScrollView.class);
    // The time indicators and videoTotalView are bound as plain View, so no cast is applied.
    target.timeIndicatorLeft = Utils.findRequiredView(source, R.id.time_indicator_left, "field 'timeIndicatorLeft'");
    target.timeIndicatorRight = Utils.findRequiredView(source, R.id.time_indicator_right, "field 'timeIndicatorRight'");
    target.timeLabelLeft = Utils.findRequiredViewAsType(source, R.id.time_label_left, "field 'timeLabelLeft'", TextView.class);
    target.timeLabelRight = Utils.findRequiredViewAsType(source, R.id.time_label_right, "field 'timeLabelRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_auto, "field 'tvAuto' and method 'onAutoClick'");
    target.tvAuto = Utils.castView(view, R.id.tv_auto, "field 'tvAuto'", TextView.class);
    tvAutoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAutoClick();
      }
    });
    target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_currentTime, "field 'tvCurrentTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_manual, "field 'tvManual' and method 'onManualClick'");
    target.tvManual = Utils.castView(view, R.id.tv_manual, "field 'tvManual'", TextView.class);
    tvManualView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onManualClick();
      }
    });
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.videoRightCursor = Utils.findRequiredViewAsType(source, R.id.video_right_cursor, "field 'videoRightCursor'", ImageView.class);
    target.videoTotalView = Utils.findRequiredView(source, R.id.video_total_view, "field 'videoTotalView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoAdjustPanel target = this.target;
    // A second unbind fails here rather than reaching the view holders that the first call nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.attachBar = null;
    target.btnClose = null;
    target.btnDone = null;
    target.btnPlay = null;
    target.bubbleContainer = null;
    target.llScale = null;
    target.scrollView = null;
    target.timeIndicatorLeft = null;
    target.timeIndicatorRight = null;
    target.timeLabelLeft = null;
    target.timeLabelRight = null;
    target.tvAuto = null;
    target.tvCurrentTime = null;
    target.tvManual = null;
    target.tvTotal = null;
    target.videoRightCursor = null;
    target.videoTotalView = null;

    // Removing the listeners drops the anonymous classes that still reference the panel through
    // the captured target.
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    btnDoneView.setOnClickListener(null);
    btnDoneView = null;
    btnPlayView.setOnClickListener(null);
    btnPlayView = null;
    tvAutoView.setOnClickListener(null);
    tvAutoView = null;
    tvManualView.setOnClickListener(null);
    tvManualView = null;
  }
}
