/*
 * Connects a StoryDesignActivity to its layout. The constructor looks up nine views by id and
 * stores them in the activity's fields. It then finds eight clickable views and attaches listeners
 * that forward each click to the matching activity method. It keeps the activity and those eight
 * views in its own fields so that unbind can later null the activity's view fields and detach
 * every listener. A binding can be unbound once; a second unbind throws.
 */
package com.solvenor.storymaker.templatedesigner;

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
   * Non-null from construction until unbind, which uses null here to detect a repeated call.
   */
  private StoryDesignActivity target;

  /**
   * This and the seven view fields below hold the clickable views only so unbind can remove their
   * listeners; nothing else reads them.
   */
  private View imgBack;

  private View btnSave;

  private View btnSaveAs;

  private View btnTest;

  private View imgBackground;

  private View imgAddDynamic;

  private View imgAddStatic;

  private View imgAddText;

  @UiThread
  public StoryDesignActivity_ViewBinding(StoryDesignActivity target) {
    // Binds against the window's decor view, so every id is searched across the whole activity
    // window; the content view must already be set or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StoryDesignActivity_ViewBinding(final StoryDesignActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class,
    // naming the target field in the message, so a layout change shows up at bind time rather than
    // as a later null.
    target.mStoryBoard = Utils.findRequiredViewAsType(source, R.id.storyBoard, "field 'mStoryBoard'", StoryBoard.class);
    target.mRecyclerViewFont = Utils.findRequiredViewAsType(source, R.id.rvFonts, "field 'mRecyclerViewFont'", RecyclerView.class);
    target.mTextFormatView = Utils.findRequiredViewAsType(source, R.id.textFormatView, "field 'mTextFormatView'", TextFormatView.class);
    target.mLayerListView = Utils.findRequiredViewAsType(source, R.id.layerListView, "field 'mLayerListView'", LayerListView.class);
    target.layout_image_edit = Utils.findRequiredViewAsType(source, R.id.layout_image_edit, "field 'layout_image_edit'", ConstraintLayout.class);
    target.layout_text_format = Utils.findRequiredViewAsType(source, R.id.layout_textFormat, "field 'layout_text_format'", ConstraintLayout.class);
    target.layout_control = Utils.findRequiredViewAsType(source, R.id.layout_control, "field 'layout_control'", ConstraintLayout.class);
    target.layout_bottom = Utils.findRequiredViewAsType(source, R.id.bottom_panel, "field 'layout_bottom'", ConstraintLayout.class);
    target.mControlView = Utils.findRequiredViewAsType(source, R.id.controlView, "field 'mControlView'", ControlView.class);
    // One local is reused for each clickable view, and each view is also copied into its own field
    // so unbind can reach it.
    View view;
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'onBackClick'");
    imgBack = view;
    // The debouncing listener drops rapid repeat taps after the first, so a double tap does not
    // run onBackClick twice; the other seven listeners behave the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSave, "method 'onUploadClick'");
    btnSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUploadClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSaveAs, "method 'onSaveAsClick'");
    btnSaveAs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveAsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTest, "method 'onTestClick'");
    btnTest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTestClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgBackground, "method 'onBackgroundClick'");
    imgBackground = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackgroundClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgAddDynamic, "method 'onAddDynamicClick'");
    imgAddDynamic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddDynamicClick();
      }
    });
    // The activity method really is spelled ontAddStaticClick; renaming it in the activity must be
    // mirrored in the call below, while the description string only feeds the error message.
    view = Utils.findRequiredView(source, R.id.imgAddStatic, "method 'ontAddStaticClick'");
    imgAddStatic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ontAddStaticClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgAddText, "method 'onAddTextClick'");
    imgAddText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddTextClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the target into a local before clearing the field so the activity's fields below can
    // still be reached.
    StoryDesignActivity target = this.target;
    // A second unbind reaches this throw because the first one set the field to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStoryBoard = null;
    target.mRecyclerViewFont = null;
    target.mTextFormatView = null;
    target.mLayerListView = null;
    target.layout_image_edit = null;
    target.layout_text_format = null;
    target.layout_control = null;
    target.layout_bottom = null;
    target.mControlView = null;

    // Listeners are detached before the references are dropped; each anonymous listener captures
    // the activity, so a view left holding one would keep the activity reachable.
    imgBack.setOnClickListener(null);
    imgBack = null;
    btnSave.setOnClickListener(null);
    btnSave = null;
    btnSaveAs.setOnClickListener(null);
    btnSaveAs = null;
    btnTest.setOnClickListener(null);
    btnTest = null;
    imgBackground.setOnClickListener(null);
    imgBackground = null;
    imgAddDynamic.setOnClickListener(null);
    imgAddDynamic = null;
    imgAddStatic.setOnClickListener(null);
    imgAddStatic = null;
    imgAddText.setOnClickListener(null);
    imgAddText = null;
  }
}
