/*
 * Shows story items in a RecyclerView as small cells and keeps at most one cell highlighted.
 * setItems replaces the list and clears the highlight. A tap goes from the view holder to
 * selectItem, which reports the item to the listener and, unless the item is an ImageItem, moves
 * the highlight by refreshing the old and new rows. setSelectedColor lets outside code move the
 * highlight to a matching color or none entry without calling the listener.
 */
package com.solvenor.storyview.adapter;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.solvenor.storymaker.R;
import com.solvenor.storyview.model.ColorItem;
import com.solvenor.storyview.model.ImageItem;
import com.solvenor.storyview.model.NoneItem;
import com.solvenor.storyview.model.StoryItem;

import java.util.ArrayList;
import java.util.List;

public class StoryItemAdapter extends RecyclerView.Adapter<StoryItemAdapter.ItemViewHolder> {

  /**
   * The list is kept by reference, and getItems returns that same list, so in-place edits reach
   * the adapter without any notify call.
   */
  private List<StoryItem> items = new ArrayList<>();
  /**
   * Holds NO_POSITION (-1) while nothing is highlighted.
   */
  private int selectedPosition = RecyclerView.NO_POSITION;
  private OnItemClickListener clickListener;

  public interface OnItemClickListener {
    void onItemClick(StoryItem item);
  }

  public void setItems(List<StoryItem> newItems) {
    // A null argument becomes an empty list, so counting and lookups never meet null.
    this.items = newItems != null ? newItems : new ArrayList<>();
    // An old index could point at a different item, or past the end of the new list.
    this.selectedPosition = RecyclerView.NO_POSITION;
    notifyDataSetChanged();
  }

  public List<StoryItem> getItems() {
    return items;
  }

  public void setOnItemClickListener(OnItemClickListener listener) {
    this.clickListener = listener;
  }

  @NonNull
  @Override
  public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pf_item_story, parent, false);
    return new ItemViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
    // No row matches while selectedPosition is NO_POSITION, so no cell is highlighted.
    boolean isSelected = position == selectedPosition;
    holder.bind(items.get(position), isSelected);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public class ItemViewHolder extends RecyclerView.ViewHolder {
    private final View container;
    private final ImageView imageView;

    public ItemViewHolder(@NonNull View itemView) {
      super(itemView);
      container = itemView.findViewById(R.id.item_container);
      imageView = itemView.findViewById(R.id.pfItemImage);
      // The listener is attached once per holder, so the position is read at click time because
      // holders are rebound to other rows.
      itemView.setOnClickListener(this::onItemClick);
    }

    private void onItemClick(View view) {
      int pos = getBindingAdapterPosition();
      // The binding position is NO_POSITION while the holder is being removed or updates are
      // pending, so such taps are dropped.
      if (pos != RecyclerView.NO_POSITION) {
        selectItem(pos);
      }
    }

    void bind(StoryItem item, boolean selected) {
      // Reset previous state
      imageView.setBackgroundResource(0);
      // Recycled holders may still carry a tinted background or ring from an earlier ColorItem, so
      // both are cleared first.
      imageView.setImageDrawable(null);

      // Items of any other type, such as TextItem, get an empty cell that shows only the selection
      // background.
      if (item instanceof ImageItem) {
        imageView.setImageResource(R.drawable.asp_ic_gallery_add);
      } else if (item instanceof NoneItem) {
        imageView.setImageResource(R.drawable.asp_ic_none_white);
      } else if (item instanceof ColorItem) {
        ColorItem colorItem = (ColorItem) item;
        Drawable background = ContextCompat.getDrawable(itemView.getContext(), R.drawable.asp_shape_color_item);
        if (background != null) {
          // mutate keeps the filter from tinting other drawables loaded from the same resource.
          Drawable tintedBackground = background.mutate();
          // SRC_ATOP paints the color only over the shape's own pixels, so its outline is kept.
          tintedBackground.setColorFilter(
              new PorterDuffColorFilter(colorItem.getColor(), PorterDuff.Mode.SRC_ATOP)
          );
          imageView.setBackground(tintedBackground);
        }
        // A grey ring sets the white swatch apart from the white panel.
        if (colorItem.getColor() == Color.WHITE) {
          imageView.setImageResource(R.drawable.asp_shape_color_ring);
        }
      }

      // Set selection state
      container.setBackgroundResource(selected ? R.drawable.asp_shape_container : 0);
    }
  }

  private void selectItem(int position) {
    // The listener hears every tap, ImageItem included, and the early return then leaves the
    // highlight where it was.
    StoryItem item = items.get(position);

    // Notify listener
    if (clickListener != null) {
      clickListener.onItemClick(item);
    }

    if (item instanceof ImageItem) {
      return;
    }

    // Handle selection state
    int oldPosition = selectedPosition;
    if (oldPosition != RecyclerView.NO_POSITION) {
      // Tapping the highlighted row again refreshes it twice, and it stays highlighted.
      notifyItemChanged(oldPosition);
    }

    selectedPosition = position;
    notifyItemChanged(selectedPosition);
  }

  public void setSelectedColor(int color) {
    // Find the position of the color item
    int newPosition = -1;
    // The first match wins: a ColorItem with the exact color, or a NoneItem when color is 0. With
    // no match, newPosition stays -1 and the highlight is cleared.
    for (int i = 0; i < items.size(); i++) {
      StoryItem item = items.get(i);
      if (item instanceof ColorItem && ((ColorItem) item).getColor() == color) {
        newPosition = i;
        break;
      } else if (item instanceof NoneItem && color == 0) {
        newPosition = i;
        break;
      }
    }

    if (selectedPosition != newPosition) {
      int oldPosition = selectedPosition;
      selectedPosition = newPosition;

      // Notify changes
      if (oldPosition != -1 && oldPosition < items.size()) {
        notifyItemChanged(oldPosition);
      }
      if (selectedPosition != -1 && selectedPosition < items.size()) {
        notifyItemChanged(selectedPosition);
      }
    }
  }
}
