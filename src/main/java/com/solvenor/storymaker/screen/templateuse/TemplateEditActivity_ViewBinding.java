/*
 * Butter Knife binder that fills four view fields of a TemplateEditActivity by looking up ids
 * under a root view, then nulls them again in unbind. The one-argument constructor uses the
 * window's decor view as the root, so it needs the content view already set. Because unbind nulls
 * target, calling it a second time throws IllegalStateException.
 */
package com.solvenor.storymaker.screen.templateuse;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.wiget.pickfirebasesticker.PickFirebaseStickerView;
import com.solvenor.storyview.widget.StoryBoard;
import com.solvenor.storyview.widget.TextFormatView;

public class TemplateEditActivity_ViewBinding implements Unbinder {
    private TemplateEditActivity target;

    @UiThread
    public TemplateEditActivity_ViewBinding(TemplateEditActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TemplateEditActivity_ViewBinding(TemplateEditActivity target, View source) {
        this.target = target;

        // Each lookup fails if the id is missing or the view has another type; the quoted string
        // names the field in that error.
        target.mStoryBoard = Utils.findRequiredViewAsType(source, R.id.storyBoard, "field 'mStoryBoard'", StoryBoard.class);
        target.bottom_panel = Utils.findRequiredViewAsType(source, R.id.bottom_panel, "field 'bottom_panel'", ConstraintLayout.class);
        target.mTextFormatView = Utils.findRequiredViewAsType(source, R.id.textFormatView, "field 'mTextFormatView'", TextFormatView.class);
        target.pickFirebaseStickerView = Utils.findRequiredViewAsType(source, R.id.pickFirebaseStickerView, "field 'pickFirebaseStickerView'", PickFirebaseStickerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets this.target be cleared first while the fields are still reachable.
        TemplateEditActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStoryBoard = null;
        target.bottom_panel = null;
        target.mTextFormatView = null;
        target.pickFirebaseStickerView = null;
    }
}
