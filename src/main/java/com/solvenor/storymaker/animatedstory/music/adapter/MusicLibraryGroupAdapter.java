/*
 * Shows music groups as a horizontal strip of square thumbnail tiles and reports a tapped group to
 * a GroupClickListener. The selection lives in selectedGroup and is drawn as a visible check image
 * on the tile whose group equals it. setSelectedGroup rebinds every tile. Each bind sets the
 * tile's size and margins from its position, so the first and last tiles get the wider edge
 * margin.
 */
package com.solvenor.storymaker.animatedstory.music.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.adapter.CenterLayoutManager;
import com.solvenor.storymaker.animatedstory.bean.music.MusicGroup;
import com.solvenor.storymaker.animatedstory.util.ScreenUtils;

import java.util.List;

public class MusicLibraryGroupAdapter extends RecyclerView.Adapter<MusicLibraryGroupAdapter.ViewHolder> {

    /**
     * 间距大小设置 , 单位 px
     */
    private final int spacing = ScreenUtils.dpToPx(13.5f);
    /**
     * Tile width and height in px, applied in applyLayoutParams.
     */
    private final int itemSize = ScreenUtils.dpToPx(93.0f);
    /**
     * Outer margin before the first tile and after the last one.
     */
    private final int edgeMargin = ScreenUtils.dpToPx(15.0f);

    private final List<MusicGroup> groups;
    private MusicGroup selectedGroup;
    private final GroupClickListener listener;

    public MusicLibraryGroupAdapter(List<MusicGroup> groups, GroupClickListener listener) {
        this.groups = groups;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the layout id returned by getItemViewType, so it can be inflated directly.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        view.setOnClickListener(v -> onItemClicked(viewHolder, v));
        return viewHolder;
    }

    private void onItemClicked(ViewHolder holder, View v) {
        dispatchClick(holder);
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.item_music_group;
    }

    private void dispatchClick(ViewHolder viewHolder) {
        // getAdapterPosition is negative while a layout change is pending. Such clicks, and
        // out-of-range ones, are dropped.
        int position = viewHolder.getAdapterPosition();
        if (position < 0 || position >= groups.size()) {
            return;
        }
        MusicGroup group = groups.get(position);
        if (listener != null) {
            listener.onGroupClick(group);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        applyLayoutParams(holder, position);
        MusicGroup group = groups.get(position);
        holder.bind(group);
        // Comparison uses equals. A null selectedGroup shows no check mark on any tile.
        holder.updateSelection(group.equals(selectedGroup));
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    public LinearLayoutManager createLayoutManager(Context context) {
        return new CenterLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
    }


    public MusicGroup getSelectedGroup() {
        return selectedGroup;
    }

    public void setSelectedGroup(MusicGroup group) {
        this.selectedGroup = group;
        // A full rebind is needed because both the old and the new selected tile change.
        notifyDataSetChanged();
    }

    /**
     * Example with 3 groups: position 0 gets left 15dp and right 0, position 1 gets left 13.5dp
     * and right 0, and position 2 gets left 13.5dp and right 15dp. A single group gets 15dp on
     * both sides. The gap between tiles comes only from the later tile's left margin.
     */
    public void applyLayoutParams(RecyclerView.ViewHolder holder, int position) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        params.width = params.height = itemSize;
        if (position == 0) {
            params.leftMargin = edgeMargin;
        } else {
            params.leftMargin = spacing;
        }
        if (position == getItemCount() - 1) {
            params.rightMargin = edgeMargin;
        } else {
            params.rightMargin = 0;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_content)
        ImageView ivContent;
        @BindView(R.id.iv_select)
        ImageView ivSelect;
        @BindView(R.id.tv_title)
        TextView tvTitle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(MusicGroup group) {
            // Loads the group thumbnail with 10dp rounded corners and shows the default music icon
            // while it loads.
            Glide.with(ivContent.getContext())
                    .load(group.getThumbPath())
                    .placeholder(R.drawable.icon_music_default)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(ScreenUtils.dpToPx(10.0f))))
                    .into(ivContent);
            tvTitle.setText(group.name);
        }

        public void updateSelection(boolean isSelected) {
            // INVISIBLE rather than GONE keeps the tile's layout the same whether or not it is
            // selected.
            ivSelect.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        }
    }


    public interface GroupClickListener {
        void onGroupClick(MusicGroup soundGroup);
    }
}
