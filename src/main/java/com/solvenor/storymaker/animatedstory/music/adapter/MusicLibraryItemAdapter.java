/*
 * Lists the sounds of one MusicGroup vertically, led by one special row. That row is an import
 * entry for the group named MusicImportManager.DEFAULT_GROUP_NAME and a "no music" entry for any
 * other group. It is stored as a null at index 0 of items. getItemViewType, onCreateViewHolder and
 * dispatchClick use that null, the layout id and the holder class to tell the three kinds of row
 * apart. Clicks go to an ItemCallback, and selection is drawn from selectedSound, where null means
 * "no music". Sound rows listen for download events themselves while attached and update their own
 * progress display.
 */
package com.solvenor.storymaker.animatedstory.music.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.bean.event.SoundDownloadEvent;
import com.solvenor.storymaker.animatedstory.bean.music.MusicGroup;
import com.solvenor.storymaker.animatedstory.bean.music.SoundConfig;
import com.solvenor.storymaker.animatedstory.music.MusicImportManager;
import com.solvenor.storymaker.animatedstory.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicLibraryItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Index 0 is always null for the special row. The rest are group.musicList in order. loadGroup
     * rebuilds the list.
     */
    private final List<SoundConfig> items = new ArrayList<>();
    /**
     * loadGroup must set this before the list is bound or reload is called. isImportGroup and
     * onBindViewHolder read it without a null check.
     */
    private MusicGroup group;
    private SoundConfig selectedSound;
    private ItemCallback listener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is a layout id, so it decides both the inflated layout and the holder class.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        RecyclerView.ViewHolder holder;
        if (viewType == R.layout.item_import_music) {
            holder = new ImportMusicViewHolder(view);
        } else if (viewType == R.layout.item_no_music) {
            holder = new NoMusicViewHolder(view);
        } else {
            holder = new ViewHolder(view);
        }
        // The position is read at click time through the holder, not fixed when the holder is
        // created.
        view.setOnClickListener(v -> onItemClicked(holder, v));
        return holder;
    }

    private void onItemClicked(RecyclerView.ViewHolder holder, View v) {
        dispatchClick(holder);
    }

    private void dispatchClick(RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        if (position < 0 || position >= items.size()) {
            return;
        }
        if (listener == null) {
            return;
        }
        // The holder class, not the position, picks the callback. A sound row passes the
        // SoundConfig at its current position.
        if (viewHolder instanceof ImportMusicViewHolder) {
            listener.onImportClick();
        } else if (viewHolder instanceof NoMusicViewHolder) {
            listener.onNoMusicClick();
        } else if (viewHolder instanceof ViewHolder) {
            listener.onSoundClick(items.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        SoundConfig soundConfig = items.get(position);
        // Only index 0 is null, so only the first row gets a special layout. For example, the
        // import group with two sounds shows import, music, music.
        if (soundConfig == null) {
            if (isImportGroup()) {
                return R.layout.item_import_music;
            } else {
                return R.layout.item_no_music;
            }
        }
        return R.layout.item_music;
    }


    public LinearLayoutManager createLayoutManager(Context context) {
        return new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    }

    public boolean isImportGroup() {
        // Throws if group or its name is null.
        return group.name.equals(MusicImportManager.DEFAULT_GROUP_NAME);
    }

    /**
     * Rebuilds items from the same group, picking up changes to group.musicList and rereading each
     * sound's download state.
     */
    public void reload() {
        loadGroup(group);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position >= items.size()) {
            return;
        }
        SoundConfig soundConfig = items.get(position);
        // The import row binds nothing. The "no music" row shows its mark whenever selectedSound
        // is null, so it looks selected until a sound is chosen.
        if (holder instanceof NoMusicViewHolder) {
            ((NoMusicViewHolder) holder).updateSelection(selectedSound == null);
        } else if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).bind(soundConfig, group.getThumbPath());
            ((ViewHolder) holder).updateSelection(soundConfig.equals(selectedSound));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface ItemCallback {
        void onNoMusicClick();

        void onSoundClick(SoundConfig sound);

        void onImportClick();
    }

    public void setListener(ItemCallback listener) {
        this.listener = listener;
    }

    public void loadGroup(MusicGroup group) {
        this.group = group;
        items.clear();
        // first row is the "no music" or import entry
        items.add(null);
        items.addAll(group.musicList);
        // Each sound's state is refreshed before rows read isLoading and hasLoaded. The null entry
        // is skipped.
        for (SoundConfig item : items) {
            if (item != null) item.updateDownloadState();
        }
        notifyDataSetChanged();
    }

    /**
     * A full rebind is needed because the old selected row, the new one and the "no music" row can
     * all change.
     */
    public void setSelectedSound(SoundConfig selectedSound) {
        this.selectedSound = selectedSound;
        notifyDataSetChanged();
    }


    public static class ImportMusicViewHolder extends RecyclerView.ViewHolder {

        public ImportMusicViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static class NoMusicViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_nomusic_select)
        ImageView ivSelect;

        public NoMusicViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void updateSelection(boolean isSelected) {
            ivSelect.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Sound row. It is registered with the default EventBus while its view is attached, so download
     * events for its sound update the progress display; on attaching again it catches up on the
     * events it missed.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Replaced by the event's object when a matching event arrives, so later progress reads
         * use that instance.
         */
        private SoundConfig sound;
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.iv_select)
        ImageView ivSelect;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_duration)
        TextView tvDuration;
        @BindView(R.id.iv_vip)
        AppCompatImageView ivVip;
        @BindView(R.id.iv_download)
        ImageView ivDownload;
        @BindView(R.id.tv_progress)
        TextView tvProgress;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(@NonNull View v) {
                    // Attach and detach come in pairs, so each register is matched by one
                    // unregister.
                    EventBus.getDefault().register(ViewHolder.this);
                    refreshProgress();
                }

                @Override
                public void onViewDetachedFromWindow(@NonNull View v) {
                    EventBus.getDefault().unregister(ViewHolder.this);
                }
            });
        }

        public void bind(SoundConfig sound, String path) {
            this.sound = sound;
            Glide.with(ivIcon.getContext())
                    .load(path)
                    .placeholder(R.drawable.icon_music_default)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(ScreenUtils.dpToPx(7.5f))))
                    .into(ivIcon);
            tvTitle.setText(sound.title);
            // Duration is treated as seconds and truncated to int. For example, 125.7 gives
            // "02:05", and 3600 gives "60:00" because minutes are not capped.
            tvDuration.setText(String.format(Locale.getDefault(), "%02d:%02d", (int) sound.duration / 60, ((int) sound.duration) % 60));
            refreshProgress();
        }

        public void updateSelection(boolean isSelected) {
            ivSelect.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        }

        public void refreshProgress() {
            if (sound == null) {
                return;
            }
            // Three states: while loading the percent text shows, when not loaded the download
            // icon shows, and when loaded both are hidden.
            if (sound.isLoading()) {
                ivDownload.setVisibility(View.INVISIBLE);
                tvProgress.setVisibility(View.VISIBLE);
                tvProgress.setText(sound.getPercent() + "%");

            } else if (!sound.hasLoaded()) {
                ivDownload.setVisibility(View.VISIBLE);
                tvProgress.setVisibility(View.INVISIBLE);
            } else {
                ivDownload.setVisibility(View.INVISIBLE);
                tvProgress.setVisibility(View.INVISIBLE);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMusicDownloadEvent(SoundDownloadEvent event) {
            SoundConfig soundConfig = (SoundConfig) event.target;
            if (sound == null || soundConfig == null) return;
            // Rows are matched by name, not equals, so an event carrying a different SoundConfig
            // instance for the same sound still updates this row.
            if (!sound.name.equals(soundConfig.name)) {
                return;
            }
            sound = soundConfig;
            refreshProgress();
        }
    }
}
