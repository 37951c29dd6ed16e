/*
 * Binds the three views of a group tile to the fields of MusicLibraryGroupAdapter.ViewHolder by
 * id, and clears them again on unbind. findRequiredViewAsType throws if an id is missing or its
 * view has the wrong type.
 */
package com.solvenor.storymaker.animatedstory.music.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvenor.storymaker.R;

public class MusicLibraryGroupAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MusicLibraryGroupAdapter.ViewHolder holder;

  @UiThread
  public MusicLibraryGroupAdapter$ViewHolder_ViewBinding(MusicLibraryGroupAdapter.ViewHolder target,
      View source) {
    this.holder = target;

    target.ivContent = Utils.findRequiredViewAsType(source, R.id.iv_content, "field 'ivContent'", ImageView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicLibraryGroupAdapter.ViewHolder holder = this.holder;
    // unbind works only once. A second call throws because the first call set holder to null.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.ivContent = null;
    holder.ivSelect = null;
    holder.tvTitle = null;
  }
}
