/*
 * Binds the selection mark of the "no music" row, id iv_nomusic_select, to
 * NoMusicViewHolder.ivSelect and clears it on unbind. The lookup fails at construction if that
 * view is missing or is not an ImageView.
 */
package com.solvenor.storymaker.animatedstory.music.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvenor.storymaker.R;

public class MusicLibraryItemAdapter$NoMusicViewHolder_ViewBinding implements Unbinder {
  private MusicLibraryItemAdapter.NoMusicViewHolder holder;

  @UiThread
  public MusicLibraryItemAdapter$NoMusicViewHolder_ViewBinding(
      MusicLibraryItemAdapter.NoMusicViewHolder target, View source) {
    this.holder = target;

    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_nomusic_select, "field 'ivSelect'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicLibraryItemAdapter.NoMusicViewHolder holder = this.holder;
    // A second unbind throws, since the first one already cleared holder.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.ivSelect = null;
  }
}
