/*
 * Wires MyDesignActivity's view fields and four click handlers to the views of its layout. The
 * one-argument constructor searches from the window's decor view. The two-argument constructor
 * looks up each required view by id and casts it to the field's type. For the back, select-all,
 * remove and share icons it also keeps the view and installs a debouncing listener that calls the
 * matching activity method. unbind reverses all of this: it nulls every field, removes the four
 * listeners, and throws if called again.
 */
package com.solvenor.storymaker.mydesign;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvenor.storymaker.R;

public class MyDesignActivity_ViewBinding implements Unbinder {
  private MyDesignActivity target;

  /**
   * These four views are kept only so that unbind can detach their click listeners.
   */
  private View backView;

  private View selectAllView;

  private View removeView;

  private View shareView;

  @UiThread
  public MyDesignActivity_ViewBinding(MyDesignActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyDesignActivity_ViewBinding(final MyDesignActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.layout_message = Utils.findRequiredViewAsType(source, R.id.layout_empty_message, "field 'layout_message'", ConstraintLayout.class);
    target.lnAction = Utils.findRequiredViewAsType(source, R.id.ln_action, "field 'lnAction'", LinearLayout.class);
    View view;
    // findRequiredView and castView are used separately here because the same view serves as both
    // the field and the host of the click listener.
    view = Utils.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'onBackClick'");
    target.imgBack = Utils.castView(view, R.id.imgBack, "field 'imgBack'", ImageView.class);
    backView = view;
    // ButterKnife's debouncing listener is meant to suppress rapid repeated clicks, so a double
    // tap does not run onBackClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.layout_toolbar = Utils.findRequiredViewAsType(source, R.id.layout_toolbar, "field 'layout_toolbar'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.imgSelect, "field 'imgSelect' and method 'onSelectAllClick'");
    target.imgSelect = Utils.castView(view, R.id.imgSelect, "field 'imgSelect'", ImageView.class);
    selectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectAllClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgRemove, "field 'imgRemove' and method 'onRemoveClick'");
    target.imgRemove = Utils.castView(view, R.id.imgRemove, "field 'imgRemove'", ImageView.class);
    removeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgShare, "field 'imgShare' and method 'onShareClick'");
    target.imgShare = Utils.castView(view, R.id.imgShare, "field 'imgShare'", ImageView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDesignActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the exception above.
    this.target = null;

    target.mRecyclerView = null;
    target.mProgressBar = null;
    target.layout_message = null;
    target.lnAction = null;
    target.imgBack = null;
    target.tvTitle = null;
    target.layout_toolbar = null;
    target.imgSelect = null;
    target.imgRemove = null;
    target.imgShare = null;

    // Removing the listeners drops their references to the activity, which they captured as
    // target.
    backView.setOnClickListener(null);
    backView = null;
    selectAllView.setOnClickListener(null);
    selectAllView = null;
    removeView.setOnClickListener(null);
    removeView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
