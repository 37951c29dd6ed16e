/*
 * Looks up the views of VideoTimelineActivity by id, stores them in its fields, and attaches click
 * handlers that call its methods. Five views get handlers; the constructor keeps those five as
 * fields so unbind can later detach their listeners. unbind nulls every stored field and listener
 * and may be called only once, since the cleared target marks it as used.
 */
package com.solvenor.storymaker.animatedstory.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.attachment.AttachBar;
import com.solvenor.storymaker.animatedstory.view.CustomHScrollView;

public class VideoTimelineActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; set to null by unbind, which then marks the binding as
   * cleared.
   */
  private VideoTimelineActivity target;

  /**
   * Views that carry click listeners are kept here so unbind can detach them; these five fields
   * are all such views.
   */
  private View btnPlayView;

  private View tvAutoView;

  private View tvManualView;

  private View btnVideoDoneView;

  private View btnVideoCloseView;

  /**
   * With no source view given, the window's decor view is the root searched for every id.
   */
  @UiThread
  public VideoTimelineActivity_ViewBinding(VideoTimelineActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoTimelineActivity_ViewBinding(final VideoTimelineActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted text names the field in that error.
    target.attachBar = Utils.findRequiredViewAsType(source, R.id.main_attachBar, "field 'attachBar'", AttachBar.class);
    View view;
    // Views that also get a click handler are looked up as plain View, cast separately for the
    // field, and the raw View is kept for unbind.
    view = Utils.findRequiredView(source, R.id.btn_play, "field 'btnPlay' and method 'onPlayClick'");
    target.btnPlay = Utils.castView(view, R.id.btn_play, "field 'btnPlay'", ImageView.class);
    btnPlayView = view;
    // DebouncingOnClickListener lets one click through and drops further clicks until it resets,
    // so a quick double tap runs onPlayClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayClick();
      }
    });
    target.bubbleContainer = Utils.findRequiredViewAsType(source, R.id.main_bubbleContainer, "field 'bubbleContainer'", FrameLayout.class);
    target.llScale = Utils.findRequiredViewAsType(source, R.id.ll_scale, "field 'llScale'", LinearLayout.class);
    target.rlContain = Utils.findRequiredViewAsType(source, R.id.rl_contain, "field 'rlContain'", RelativeLayout.class);
    target.rlSurfaceView = Utils.findRequiredViewAsType(source, R.id.rl_surfaceview, "field 'rlSurfaceView'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", CustomHScrollView.class);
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
    target.tvTotal1 = Utils.findRequiredViewAsType(source, R.id.tv_total1, "field 'tvTotal1'", TextView.class);
    target.videoRightCursor = Utils.findRequiredViewAsType(source, R.id.video_right_cursor, "field 'videoRightCursor'", ImageView.class);
    target.videoTotalView = Utils.findRequiredView(source, R.id.video_total_view, "field 'videoTotalView'");
    // The done and close buttons only get click handlers and are not stored in the activity.
    view = Utils.findRequiredView(source, R.id.btn_video_done, "method 'onDoneClick'");
    btnVideoDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_video_close, "method 'onCloseClick'");
    btnVideoCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoTimelineActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the rest of the teardown so that no later call can use this
    // binding.
    this.target = null;

    // Nulling the fields stops the activity from keeping references to its views after unbinding.
    target.attachBar = null;
    target.btnPlay = null;
    target.bubbleContainer = null;
    target.llScale = null;
    target.rlContain = null;
    target.rlSurfaceView = null;
    target.scrollView = null;
    target.timeIndicatorLeft = null;
    target.timeIndicatorRight = null;
    target.timeLabelLeft = null;
    target.timeLabelRight = null;
    target.tvAuto = null;
    target.tvCurrentTime = null;
    target.tvManual = null;
    target.tvTotal = null;
    target.tvTotal1 = null;
    target.videoRightCursor = null;
    target.videoTotalView = null;

    // Each listener closes over target, so removing it keeps the views from holding the activity
    // reachable.
    btnPlayView.setOnClickListener(null);
    btnPlayView = null;
    tvAutoView.setOnClickListener(null);
    tvAutoView = null;
    tvManualView.setOnClickListener(null);
    tvManualView = null;
    btnVideoDoneView.setOnClickListener(null);
    btnVideoDoneView = null;
    btnVideoCloseView.setOnClickListener(null);
    btnVideoCloseView = null;
  }
}
