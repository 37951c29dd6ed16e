/*
 * Gives typed access to the views of the activity_video_time_line layout, whose root is a
 * RelativeLayout, through twenty-one final public fields plus getRoot. Either inflate overload
 * builds the view tree and passes its root to bind. bind finds each child by ID and calls the
 * private constructor only after every lookup has succeeded. Because of that order, no field of a
 * constructed instance is ever null. Callers that inflated the tree themselves can call bind
 * directly, and getRoot then returns the same view they passed in.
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
import androidx.appcompat.widget.AppCompatImageView;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.attachment.AttachBar;
import com.solvenor.storymaker.animatedstory.view.CustomHScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityVideoTimeLineBinding implements ViewBinding {
  /**
   * Holds the same object that bind received, cast to RelativeLayout; it stays private so that
   * callers reach it only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each field's declared type is the type bind assigns the lookup result to, so a view with this
   * ID that is not an AppCompatImageView makes bind fail with ClassCastException instead of
   * returning.
   */
  @NonNull
  public final AppCompatImageView btnPlay;

  @NonNull
  public final ImageView btnVideoClose;

  @NonNull
  public final ImageView btnVideoDone;

  @NonNull
  public final LinearLayout llScale;

  /**
   * The layout must declare this ID as an AttachBar, and the scrollView ID as a CustomHScrollView;
   * bind rejects a plain view of another class with ClassCastException.
   */
  @NonNull
  public final AttachBar mainAttachBar;

  @NonNull
  public final FrameLayout mainBubbleContainer;

  @NonNull
  public final RelativeLayout nav;

  @NonNull
  public final RelativeLayout rlContain;

  @NonNull
  public final RelativeLayout rlSurfaceview;

  @NonNull
  public final CustomHScrollView scrollView;

  /**
   * Typed only as View, so a view of any class with this ID satisfies the lookup; the same holds
   * for timeIndicatorRight and videoTotalView.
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
  public final TextView tvTotal1;

  @NonNull
  public final ImageView videoRightCursor;

  @NonNull
  public final View videoTotalView;

  /**
   * Private, so bind is the only caller, and each argument has already passed its null check
   * there.
   */
  private ActivityVideoTimeLineBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView btnPlay, @NonNull ImageView btnVideoClose,
      @NonNull ImageView btnVideoDone, @NonNull LinearLayout llScale,
      @NonNull AttachBar mainAttachBar, @NonNull FrameLayout mainBubbleContainer,
      @NonNull RelativeLayout nav, @NonNull RelativeLayout rlContain,
      @NonNull RelativeLayout rlSurfaceview, @NonNull CustomHScrollView scrollView,
      @NonNull View timeIndicatorLeft, @NonNull View timeIndicatorRight,
      @NonNull TextView timeLabelLeft, @NonNull TextView timeLabelRight,
      @NonNull TextView tvAuto, @NonNull TextView tvCurrentTime, @NonNull TextView tvManual,
      @NonNull TextView tvTotal, @NonNull TextView tvTotal1, @NonNull ImageView videoRightCursor,
      @NonNull View videoTotalView) {
    this.rootView = rootView;
    this.btnPlay = btnPlay;
    this.btnVideoClose = btnVideoClose;
    this.btnVideoDone = btnVideoDone;
    this.llScale = llScale;
    this.mainAttachBar = mainAttachBar;
    this.mainBubbleContainer = mainBubbleContainer;
    this.nav = nav;
    this.rlContain = rlContain;
    this.rlSurfaceview = rlSurfaceview;
    this.scrollView = scrollView;
    this.timeIndicatorLeft = timeIndicatorLeft;
    this.timeIndicatorRight = timeIndicatorRight;
    this.timeLabelLeft = timeLabelLeft;
    this.timeLabelRight = timeLabelRight;
    this.tvAuto = tvAuto;
    this.tvCurrentTime = tvCurrentTime;
    this.tvManual = tvManual;
    this.tvTotal = tvTotal;
    this.tvTotal1 = tvTotal1;
    this.videoRightCursor = videoRightCursor;
    this.videoTotalView = videoTotalView;
  }

  /**
   * Narrows the View return type of the ViewBinding interface to RelativeLayout, so callers need
   * no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater cannot create layout params for the root, so layout_ attributes
   * on the root element have no effect until the caller adds the view somewhere.
   */
  @NonNull
  public static ActivityVideoTimeLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoTimeLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so that LayoutInflater can build matching layout params for the root,
    // but attachment is always left to the addView step below.
    View root = inflater.inflate(R.layout.activity_video_time_line, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly. The root is added before bind runs, so if bind then throws, the view stays in
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree containing these IDs. It throws NullPointerException for the first
   * absent ID, and ClassCastException if a found view or the root has the wrong class.
   */
  @NonNull
  public static ActivityVideoTimeLineBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Each failed check breaks out of this block with id still set to the ID that was not found,
    // and a full pass returns before reaching the throw. Example: if btn_play and btn_video_close
    // are found but btn_video_done is not, id holds R.id.btn_video_done at the break, so the
    // message names it and the IDs after it are never checked.
    missingId: {
      id = R.id.btn_play;
      AppCompatImageView btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btn_video_close;
      ImageView btnVideoClose = ViewBindings.findChildViewById(rootView, id);
      if (btnVideoClose == null) {
        break missingId;
      }

      id = R.id.btn_video_done;
      ImageView btnVideoDone = ViewBindings.findChildViewById(rootView, id);
      if (btnVideoDone == null) {
        break missingId;
      }

      id = R.id.ll_scale;
      LinearLayout llScale = ViewBindings.findChildViewById(rootView, id);
      if (llScale == null) {
        break missingId;
      }

      id = R.id.main_attachBar;
      AttachBar mainAttachBar = ViewBindings.findChildViewById(rootView, id);
      if (mainAttachBar == null) {
        break missingId;
      }

      id = R.id.main_bubbleContainer;
      FrameLayout mainBubbleContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainBubbleContainer == null) {
        break missingId;
      }

      id = R.id.nav;
      RelativeLayout nav = ViewBindings.findChildViewById(rootView, id);
      if (nav == null) {
        break missingId;
      }

      id = R.id.rl_contain;
      RelativeLayout rlContain = ViewBindings.findChildViewById(rootView, id);
      if (rlContain == null) {
        break missingId;
      }

      id = R.id.rl_surfaceview;
      RelativeLayout rlSurfaceview = ViewBindings.findChildViewById(rootView, id);
      if (rlSurfaceview == null) {
        break missingId;
      }

      id = R.id.scrollView;
      CustomHScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.time_indicator_left;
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
      TextView timeLabelLeft = ViewBindings.findChildViewById(rootView, id);
      if (timeLabelLeft == null) {
        break missingId;
      }

      id = R.id.time_label_right;
      TextView timeLabelRight = ViewBindings.findChildViewById(rootView, id);
      if (timeLabelRight == null) {
        break missingId;
      }

      id = R.id.tv_auto;
      TextView tvAuto = ViewBindings.findChildViewById(rootView, id);
      if (tvAuto == null) {
        break missingId;
      }

      id = R.id.tv_currentTime;
      TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.tv_manual;
      TextView tvManual = ViewBindings.findChildViewById(rootView, id);
      if (tvManual == null) {
        break missingId;
      }

      id = R.id.tv_total;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      id = R.id.tv_total1;
      TextView tvTotal1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal1 == null) {
        break missingId;
      }

      id = R.id.video_right_cursor;
      ImageView videoRightCursor = ViewBindings.findChildViewById(rootView, id);
      if (videoRightCursor == null) {
        break missingId;
      }

      id = R.id.video_total_view;
      View videoTotalView = ViewBindings.findChildViewById(rootView, id);
      if (videoTotalView == null) {
        break missingId;
      }

      // The root is cast only here, after every child lookup, so a missing child is reported
      // before a root of the wrong type is detected.
      return new ActivityVideoTimeLineBinding((RelativeLayout) rootView, btnPlay, btnVideoClose,
          btnVideoDone, llScale, mainAttachBar, mainBubbleContainer, nav, rlContain, rlSurfaceview,
          scrollView, timeIndicatorLeft, timeIndicatorRight, timeLabelLeft, timeLabelRight, tvAuto,
          tvCurrentTime, tvManual, tvTotal, tvTotal1, videoRightCursor, videoTotalView);
    }
    // getResourceName turns the numeric ID into its readable package:id/entry form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException and not an Android resource exception, so callers that catch
    // failures from bind must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
