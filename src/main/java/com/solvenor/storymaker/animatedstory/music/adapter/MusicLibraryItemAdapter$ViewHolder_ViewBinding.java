/*
 * Looks up the seven views of a sound row by id, assigns them to the fields of
 * MusicLibraryItemAdapter.ViewHolder, and sets all of them back to null in unbind.
 * findRequiredViewAsType throws when an id is missing or its view has the wrong type, and the
 * description string names the field in that error.
 */
package com.solvenor.storymaker.animatedstory.music.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvenor.storymaker.R;

public class MusicLibraryItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MusicLibraryItemAdapter.ViewHolder holder;

  @UiThread
  public MusicLibraryItemAdapter$ViewHolder_ViewBinding(MusicLibraryItemAdapter.ViewHolder target,
      View source) {
    this.holder = target;

    target.ivDownload = Utils.findRequiredViewAsType(source, R.id.iv_download, "field 'ivDownload'", ImageView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    // ivVip must be an AppCompatImageView, a narrower type than the other image fields.
    target.ivVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVip'", AppCompatImageView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The holder is copied to a local and the field is cleared before the views are released, so
    // unbind works once and a repeat call throws IllegalStateException.
    MusicLibraryItemAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    // Clearing these fields drops the holder's references to the row's views.
    holder.ivDownload = null;
    holder.ivIcon = null;
    holder.ivSelect = null;
    holder.ivVip = null;
    holder.tvDuration = null;
    holder.tvProgress = null;
    holder.tvTitle = null;
  }
}
