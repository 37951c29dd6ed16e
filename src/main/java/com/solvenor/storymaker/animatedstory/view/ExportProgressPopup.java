/*
 * Builds a progress popup from a layout and adds it, hidden, to a root RelativeLayout, centred at
 * the given width and height. Its progress value and visibility can then be changed.
 */
package com.solvenor.storymaker.animatedstory.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.solvenor.storymaker.R;

public class ExportProgressPopup {

    private RelativeLayout popupLayout;
    private final ProgressBar progressBar;
    private final Context context;

    public ExportProgressPopup(Context context, RelativeLayout mRootView, int w, int h) {
        this.context = context;
        popupLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.pop_export_progress, null, false);
        progressBar = (ProgressBar) popupLayout.findViewById(R.id.pb_export);
        popupLayout.setVisibility(View.INVISIBLE);
        mRootView.addView(popupLayout);
        // Inflating with a null root leaves no layout params. addView has just given the popup
        // RelativeLayout params, which is why this read and cast must come after it.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) popupLayout.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.width = w;
        layoutParams.height = h;
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void setPopupVisibility(int visibility) {
        popupLayout.setVisibility(visibility);
    }
}
