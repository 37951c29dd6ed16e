/*
 * Builds each grid cell in code as a centre-cropped image with a corner badge. On every bind it
 * reads the selection from the SelectionManager singleton rather than keeping its own. A tap calls
 * toggle; a false return means the photo was refused, and only onLimitReached fires. Otherwise the
 * whole grid is redrawn and onSelectionChanged fires.
 */
package com.solvenor.storymaker.animatedstory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solvenor.storymaker.animatedstory.bean.album.Photo;
import com.solvenor.storymaker.animatedstory.manager.SelectionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The album screen's photo grid: square thumbnails; a tap picks or unpicks a photo through
 * SelectionManager, and a picked photo shows its place in the selection.
 */
public class PhotoPickAdapter extends RecyclerView.Adapter<PhotoPickAdapter.ViewHolder> {

    public interface OnSelectionChangeListener {
        void onSelectionChanged();

        void onLimitReached();
    }

    private final Context context;
    private List<Photo> photos;
    private OnSelectionChangeListener listener;

    public PhotoPickAdapter(Context context, List<Photo> photos) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount never sees null.
        this.photos = photos == null ? new ArrayList<>() : photos;
    }

    public void setOnSelectionChangeListener(OnSelectionChangeListener listener) {
        this.listener = listener;
    }

    public void updatePhotos(List<Photo> photos) {
        this.photos = photos == null ? new ArrayList<>() : photos;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout cell = new FrameLayout(context);
        // Each cell's height is a quarter of the parent's width, so 1080 px gives 270 px cells.
        // Before the parent has been laid out its width is 0, and the height falls back to
        // WRAP_CONTENT.
        int side = parent.getWidth() > 0 ? parent.getWidth() / 4 : ViewGroup.LayoutParams.WRAP_CONTENT;
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side));
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setBackgroundColor(Color.DKGRAY);
        cell.addView(image, new FrameLayout.LayoutParams(-1, -1));
        TextView badge = new TextView(context);
        badge.setTextColor(Color.WHITE);
        badge.setBackgroundColor(Color.parseColor("#FF1E88E5"));
        badge.setGravity(Gravity.CENTER);
        // -2 is WRAP_CONTENT and pins the badge to the top end corner; the image above uses -1,
        // which is MATCH_PARENT.
        cell.addView(badge, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        return new ViewHolder(cell, image, badge);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Photo photo = photos.get(position);
        Glide.with(context).load(photo.uri).centerCrop().into(holder.image);
        int index = SelectionManager.getInstance().indexOf(photo);
        // The badge appears only for an index above 0, with a space on each side; any other value
        // hides it with GONE.
        holder.badge.setText(index > 0 ? " " + index + " " : "");
        holder.badge.setVisibility(index > 0 ? ViewGroup.VISIBLE : ViewGroup.GONE);
        holder.itemView.setOnClickListener(v -> {
            if (!SelectionManager.getInstance().toggle(photo)) {
                if (listener != null) listener.onLimitReached();
                return;
            }
            // The whole grid is redrawn so that every visible badge rereads SelectionManager after
            // the change, not just this cell's.
            notifyDataSetChanged();
            if (listener != null) listener.onSelectionChanged();
        });
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView badge;

        ViewHolder(FrameLayout cell, ImageView image, TextView badge) {
            super(cell);
            this.image = image;
            this.badge = badge;
        }
    }
}
