/*
 * Binds the panel_video_adjust layout: a RelativeLayout with close, done and play buttons, a scale
 * row, an AttachBar, a bubble container, a thumb bar, a CustomHScrollView, left and right time
 * indicators and labels, auto, manual and time text views, a right cursor and a total view.
 * inflate creates the tree and delegates to bind, which checks 18 required children one after
 * another and hands them, with the root, to the private constructor. Nothing is shared between
 * instances; each holds final references into one view tree and does no work after construction.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.attachment.AttachBar;
import com.solvenor.storymaker.animatedstory.view.CustomHScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PanelVideoAdjustBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView btnDone;

  @NonNull
  public final ImageView btnPlay;

  @NonNull
  public final LinearLayout llScale;

  /**
   * AttachBar is a class from this app's attachment package; the child with id main_attachBar must
   * be that type, or bind throws ClassCastException.
   */
  @NonNull
  public final AttachBar mainAttachBar;

  @NonNull
  public final FrameLayout mainBubbleContainer;

  @NonNull
  public final RelativeLayout mainThumbBar;

  @NonNull
  public final CustomHScrollView scrollView;

  /**
   * Held as a plain View, so the layout may use any view class for this id, and bind applies no
   * cast to it.
   */
  @NonNull
  public final View timeIndicatorLeft;

  @NonNull
  public final View timeIndicatorRight;

  @NonNull
  public final TextView timeLabelLeft;

  @NonNull
  public final TextView timeLabelRight;

  @NonNull
  public final TextView tvAuto;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvManual;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final ImageView videoRightCursor;

  @NonNull
  public final View videoTotalView;

  private PanelVideoAdjustBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnClose,
      @NonNull ImageView btnDone, @NonNull ImageView btnPlay, @NonNull LinearLayout llScale,
      @NonNull AttachBar mainAttachBar, @NonNull FrameLayout mainBubbleContainer,
      @NonNull RelativeLayout mainThumbBar, @NonNull CustomHScrollView scrollView,
      @NonNull View timeIndicatorLeft, @NonNull View timeIndicatorRight,
      @NonNull TextView timeLabelLeft, @NonNull TextView timeLabelRight, @NonNull TextView tvAuto,
      @NonNull TextView tvCurrentTime, @NonNull TextView tvManual, @NonNull TextView tvTotal,
      @NonNull ImageView videoRightCursor, @NonNull View videoTotalView) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnDone = btnDone;
    this.btnPlay = btnPlay;
    this.llScale = llScale;
    this.mainAttachBar = mainAttachBar;
    this.mainBubbleContainer = mainBubbleContainer;
    this.mainThumbBar = mainThumbBar;
    this.scrollView = scrollView;
    this.timeIndicatorLeft = timeIndicatorLeft;
    this.timeIndicatorRight = timeIndicatorRight;
    this.timeLabelLeft = timeLabelLeft;
    this.timeLabelRight = timeLabelRight;
    this.tvAuto = tvAuto;
    this.tvCurrentTime = tvCurrentTime;
    this.tvManual = tvManual;
    this.tvTotal = tvTotal;
    this.videoRightCursor = videoRightCursor;
    this.videoTotalView = videoTotalView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelVideoAdjustBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null, since addView is called on it without a
   * check.
   */
  @NonNull
  public static PanelVideoAdjustBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the RelativeLayout itself; passing
    // true would make inflate return parent, and the cast in bind would then be applied to the
    // wrong view.
    View root = inflater.inflate(R.layout.panel_video_adjust, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelVideoAdjustBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; the exception path reads it to report which view was
    // missing.
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first null, so when several ids are
      // absent, only the earliest one, counting from btn_close, is reported.
      id = R.id.btn_close;
      ImageView btnClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_done;
      ImageView btnDone = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.btn_play;
      ImageView btnPlay = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.ll_scale;
      LinearLayout llScale = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llScale == null) {
        break missingId;
      }

      id = R.id.main_attachBar;
      AttachBar mainAttachBar = (AttachBar) ViewBindings.findChildViewById(rootView, id);
      if (mainAttachBar == null) {
        break missingId;
      }

      id = R.id.main_bubbleContainer;
      FrameLayout mainBubbleContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (mainBubbleContainer == null) {
        break missingId;
      }

      id = R.id.main_thumbBar;
      RelativeLayout mainThumbBar = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (mainThumbBar == null) {
        break missingId;
      }

      id = R.id.scrollView;
      CustomHScrollView scrollView = (CustomHScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.time_indicator_left;
      // No cast is applied to this lookup or the other plain View lookups, matching their
      // View-typed fields.
      View timeIndicatorLeft = ViewBindings.findChildViewById(rootView, id);
      if (timeIndicatorLeft == null) {
        break missingId;
      }

      id = R.id.time_indicator_right;
      View timeIndicatorRight = ViewBindings.findChildViewById(rootView, id);
      if (timeIndicatorRight == null) {
        break missingId;
      }

      id = R.id.time_label_left;
      TextView timeLabelLeft = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (timeLabelLeft == null) {
        break missingId;
      }

      id = R.id.time_label_right;
      TextView timeLabelRight = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (timeLabelRight == null) {
        break missingId;
      }

      id = R.id.tv_auto;
      TextView tvAuto = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAuto == null) {
        break missingId;
      }

      id = R.id.tv_currentTime;
      TextView tvCurrentTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.tv_manual;
      TextView tvManual = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvManual == null) {
        break missingId;
      }

      id = R.id.tv_total;
      TextView tvTotal = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      id = R.id.video_right_cursor;
      ImageView videoRightCursor = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (videoRightCursor == null) {
        break missingId;
      }

      id = R.id.video_total_view;
      View videoTotalView = ViewBindings.findChildViewById(rootView, id);
      if (videoTotalView == null) {
        break missingId;
      }

      // Reached only when all 18 lookups returned non-null; the root must be a RelativeLayout for
      // this cast to succeed.
      return new PanelVideoAdjustBinding((RelativeLayout) rootView, btnClose, btnDone, btnPlay,
          llScale, mainAttachBar, mainBubbleContainer, mainThumbBar, scrollView, timeIndicatorLeft,
          timeIndicatorRight, timeLabelLeft, timeLabelRight, tvAuto, tvCurrentTime, tvManual,
          tvTotal, videoRightCursor, videoTotalView);
    }
    // Example: if every view up to scrollView is found but time_indicator_left is not, id equals
    // R.id.time_indicator_left, and the message reads "Missing required view with ID:" followed by
    // a name ending in id/time_indicator_left.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers of bind or inflate get no compile-time prompt
    // to handle a layout that lacks these ids.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
