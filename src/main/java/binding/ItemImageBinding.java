package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvenor.catcamera.R;

import o1.b_2;
import o1.c_2;

/**
 * View holder for R.Layout2.layout4, whose root must be a LinearLayout.
 */
public final class ItemImageBinding implements b_2 {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView nameText;

  private ItemImageBinding(@NonNull LinearLayout rootView, @NonNull ImageView thumbnail,
      @NonNull TextView nameText) {
    this.rootView = rootView;
    this.thumbnail = thumbnail;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.Layout2.layout4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // thumbnail is read from the nameText id and nameText from subtitleText. The views under
      // those ids must be an ImageView and a TextView, or the casts throw.
      id = R.Id.nameText;
      ImageView thumbnail = (ImageView) c_2.a(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.Id.subtitleText;
      TextView nameText = (TextView) c_2.a(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      return new ItemImageBinding((LinearLayout) rootView, thumbnail, nameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
