/*
 * Pages a list of music groups in a ViewPager, giving each page a vertical RecyclerView of that
 * group's sounds, and turns row clicks into sound-selected or import requests for a PagerCallback.
 * Each page's RecyclerView is kept in recyclerViews from instantiateItem until destroyItem, so
 * refresh and setSelectedSound can update every live page. A click on a sound that is not yet
 * downloaded stores it in pendingSound and starts its download. The EventBus subscription made in
 * the constructor then selects that sound when a matching success event arrives. Call unregister
 * when the adapter is discarded, because the constructor registers it with the default EventBus.
 */
package com.solvenor.storymaker.animatedstory.music.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.bean.enums.DownloadState;
import com.solvenor.storymaker.animatedstory.bean.event.SoundDownloadEvent;
import com.solvenor.storymaker.animatedstory.bean.music.MusicGroup;
import com.solvenor.storymaker.animatedstory.bean.music.SoundConfig;
import com.solvenor.storymaker.base.App;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicGroupPagerAdapter extends PagerAdapter {
    /**
     * Pages that are currently live. Only these receive refresh and selection updates.
     */
    private final ArrayList<RecyclerView> recyclerViews = new ArrayList<>();
    public List<MusicGroup> groups;
    /**
     * Sound waiting for its download to finish. A click on an undownloaded sound sets it, and
     * dispatchSoundSelected clears it, so only the most recently clicked pending sound is selected
     * automatically.
     */
    public SoundConfig pendingSound;
    /**
     * Copied into each new page's adapter and pushed to live pages by setSelectedSound.
     * dispatchSoundSelected does not change it, so the callback owner must call setSelectedSound
     * for a choice to show.
     */
    private SoundConfig selectedSound;
    private Toast toast;
    private final PagerCallback listener;

    public MusicGroupPagerAdapter(List<MusicGroup> groups, PagerCallback listener) {
        this.groups = groups;
        this.listener = listener;
        // Registration lasts until unregister is called. Until then the default EventBus holds
        // this adapter and keeps delivering events to it.
        EventBus.getDefault().register(this);
    }


    private void showToast(String msg) {
        // Cancelling the previous toast lets repeated failure messages replace each other instead
        // of queueing up.
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        toast = Toast.makeText(App.getAppContext(), "", Toast.LENGTH_SHORT);
        toast.setText(msg);
        toast.show();
    }

    public void requestImport() {
        if (listener != null) {
            listener.onImportRequested();
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        // Dropping the list here stops refresh and setSelectedSound from touching a page that is
        // no longer shown.
        recyclerViews.remove(recyclerView);
        container.removeView(view);
    }


    @Override
    public int getCount() {
        return groups.size();
    }


    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the ViewPager destroy and rebuild every page on
        // notifyDataSetChanged, so changes to groups appear.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Context context = container.getContext();
        View view = View.inflate(App.getAppContext(), R.layout.item_recycler_music, null);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        MusicLibraryItemAdapter adapter = new MusicLibraryItemAdapter();
        adapter.loadGroup(groups.get(position));
        // New pages start with the current selection, because setSelectedSound only reaches pages
        // that existed when it was called.
        adapter.setSelectedSound(selectedSound);
        adapter.setListener(new MusicLibraryItemAdapter.ItemCallback() {
            @Override
            public void onNoMusicClick() {
                dispatchSoundSelected(null);
            }

            @Override
            public void onSoundClick(SoundConfig sound) {
                // Clicks during a download are ignored. An undownloaded sound is remembered and
                // its download started. Only a sound that is already downloaded is selected at
                // once.
                if (sound.isLoading()) return;
                if (!sound.hasLoaded()) {
                    pendingSound = sound;
                    sound.tryDownload();
                } else {
                    dispatchSoundSelected(sound);
                }
            }

            @Override
            public void onImportClick() {
                // Import first clears the selection to "no music", then asks the callback to
                // import.
                dispatchSoundSelected(null);
                requestImport();
            }
        });
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = adapter.createLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        container.addView(view);
        recyclerViews.add(recyclerView);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicDownloadEvent(SoundDownloadEvent event) {
        // The event target must be a SoundConfig or null, because it is cast without a check.
        SoundConfig soundConfig = (SoundConfig) event.target;
        // Selection happens only when the finished sound equals pendingSound. Downloads started
        // elsewhere, or replaced by a later click, are not selected.
        if (soundConfig != null &&
                soundConfig.downloadState == DownloadState.SUCCESS
                && soundConfig.equals(pendingSound)) {
            dispatchSoundSelected(pendingSound);
        }
        // The failure toast appears for any failed download, whether or not it is the pending one.
        if (soundConfig != null && soundConfig.downloadState == DownloadState.FAIL) {
            showToast("Network connection failed. Please try it later.");
        }
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
    }

    public SoundConfig getSelectedSound() {
        return selectedSound;
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    public void refresh() {
        for (RecyclerView recyclerView : recyclerViews) {
            if (recyclerView.getAdapter() != null) {
                ((MusicLibraryItemAdapter) recyclerView.getAdapter()).reload();
            }
        }
    }

    /**
     * Clearing pendingSound first means a download that finishes later cannot override this
     * choice. A null argument means "no music".
     */
    public void dispatchSoundSelected(SoundConfig soundConfig) {
        pendingSound = null;
        if (listener != null) {
            listener.onSoundSelected(soundConfig);
        }
    }

    public void setSelectedSound(SoundConfig selectedSound) {
        this.selectedSound = selectedSound;
        for (RecyclerView recyclerView : recyclerViews) {
            if (recyclerView.getAdapter() != null) {
                ((MusicLibraryItemAdapter) recyclerView.getAdapter()).setSelectedSound(selectedSound);
            }
        }
    }

    public interface PagerCallback {
        void onSoundSelected(SoundConfig sound);

        void onImportRequested();
    }
}
