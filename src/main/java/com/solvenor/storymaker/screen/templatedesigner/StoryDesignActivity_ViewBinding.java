/*
 * Connects StoryDesignActivity to its layout. The constructor finds nine views by id and stores
 * them in the activity's fields. It then gives eight more views debounced click listeners that
 * forward to the activity's handler methods. Those eight clickable views are also kept here so
 * that unbind can detach their listeners. unbind must follow the constructor exactly once: it
 * nulls the activity's fields and this binding's view references, and a second call throws.
 */
package com.solvenor.storymaker.screen.templatedesigner;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvenor.storymaker.R;
import com.solvenor.storyview.widget.ControlView;
import com.solvenor.storyview.widget.LayerListView;
import com.solvenor.storyview.widget.StoryBoard;
import com.solvenor.storyview.widget.TextFormatView;

public class StoryDesignActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private StoryDesignActivity target;

  /**
   * Each of these eight view fields is held only so unbind can remove the click listener the
   * constructor gave it.
   */
  private View backView;

  private View saveView;

  private View saveAsView;

  private View testView;

  private View backgroundView;

  private View addDynamicView;

  private View addStaticView;

  private View addTextView;

  @UiThread
  public StoryDesignActivity_ViewBinding(StoryDesignActivity target) {
    // Binds against the window's decor view, so every id is searched across the whole activity
    // window; the content view must already be set or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StoryDesignActivity_ViewBinding(final StoryDesignActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class; the quoted
    // text names the field in that error.
    target.mStoryBoard = Utils.findRequiredViewAsType(source, R.id.storyBoard, "field 'mStoryBoard'", StoryBoard.class);
    target.mRecyclerViewFont = Utils.findRequiredViewAsType(source, R.id.rvFonts, "field 'mRecyclerViewFont'", RecyclerView.class);
    target.mTextFormatView = Utils.findRequiredViewAsType(source, R.id.textFormatView, "field 'mTextFormatView'", TextFormatView.class);
    target.mLayerListView = Utils.findRequiredViewAsType(source, R.id.layerListView, "field 'mLayerListView'", LayerListView.class);
    target.layout_image_edit = Utils.findRequiredViewAsType(source, R.id.layout_image_edit, "field 'layout_image_edit'", ConstraintLayout.class);
    target.layout_text_format = Utils.findRequiredViewAsType(source, R.id.layout_textFormat, "field 'layout_text_format'", ConstraintLayout.class);
    target.layout_control = Utils.findRequiredViewAsType(source, R.id.layout_control, "field 'layout_control'", ConstraintLayout.class);
    target.layout_bottom = Utils.findRequiredViewAsType(source, R.id.bottom_panel, "field 'layout_bottom'", ConstraintLayout.class);
    target.mControlView = Utils.findRequiredViewAsType(source, R.id.controlView, "field 'mControlView'", ControlView.class);
    // One local is reused for every clickable view; each view is copied into its own field before
    // the next lookup replaces it.
    View view;
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'onBackClick'");
    backView = view;
    // The debouncing listener ignores a repeat click that arrives before the re-enable step posted
    // by the earlier click has run, so a quick double tap on back calls onBackClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSave, "method 'onUploadClick'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUploadClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSaveAs, "method 'onSaveAsClick'");
    saveAsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveAsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTest, "method 'onTestClick'");
    testView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTestClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgBackground, "method 'onBackgroundClick'");
    backgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackgroundClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgAddDynamic, "method 'onAddDynamicClick'");
    addDynamicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddDynamicClick();
      }
    });
    // The label string matches the activity method this view dispatches to, ontAddStaticClick, and
    // appears only in the error raised when imgAddStatic is absent.
    view = Utils.findRequiredView(source, R.id.imgAddStatic, "method 'ontAddStaticClick'");
    addStaticView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ontAddStaticClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgAddText, "method 'onAddTextClick'");
    addTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddTextClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local lets the field be cleared first while the activity's fields below are
    // still reached through the copy.
    StoryDesignActivity target = this.target;
    if (target == null) {
      // Reached on any call after the first, because the first call nulls this.target just below.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling the activity's view fields drops its references to the bound views, so they are not
    // reachable through the activity after unbinding.
    target.mStoryBoard = null;
    target.mRecyclerViewFont = null;
    target.mTextFormatView = null;
    target.mLayerListView = null;
    target.layout_image_edit = null;
    target.layout_text_format = null;
    target.layout_control = null;
    target.layout_bottom = null;
    target.mControlView = null;

    // Listeners are removed before the references are dropped; each anonymous listener captures
    // the activity, so a view still holding one would keep the activity reachable.
    backView.setOnClickListener(null);
    backView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    saveAsView.setOnClickListener(null);
    saveAsView = null;
    testView.setOnClickListener(null);
    testView = null;
    backgroundView.setOnClickListener(null);
    backgroundView = null;
    addDynamicView.setOnClickListener(null);
    addDynamicView = null;
    addStaticView.setOnClickListener(null);
    addStaticView = null;
    addTextView.setOnClickListener(null);
    addTextView = null;
  }
}
