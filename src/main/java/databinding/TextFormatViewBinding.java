/*
 * Gives typed access to the views of the text_format_view layout, so callers use fields instead of
 * id lookups. Both inflate overloads create the layout and pass its root to bind. bind looks up
 * each child id in a fixed order under that root. It calls the private constructor only when every
 * lookup succeeds, so a binding is never half built. A missing id stops the lookups and ends in a
 * NullPointerException naming that id, and getRoot returns the LinearLayout root the fields were
 * found under.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.slider.Slider;
import com.solvenor.storymaker.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding of text_format_view: the tool and alignment buttons, and one panel per tool (font list,
 * size, spacing, colors, shadow, outline); every view is required.
 */
public final class TextFormatViewBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to LinearLayout there and returned by getRoot; a root of any
   * other class fails at that cast with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from R.id.rv_font, the first id bind looks up, so it is the id reported when it and
   * later views are all missing.
   */
  @NonNull
  public final RecyclerView rvFont;

  /**
   * btnFont through btnOutline are six ImageViews bound from btn_font, btn_size, btn_spacing,
   * btn_color, btn_shadow and btn_outline, looked up in that order right after rv_font.
   */
  @NonNull
  public final ImageView btnFont;

  @NonNull
  public final ImageView btnSize;

  @NonNull
  public final ImageView btnSpacing;

  @NonNull
  public final ImageView btnColor;

  @NonNull
  public final ImageView btnShadow;

  @NonNull
  public final ImageView btnOutline;

  /**
   * The four alignment ImageViews, left, center, right and justify, are bound from the btn_align_*
   * ids in that order, after the six tool buttons.
   */
  @NonNull
  public final ImageView btnAlignLeft;

  @NonNull
  public final ImageView btnAlignCenter;

  @NonNull
  public final ImageView btnAlignRight;

  @NonNull
  public final ImageView btnAlignJustify;

  /**
   * Bound from R.id.layout_size; the Slider and TextView after it come from slider_size and
   * tv_size, which bind finds anywhere under the root, not only inside this layout.
   */
  @NonNull
  public final LinearLayout layoutSize;

  @NonNull
  public final Slider sliderSize;

  @NonNull
  public final TextView tvSize;

  /**
   * Bound from R.id.layout_spacing and followed by two Slider and TextView pairs, letter spacing
   * first and line spacing second, each found under the root like every other field.
   */
  @NonNull
  public final LinearLayout layoutSpacing;

  @NonNull
  public final Slider sliderLetterSpacing;

  @NonNull
  public final TextView tvLetterSpacing;

  @NonNull
  public final Slider sliderLineSpacing;

  @NonNull
  public final TextView tvLineSpacing;

  /**
   * Bound from R.id.layout_color; the two RecyclerViews after it come from rv_text_color and
   * rv_background_color.
   */
  @NonNull
  public final LinearLayout layoutColor;

  @NonNull
  public final RecyclerView rvTextColor;

  @NonNull
  public final RecyclerView rvBackgroundColor;

  /**
   * Bound from R.id.layout_shadow; after it come one RecyclerView (rv_shadow_color) and three
   * Slider and TextView pairs: shadow, shadow_x and shadow_y.
   */
  @NonNull
  public final LinearLayout layoutShadow;

  @NonNull
  public final RecyclerView rvShadowColor;

  @NonNull
  public final Slider sliderShadow;

  @NonNull
  public final TextView tvShadow;

  @NonNull
  public final Slider sliderShadowX;

  @NonNull
  public final TextView tvShadowX;

  @NonNull
  public final Slider sliderShadowY;

  @NonNull
  public final TextView tvShadowY;

  /**
   * Bound from R.id.layout_outline and followed by rv_outline_color, slider_outline and
   * tv_outline, the last three ids bind checks.
   */
  @NonNull
  public final LinearLayout layoutOutline;

  @NonNull
  public final RecyclerView rvOutlineColor;

  @NonNull
  public final Slider sliderOutline;

  @NonNull
  public final TextView tvOutline;

  private TextFormatViewBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvFont, @NonNull ImageView btnFont, @NonNull ImageView btnSize, @NonNull ImageView btnSpacing, @NonNull ImageView btnColor, @NonNull ImageView btnShadow, @NonNull ImageView btnOutline, @NonNull ImageView btnAlignLeft, @NonNull ImageView btnAlignCenter, @NonNull ImageView btnAlignRight, @NonNull ImageView btnAlignJustify, @NonNull LinearLayout layoutSize, @NonNull Slider sliderSize, @NonNull TextView tvSize, @NonNull LinearLayout layoutSpacing, @NonNull Slider sliderLetterSpacing, @NonNull TextView tvLetterSpacing, @NonNull Slider sliderLineSpacing, @NonNull TextView tvLineSpacing, @NonNull LinearLayout layoutColor, @NonNull RecyclerView rvTextColor, @NonNull RecyclerView rvBackgroundColor, @NonNull LinearLayout layoutShadow, @NonNull RecyclerView rvShadowColor, @NonNull Slider sliderShadow, @NonNull TextView tvShadow, @NonNull Slider sliderShadowX, @NonNull TextView tvShadowX, @NonNull Slider sliderShadowY, @NonNull TextView tvShadowY, @NonNull LinearLayout layoutOutline, @NonNull RecyclerView rvOutlineColor, @NonNull Slider sliderOutline, @NonNull TextView tvOutline) {
    this.rootView = rootView;
    this.rvFont = rvFont;
    this.btnFont = btnFont;
    this.btnSize = btnSize;
    this.btnSpacing = btnSpacing;
    this.btnColor = btnColor;
    this.btnShadow = btnShadow;
    this.btnOutline = btnOutline;
    this.btnAlignLeft = btnAlignLeft;
    this.btnAlignCenter = btnAlignCenter;
    this.btnAlignRight = btnAlignRight;
    this.btnAlignJustify = btnAlignJustify;
    this.layoutSize = layoutSize;
    this.sliderSize = sliderSize;
    this.tvSize = tvSize;
    this.layoutSpacing = layoutSpacing;
    this.sliderLetterSpacing = sliderLetterSpacing;
    this.tvLetterSpacing = tvLetterSpacing;
    this.sliderLineSpacing = sliderLineSpacing;
    this.tvLineSpacing = tvLineSpacing;
    this.layoutColor = layoutColor;
    this.rvTextColor = rvTextColor;
    this.rvBackgroundColor = rvBackgroundColor;
    this.layoutShadow = layoutShadow;
    this.rvShadowColor = rvShadowColor;
    this.sliderShadow = sliderShadow;
    this.tvShadow = tvShadow;
    this.sliderShadowX = sliderShadowX;
    this.tvShadowX = tvShadowX;
    this.sliderShadowY = sliderShadowY;
    this.tvShadowY = tvShadowY;
    this.layoutOutline = layoutOutline;
    this.rvOutlineColor = rvOutlineColor;
    this.sliderOutline = sliderOutline;
    this.tvOutline = tvOutline;
  }

  /**
   * Narrows ViewBinding.getRoot to LinearLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout_width and layout_height on the root tag produce no
   * LayoutParams; the view gets its params only when later added to a container.
   */
  @NonNull
  public static TextFormatViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true, since the view is then added to it by
   * hand.
   */
  @NonNull
  public static TextFormatViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies LayoutParams and inflate
    // returns the new root instead of the parent; passing true would hand bind the parent.
    View root = inflater.inflate(R.layout.text_format_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind gets the freshly inflated root, so its lookups search only this new tree.
    return bind(root);
  }

  /**
   * Also usable on a tree already inflated elsewhere, as long as its root is a LinearLayout
   * holding all 34 ids.
   */
  @NonNull
  public static TextFormatViewBinding bind(@NonNull View rootView) {
    // The first missing required view breaks out with its id for the error below.
    int id;
    // The labelled block gives every lookup one shared exit to the error path; leaving it other
    // than by break is impossible, because its last statement returns.
    missingId: {
      // id is set before each lookup so that after a break it still names the view just missed;
      // for example, if only btn_size is absent, id holds R.id.btn_size when control reaches the
      // throw.
      id = R.id.rv_font;
      // findChildViewById searches all descendants of rootView and returns null when none has the
      // id; a view of another class would instead fail at this assignment with ClassCastException.
      RecyclerView rvFont = ViewBindings.findChildViewById(rootView, id);
      if (rvFont == null) {
        break missingId;
      }

      id = R.id.btn_font;
      ImageView btnFont = ViewBindings.findChildViewById(rootView, id);
      if (btnFont == null) {
        break missingId;
      }

      id = R.id.btn_size;
      ImageView btnSize = ViewBindings.findChildViewById(rootView, id);
      if (btnSize == null) {
        break missingId;
      }

      id = R.id.btn_spacing;
      ImageView btnSpacing = ViewBindings.findChildViewById(rootView, id);
      if (btnSpacing == null) {
        break missingId;
      }

      id = R.id.btn_color;
      ImageView btnColor = ViewBindings.findChildViewById(rootView, id);
      if (btnColor == null) {
        break missingId;
      }

      id = R.id.btn_shadow;
      ImageView btnShadow = ViewBindings.findChildViewById(rootView, id);
      if (btnShadow == null) {
        break missingId;
      }

      id = R.id.btn_outline;
      ImageView btnOutline = ViewBindings.findChildViewById(rootView, id);
      if (btnOutline == null) {
        break missingId;
      }

      id = R.id.btn_align_left;
      ImageView btnAlignLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnAlignLeft == null) {
        break missingId;
      }

      id = R.id.btn_align_center;
      ImageView btnAlignCenter = ViewBindings.findChildViewById(rootView, id);
      if (btnAlignCenter == null) {
        break missingId;
      }

      id = R.id.btn_align_right;
      ImageView btnAlignRight = ViewBindings.findChildViewById(rootView, id);
      if (btnAlignRight == null) {
        break missingId;
      }

      id = R.id.btn_align_justify;
      ImageView btnAlignJustify = ViewBindings.findChildViewById(rootView, id);
      if (btnAlignJustify == null) {
        break missingId;
      }

      id = R.id.layout_size;
      LinearLayout layoutSize = ViewBindings.findChildViewById(rootView, id);
      if (layoutSize == null) {
        break missingId;
      }

      id = R.id.slider_size;
      Slider sliderSize = ViewBindings.findChildViewById(rootView, id);
      if (sliderSize == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      id = R.id.layout_spacing;
      LinearLayout layoutSpacing = ViewBindings.findChildViewById(rootView, id);
      if (layoutSpacing == null) {
        break missingId;
      }

      id = R.id.slider_letter_spacing;
      Slider sliderLetterSpacing = ViewBindings.findChildViewById(rootView, id);
      if (sliderLetterSpacing == null) {
        break missingId;
      }

      id = R.id.tv_letter_spacing;
      TextView tvLetterSpacing = ViewBindings.findChildViewById(rootView, id);
      if (tvLetterSpacing == null) {
        break missingId;
      }

      id = R.id.slider_line_spacing;
      Slider sliderLineSpacing = ViewBindings.findChildViewById(rootView, id);
      if (sliderLineSpacing == null) {
        break missingId;
      }

      id = R.id.tv_line_spacing;
      TextView tvLineSpacing = ViewBindings.findChildViewById(rootView, id);
      if (tvLineSpacing == null) {
        break missingId;
      }

      id = R.id.layout_color;
      LinearLayout layoutColor = ViewBindings.findChildViewById(rootView, id);
      if (layoutColor == null) {
        break missingId;
      }

      id = R.id.rv_text_color;
      RecyclerView rvTextColor = ViewBindings.findChildViewById(rootView, id);
      if (rvTextColor == null) {
        break missingId;
      }

      id = R.id.rv_background_color;
      RecyclerView rvBackgroundColor = ViewBindings.findChildViewById(rootView, id);
      if (rvBackgroundColor == null) {
        break missingId;
      }

      id = R.id.layout_shadow;
      LinearLayout layoutShadow = ViewBindings.findChildViewById(rootView, id);
      if (layoutShadow == null) {
        break missingId;
      }

      id = R.id.rv_shadow_color;
      RecyclerView rvShadowColor = ViewBindings.findChildViewById(rootView, id);
      if (rvShadowColor == null) {
        break missingId;
      }

      id = R.id.slider_shadow;
      Slider sliderShadow = ViewBindings.findChildViewById(rootView, id);
      if (sliderShadow == null) {
        break missingId;
      }

      id = R.id.tv_shadow;
      TextView tvShadow = ViewBindings.findChildViewById(rootView, id);
      if (tvShadow == null) {
        break missingId;
      }

      id = R.id.slider_shadow_x;
      Slider sliderShadowX = ViewBindings.findChildViewById(rootView, id);
      if (sliderShadowX == null) {
        break missingId;
      }

      id = R.id.tv_shadow_x;
      TextView tvShadowX = ViewBindings.findChildViewById(rootView, id);
      if (tvShadowX == null) {
        break missingId;
      }

      id = R.id.slider_shadow_y;
      Slider sliderShadowY = ViewBindings.findChildViewById(rootView, id);
      if (sliderShadowY == null) {
        break missingId;
      }

      id = R.id.tv_shadow_y;
      TextView tvShadowY = ViewBindings.findChildViewById(rootView, id);
      if (tvShadowY == null) {
        break missingId;
      }

      id = R.id.layout_outline;
      LinearLayout layoutOutline = ViewBindings.findChildViewById(rootView, id);
      if (layoutOutline == null) {
        break missingId;
      }

      id = R.id.rv_outline_color;
      RecyclerView rvOutlineColor = ViewBindings.findChildViewById(rootView, id);
      if (rvOutlineColor == null) {
        break missingId;
      }

      id = R.id.slider_outline;
      Slider sliderOutline = ViewBindings.findChildViewById(rootView, id);
      if (sliderOutline == null) {
        break missingId;
      }

      // Last of the 34 lookups; reaching the return below means every child view was found.
      id = R.id.tv_outline;
      TextView tvOutline = ViewBindings.findChildViewById(rootView, id);
      if (tvOutline == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which is also the lookup order, with
      // rootView cast to LinearLayout first.
      return new TextFormatViewBinding((LinearLayout) rootView, rvFont, btnFont, btnSize, btnSpacing, btnColor, btnShadow, btnOutline, btnAlignLeft, btnAlignCenter, btnAlignRight, btnAlignJustify, layoutSize, sliderSize, tvSize, layoutSpacing, sliderLetterSpacing, tvLetterSpacing, sliderLineSpacing, tvLineSpacing, layoutColor, rvTextColor, rvBackgroundColor, layoutShadow, rvShadowColor, sliderShadow, tvShadow, sliderShadowX, tvShadowX, sliderShadowY, tvShadowY, layoutOutline, rvOutlineColor, sliderOutline, tvOutline);
    }
    // Reached only after a break, so id always holds an id that was not found; getResourceName
    // turns it into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers of bind and inflate need no try block, and a layout
    // lacking a view fails on its first bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
