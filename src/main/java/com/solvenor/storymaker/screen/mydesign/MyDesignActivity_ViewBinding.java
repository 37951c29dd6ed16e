/*
 * Connects the views of a MyDesignActivity layout to its fields and routes taps on four toolbar
 * icons to its handler methods, then undoes that on unbind. The one-argument constructor passes
 * the window decor view as the lookup root. The two-argument constructor does every lookup and
 * attaches a debouncing click listener to each icon. It keeps each clicked view in a private field
 * so unbind can later detach that listener. unbind works once per binding: it nulls the activity's
 * view fields and clears the four listeners, and a second call throws.
 */
package com.solvenor.storymaker.screen.mydesign;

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
    /**
     * Activity whose fields are filled in; unbind sets this to null, which is how a repeated
     * unbind is detected.
     */
    private MyDesignActivity target;

    /**
     * The four saved views below let unbind remove their click listeners after the activity's own
     * fields are already null.
     */
    private View imgBackView;

    private View imgSelectView;

    private View imgRemoveView;

    private View imgShareView;

    @UiThread
    public MyDesignActivity_ViewBinding(MyDesignActivity target) {
        // Every required id must be found somewhere under the window's decor view, so the
        // activity's content has to be in place before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyDesignActivity_ViewBinding(final MyDesignActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup is required: a missing id or a view of the wrong type makes ButterKnife
        // throw, and the quoted text names the field in that error.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        target.layout_message = Utils.findRequiredViewAsType(source, R.id.layout_empty_message, "field 'layout_message'", ConstraintLayout.class);
        target.lnAction = Utils.findRequiredViewAsType(source, R.id.ln_action, "field 'lnAction'", LinearLayout.class);
        // Clickable views are first found as a plain View, so the same object receives both the
        // listener and the typed field.
        view = Utils.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'onBackClick'");
        target.imgBack = Utils.castView(view, R.id.imgBack, "field 'imgBack'", ImageView.class);
        imgBackView = view;
        // DebouncingOnClickListener drops taps that come in quick succession, so a fast double tap
        // on the back icon reaches onBackClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.layout_toolbar = Utils.findRequiredViewAsType(source, R.id.layout_toolbar, "field 'layout_toolbar'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.imgSelect, "field 'imgSelect' and method 'onSelectAllClick'");
        target.imgSelect = Utils.castView(view, R.id.imgSelect, "field 'imgSelect'", ImageView.class);
        imgSelectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSelectAllClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.imgRemove, "field 'imgRemove' and method 'onRemoveClick'");
        target.imgRemove = Utils.castView(view, R.id.imgRemove, "field 'imgRemove'", ImageView.class);
        imgRemoveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRemoveClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.imgShare, "field 'imgShare' and method 'onShareClick'");
        target.imgShare = Utils.castView(view, R.id.imgShare, "field 'imgShare'", ImageView.class);
        imgShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShareClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyDesignActivity target = this.target;
        // Guard against a double unbind: target is nulled just below, so a second call ends here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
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

        // Listeners are removed through the saved views rather than the activity's fields, because
        // those were set to null above.
        imgBackView.setOnClickListener(null);
        imgBackView = null;
        imgSelectView.setOnClickListener(null);
        imgSelectView = null;
        imgRemoveView.setOnClickListener(null);
        imgRemoveView = null;
        imgShareView.setOnClickListener(null);
        imgShareView = null;
    }
}
