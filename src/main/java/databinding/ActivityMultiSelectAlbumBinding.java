/*
 * Binds the views of activity_multi_select_album, a LinearLayout root that holds the top bar with
 * back button, album name, count and done button, and the photo grid. bind looks up each view by
 * id and fails if any is absent, and inflate inflates the layout and then calls bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.storymaker.R;

/** Binding of activity_multi_select_album: the top bar and the photo grid; every view is required. */
public final class ActivityMultiSelectAlbumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView tvAlbumName;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView btnDone;

  @NonNull
  public final RecyclerView rvPhotos;

  private ActivityMultiSelectAlbumBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout topBar,
      @NonNull ImageView btnBack, @NonNull TextView tvAlbumName, @NonNull TextView tvCount,
      @NonNull TextView btnDone, @NonNull RecyclerView rvPhotos) {
    this.rootView = rootView;
    this.topBar = topBar;
    this.btnBack = btnBack;
    this.tvAlbumName = tvAlbumName;
    this.tvCount = tvCount;
    this.btnDone = btnDone;
    this.rvPhotos = rvPhotos;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMultiSelectAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container; attach it to a
    // parent yourself.
    return bind(inflater.inflate(R.layout.activity_multi_select_album, null, false));
  }

  @NonNull
  public static ActivityMultiSelectAlbumBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so on a break id names the view that was not found.
    missingId: {
      id = R.id.top_bar;
      RelativeLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) break missingId;
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) break missingId;
      id = R.id.tv_album_name;
      TextView tvAlbumName = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumName == null) break missingId;
      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) break missingId;
      id = R.id.btn_done;
      TextView btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) break missingId;
      id = R.id.rv_photos;
      RecyclerView rvPhotos = ViewBindings.findChildViewById(rootView, id);
      if (rvPhotos == null) break missingId;
      // The cast assumes the root is a LinearLayout and throws ClassCastException otherwise.
      return new ActivityMultiSelectAlbumBinding((LinearLayout) rootView, topBar, btnBack, tvAlbumName,
          tvCount, btnDone, rvPhotos);
    }
    // Turns the numeric id into its resource name so the exception message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
