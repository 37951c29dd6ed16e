/*
 * Binds the layout_use_control_animated layout, which holds four required controls and two
 * optional music-name views. The root is a plain View and also serves as layoutControl. bind fails
 * on a missing required id but leaves btnMusicName and tvMusicName null when they are absent.
 * Callers must therefore null-check those two fields before use.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.solvenor.storymaker.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutUseControlAnimatedBinding implements ViewBinding {
  @NonNull
  private final View root;

  @NonNull
  public final View btnAddText;

  @NonNull
  public final View btnMusic;

  @Nullable
  public final LinearLayout btnMusicName;

  @NonNull
  public final View btnStyle;

  @NonNull
  public final View btnTime;

  @NonNull
  public final View layoutControl;

  @Nullable
  public final AppCompatTextView tvMusicName;

  private LayoutUseControlAnimatedBinding(@NonNull View rootView, @NonNull View btnAddText,
      @NonNull View btnMusic, @Nullable LinearLayout btnMusicName, @NonNull View btnStyle,
      @NonNull View btnTime, @NonNull View layoutControl, @Nullable AppCompatTextView tvMusicName) {
    this.root = rootView;
    this.btnAddText = btnAddText;
    this.btnMusic = btnMusic;
    this.btnMusicName = btnMusicName;
    this.btnStyle = btnStyle;
    this.btnTime = btnTime;
    this.layoutControl = layoutControl;
    this.tvMusicName = tvMusicName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static LayoutUseControlAnimatedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUseControlAnimatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for its layout params; attaching by hand needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_use_control_animated, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUseControlAnimatedBinding bind(@NonNull View rootView) {
    // The first missing required view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.btn_add_text;
      View btnAddText = ViewBindings.findChildViewById(rootView, id);
      if (btnAddText == null) {
        break missingId;
      }

      id = R.id.btn_music;
      View btnMusic = ViewBindings.findChildViewById(rootView, id);
      if (btnMusic == null) {
        break missingId;
      }

      // Looked up without setting id or breaking, so a missing btn_music_name yields a null field
      // instead of an exception. If a later required view is missing, id still names that later
      // view, not this one.
      LinearLayout btnMusicName = ViewBindings.findChildViewById(rootView, R.id.btn_music_name);

      id = R.id.btn_style;
      View btnStyle = ViewBindings.findChildViewById(rootView, id);
      if (btnStyle == null) {
        break missingId;
      }

      id = R.id.btn_time;
      View btnTime = ViewBindings.findChildViewById(rootView, id);
      if (btnTime == null) {
        break missingId;
      }

      // Uses the same optional lookup as btnMusicName, so tvMusicName may be null in the finished
      // binding.
      AppCompatTextView tvMusicName = ViewBindings.findChildViewById(rootView, R.id.tv_music_name);

      // rootView is passed twice, as root and as layoutControl, so both fields hold the same View.
      // The (View) cast cannot fail.
      return new LayoutUseControlAnimatedBinding((View) rootView, btnAddText, btnMusic,
          btnMusicName, btnStyle, btnTime, rootView, tvMusicName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
