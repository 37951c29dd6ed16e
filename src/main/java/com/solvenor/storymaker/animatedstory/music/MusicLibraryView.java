/*
 * Shows a full-screen panel for choosing background music. Its groups are the imported-music group
 * followed by the groups from ConfigManager, shown as a group strip kept in step with a pager of
 * sound lists. Picking a sound stores it in the shared MusicInfo, releases any player and slides
 * the edit panel open. Edit-panel events rebuild an AudioPlayer on a background thread; the player
 * loops the chosen segment and sets fades on each progress tick. Importing opens the system
 * content picker, and handleActivityResult checks extension and duration before passing the file
 * to MusicImportManager.
 */
package com.solvenor.storymaker.animatedstory.music;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.bean.music.MusicGroup;
import com.solvenor.storymaker.animatedstory.bean.music.MusicInfo;
import com.solvenor.storymaker.animatedstory.bean.music.SoundConfig;
import com.solvenor.storymaker.animatedstory.common.AudioPlayer;
import com.solvenor.storymaker.animatedstory.manager.ConfigManager;
import com.solvenor.storymaker.animatedstory.manager.MediaFileManager;
import com.solvenor.storymaker.animatedstory.music.adapter.MusicGroupPagerAdapter;
import com.solvenor.storymaker.animatedstory.music.adapter.MusicLibraryGroupAdapter;
import com.solvenor.storymaker.animatedstory.util.FileUtil;
import com.solvenor.storymaker.animatedstory.util.ScreenUtils;
import com.solvenor.storymaker.animatedstory.util.ThreadUtils;
import com.solvenor.storymaker.animatedstory.util.ToastUtil;
import com.solvenor.storymaker.util.UriPathUtils;
import com.solvenor.storymaker.animatedstory.view.NoScrollViewPager;
import com.solvenor.storymaker.base.App;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import audio.crop.AudioCropper;

public class MusicLibraryView extends FrameLayout {
    private static final String TAG = "MusicLibraryView";
    @BindView(R.id.edit_panel)
    MusicEditPanel editPanel;
    @BindView(R.id.group_recycler_view)
    RecyclerView groupRecyclerView;
    @BindView(R.id.space_panel_top)
    Space panelTopSpace;
    @BindView(R.id.view_pager)
    NoScrollViewPager viewPager;
    public MusicLibraryGroupAdapter groupAdapter;
    private MusicGroupPagerAdapter pagerAdapter;
    /**
     * Current player, or null. It is replaced and released from both the UI thread and a
     * background thread, so stopPlayback and the rebuild in preparePlayer both hold this view's
     * monitor.
     */
    public AudioPlayer player;
    private Callback callback;
    /**
     * The import group is at index 0 (see loadMusicGroups), and positions here match both the
     * group strip and the pager.
     */
    public List<MusicGroup> musicGroups;
    public MusicGroup currentGroup;
    public MusicInfo musicInfo;
    /**
     * Request code passed to startActivityForResult when opening the audio picker.
     */
    public final static int REQUEST_CODE_PICK_AUDIO = 12011;

    public MusicLibraryView(Context context) {
        this(context, null);
    }

    public MusicLibraryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Returns early when the sound is already selected, so reselecting neither resets times nor
     * restarts the player. resetTime true sets the window to begin 0 and end at the max duration.
     * Any player is released before the panel changes. A null sound collapses the panel; otherwise
     * the panel gets the updated info and expands.
     */
    private void applySoundConfig(SoundConfig soundConfig, boolean resetTime) {
        if (this.pagerAdapter.getSelectedSound() == soundConfig) {
            return;
        }
        this.pagerAdapter.setSelectedSound(soundConfig);
        if (resetTime) {
            this.musicInfo.setBeginTime(0);
            this.musicInfo.setEndTime(this.musicInfo.getMaxDuration());
        }
        this.musicInfo.setSoundConfig(soundConfig);
        stopPlayback();
        if (soundConfig == null) {
            collapsePanel();
            return;
        }
        this.editPanel.setMusicInfo(this.musicInfo);
        this.editPanel.setPlaying(isPlaying());
        expandPanel();
    }

    /**
     * Shrinks the top spacer toward 0 dp over 190 ms; see interpolate for how each frame moves
     * from the current height.
     */
    private void collapsePanel() {
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        final ViewGroup.LayoutParams layoutParams = this.panelTopSpace.getLayoutParams();
        animator.addUpdateListener(animation -> MusicLibraryView.this.onCollapseAnimationUpdate(layoutParams, animation));
        animator.setDuration(190L);
        animator.start();
    }

    /**
     * Returns the length in seconds reported by AudioCropper, or 0.0 on any exception, which
     * handleActivityResult treats as an unsupported file.
     */
    private double getAudioDuration(String filePath) {
        try {
            File tmpFile = new File(filePath);
            if (FileUtil.isScopedStorage() && filePath.startsWith("content")) {
                // Content URIs are copied to a temporary file before they can be measured
                tmpFile = MediaFileManager.getInstance().getTmpMusicFile(tmpFile.getName());
                FileUtil.copyFileFromPathOrUri(filePath, tmpFile.getAbsolutePath());

                AudioCropper cropper = new AudioCropper(tmpFile.getAbsolutePath());
                try {
                    double duration = cropper.getDurationSeconds();
                    return duration;
                } finally {
                    // Released in finally, so the cropper is freed even when reading the duration
                    // throws.
                    cropper.release();
                }
            } else {
                AudioCropper cropper = new AudioCropper(filePath);
                try {
                    double duration = cropper.getDurationSeconds();
                    return duration;
                } finally {
                    cropper.release();
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
            return 0.0;
        }

    }

    /**
     * For content URIs the provider's DISPLAY_NAME is preferred. A failed query, no row or no such
     * column falls back to the last segment of the URI path.
     */
    private String getDisplayName(Uri uri) {
        String result = null;
        if (Objects.equals(uri.getScheme(), "content")) {
            try {
                try (Cursor cursor = getContext().getContentResolver().query(
                        uri,
                        null,
                        null,
                        null,
                        null)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        int idx = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                        if (idx >= 0) result = cursor.getString(idx);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (result == null) {
            result = uri.getPath();
            int cut = result.lastIndexOf('/');
            if (cut != -1) result = result.substring(cut + 1);
        }
        // Bỏ đuôi mở rộng
        int dot = result.lastIndexOf('.');
        // Only a dot after the first character is cut: 'song.mp3' gives 'song', 'a.b.mp3' gives
        // 'a.b', and '.mp3' stays '.mp3'.
        return dot > 0 ? result.substring(0, dot) : result;
    }

    /**
     * Grows the top spacer toward 180 dp over 190 ms, making room for the edit panel.
     */
    private void expandPanel() {
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        final ViewGroup.LayoutParams layoutParams = this.panelTopSpace.getLayoutParams();
        animator.addUpdateListener(animation -> MusicLibraryView.this.onExpandAnimationUpdate(layoutParams, animation));
        animator.setDuration(190L);
        animator.start();
    }


    /**
     * Groups must be loaded before the strip and pager adapters are built, since both take
     * musicGroups and currentGroup.
     */
    private void initView() {
        inflate(getContext(), R.layout.music_view, this);
        ButterKnife.bind(this);
        // Consumes every touch so taps don't reach views behind this overlay.
        setOnTouchListener((v, event) -> true);
        loadMusicGroups();
        setupGroupList();
        setupViewPager();
        setupEditPanel();
    }

    /**
     * When config groups exist, the first of them (index 1) starts selected; otherwise the import
     * group does.
     */
    private void loadMusicGroups() {
        List<MusicGroup> groups = new ArrayList<>();
        groups.add(MusicImportManager.getInstance().getGroup());
        groups.addAll(ConfigManager.getInstance().getMusicGroups());
        this.musicGroups = groups;
        if (groups.size() > 1) {
            this.currentGroup = this.musicGroups.get(1);
        } else if (this.musicGroups.size() > 0) {
            this.currentGroup = this.musicGroups.get(0);
        }
    }

    private void setupEditPanel() {
        this.editPanel.setCallback(this.editPanelCallback);
    }

    private void setupGroupList() {
        // Tapping a group in the strip calls selectGroup.
        MusicLibraryGroupAdapter musicLibraryGroupAdapter = new MusicLibraryGroupAdapter(this.musicGroups, this::selectGroup);
        this.groupRecyclerView.setAdapter(musicLibraryGroupAdapter);
        this.groupRecyclerView.setLayoutManager(musicLibraryGroupAdapter.createLayoutManager(getContext()));
        this.groupAdapter = musicLibraryGroupAdapter;
        musicLibraryGroupAdapter.setSelectedGroup(this.currentGroup);
    }

    private void setupViewPager() {
        MusicGroupPagerAdapter musicGroupPagerAdapter = new MusicGroupPagerAdapter(
                this.musicGroups,
                new MusicGroupPagerAdapter.PagerCallback() {
                    @Override
                    public void onSoundSelected(SoundConfig soundConfig) {
                        MusicLibraryView.this.onSoundSelected(soundConfig);
                    }

                    @Override
                    public void onImportRequested() {
                        // Asks for any openable audio document. The result goes to the hosting
                        // Activity, and nothing opens when the context isn't an Activity.
                        Intent intentOpenDocument = new Intent(Intent.ACTION_GET_CONTENT);
                        intentOpenDocument.setType("audio/*");
                        intentOpenDocument.addCategory(Intent.CATEGORY_OPENABLE);
                        if (getContext() instanceof Activity) {
                            try {
                                Activity activity = (Activity) getContext();
                                activity.startActivityForResult(intentOpenDocument, REQUEST_CODE_PICK_AUDIO);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
        );
        this.viewPager.setAdapter(musicGroupPagerAdapter);
        // Opens the pager on the starting group.
        this.viewPager.setCurrentItem(this.musicGroups.indexOf(this.currentGroup));
        this.pagerAdapter = musicGroupPagerAdapter;
        this.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                MusicGroup musicGroup = MusicLibraryView.this.musicGroups.get(position);
                // Keeps the strip in step when a swipe changes the page. The check skips the
                // update when selectGroup has already selected this group.
                if (musicGroup != MusicLibraryView.this.groupAdapter.getSelectedGroup()) {
                    MusicLibraryView.this.currentGroup = musicGroup;
                    MusicLibraryView.this.groupAdapter.setSelectedGroup(musicGroup);
                    MusicLibraryView.this.groupRecyclerView.smoothScrollToPosition(position);
                }
            }
        });
    }

    /**
     * Linear blend: amount 0 gives from and 1 gives to. The update listeners pass the spacer's
     * current height as from on each frame, so it eases toward the target. Example: from 100 to
     * 300, amount 0.25 gives 150; the next frame, amount 0.5 from 150, gives 225; amount 1 lands
     * on 300.
     */
    public static float interpolate(float from, float to, float amount) {
        return from * (1 - amount) + to * amount;
    }

    private void onCollapseAnimationUpdate(ViewGroup.LayoutParams layoutParams, ValueAnimator valueAnimator) {
        layoutParams.height = (int) interpolate(layoutParams.height, ScreenUtils.dpToPx(0f), (Float) valueAnimator.getAnimatedValue());
        panelTopSpace.setLayoutParams(layoutParams);
    }

    private void onExpandAnimationUpdate(ViewGroup.LayoutParams layoutParams, ValueAnimator valueAnimator) {
        layoutParams.height = (int) interpolate(layoutParams.height, ScreenUtils.dpToPx(180f), (Float) valueAnimator.getAnimatedValue());
        panelTopSpace.setLayoutParams(layoutParams);
    }

    /**
     * Called on the UI thread after a copy finishes, or directly when the name was a duplicate. On
     * success the pager is refreshed so the new first entry of the import group shows, then that
     * entry is selected with reset times.
     */
    private void onImportResult(boolean success, SoundConfig soundConfig) {
        if (success) {
            this.pagerAdapter.refresh();
            onSoundSelected(soundConfig);
        } else {
            ToastUtil.showShort("You have already imported this song, please don't import repeatedly.");
        }
    }

    /**
     * Runs on a background thread from setMusicInfo and finds the first group whose list contains
     * the sound. The loop ends with null when no group does, and a null sound skips it, so only a
     * match posts the selection to the UI thread.
     */
    private void selectGroupForMusic(MusicInfo info) {
        SoundConfig soundConfig = info.getSoundConfig();
        MusicGroup musicGroup = null;
        if (soundConfig != null) {
            Iterator<MusicGroup> it = this.musicGroups.iterator();
            do {
                if (it.hasNext()) {
                    musicGroup = it.next();
                } else {
                    musicGroup = null;
                    break;
                }
            } while (!musicGroup.musicList.contains(soundConfig));
        }
        if (musicGroup != null) {
            final MusicGroup fMusicGroup = musicGroup;
            ThreadUtils.runOnUiThread(() -> {
                MusicLibraryView.this.selectMusicInGroup(soundConfig, fMusicGroup);
            });
        }
    }

    /**
     * Selects the sound without resetting the saved begin and end times, then moves the strip and
     * the pager to its group without a pager animation.
     */
    private void selectMusicInGroup(SoundConfig state, MusicGroup group) {
        applySoundConfig(state, false);
        this.currentGroup = group;
        this.groupAdapter.setSelectedGroup(group);
        this.groupRecyclerView.smoothScrollToPosition(this.musicGroups.indexOf(group));
        this.viewPager.setCurrentItem(this.musicGroups.indexOf(group), false);
    }

    /**
     * Slides up from one view height below into place over 380 ms.
     */
    private void slideIn() {
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, (float) getHeight(), 0.0f);
        translateAnimation.setDuration(380L);
        startAnimation(translateAnimation);
        setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing for the current group. Otherwise it updates the strip and jumps the pager; the
     * page listener then finds this group already selected.
     */
    public void selectGroup(MusicGroup musicGroup) {
        if (musicGroup != this.currentGroup) {
            int indexOf = this.musicGroups.indexOf(musicGroup);
            String str = musicGroup.name;
            this.currentGroup = musicGroup;
            this.groupAdapter.setSelectedGroup(musicGroup);
            this.groupRecyclerView.smoothScrollToPosition(indexOf);
            this.viewPager.setCurrentItem(indexOf, false);
        }
    }

    /**
     * Pauses the current player, if any, without releasing it.
     */
    public void startPlayback() {
        AudioPlayer audioPlayer = this.player;
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
    }

    /**
     * Times are kept in microseconds and passed in seconds, with the end at begin plus max
     * duration. Example: begin 2,000,000 and max 15,000,000 play from 2.0 to 17.0.
     */
    public void playSegment() {
        if (this.player != null) {
            double beginTime = this.musicInfo.getBeginTime() / 1000000.0;
            double maxDuration =
                    (this.musicInfo.getBeginTime() + this.musicInfo.getMaxDuration()) / 1000000.0;
            this.player.play(beginTime, maxDuration);
            Log.e("TAG", "play: " + beginTime + "  " + maxDuration);
        }
    }

    /**
     * Synchronized with the rebuild in preparePlayer so one thread can't release the player while
     * another is creating it. Afterwards player is null and isPlaying returns false.
     */
    public synchronized void stopPlayback() {
        AudioPlayer audioPlayer = this.player;
        if (audioPlayer != null) {
            audioPlayer.release();
            this.player = null;
        }
    }

    public void removeFromParent() {
        if (getParent() != null && (getParent() instanceof ViewGroup)) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * The old player is always released first. A new one is built only while attached and when the
     * sound's hasLoaded() is true.
     */
    public void preparePlayer() {
        stopPlayback();
        if (!isAttachedToWindow()) {
            return;
        }
        MusicInfo info = this.musicInfo;
        if (info != null) {
            if (info.getSoundConfig() == null) {
                return;
            }
            SoundConfig soundConfig = this.musicInfo.getSoundConfig();
            if (soundConfig != null && soundConfig.hasLoaded()) {
                ThreadUtils.runBackground(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // Attachment is checked again under the lock because the view may have
                            // been detached before this ran. The stopPlayback in
                            // onDetachedFromWindow would not reach a player created after it.
                            synchronized (MusicLibraryView.this) {
                                MusicLibraryView.this.stopPlayback();
                                if (!MusicLibraryView.this.isAttachedToWindow()) {
                                    return;
                                }
                                MusicLibraryView.this.player = new AudioPlayer();
                                MusicLibraryView.this.player.setDataSource(MusicLibraryView.this.musicInfo.getFilePath());
                                MusicLibraryView.this.player.setCompletionListener(new AudioPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompleted() {
                                        // When playback completes, the same segment plays again,
                                        // so it loops.
                                        MusicLibraryView.this.playSegment();
                                    }

                                    @Override
                                    public void onProgress(long time) {
                                        if (MusicLibraryView.this.player != null) {
                                            // Ramp the volume during the first and last second when fading is enabled
                                            if (MusicLibraryView.this.musicInfo.isFadeIn() && time < 1000000) {
                                                // Example: time 250,000 with volume 0.8 gives 0.25 ×
                                                // 0.8 = 0.2.
                                                MusicLibraryView.this.player
                                                        .setVolume((time / 1000000.0f) * MusicLibraryView.this.musicInfo.getVolume());
                                            } else if (MusicLibraryView.this.musicInfo.isFadeOut() && time > MusicLibraryView.this.musicInfo.getPlayingEndTime() - 1000000) {
                                                // Example: with playing end E, time E − 500,000
                                                // gives 0.5 × volume.
                                                MusicLibraryView.this.player
                                                        .setVolume(((float) (MusicLibraryView.this.musicInfo.getPlayingEndTime() - time) / 1000000.0f)
                                                                * MusicLibraryView.this.musicInfo.getVolume());
                                            } else {
                                                MusicLibraryView.this.player
                                                        .setVolume(MusicLibraryView.this.musicInfo.getVolume());
                                            }
                                        }
                                    }
                                });
                                MusicLibraryView.this.player.setSpeed(1.0f);
                                MusicLibraryView.this.player.setVolume(MusicLibraryView.this.musicInfo.getVolume());
                                MusicLibraryView.this.playSegment();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failure while building releases the partial player; the UI update
                            // below still runs.
                            MusicLibraryView.this.stopPlayback();
                        }
                        // The panel's play state is refreshed on the UI thread whether or not
                        // setup succeeded.
                        ThreadUtils.runOnUiThread(() -> {
                            this.updatePlayingState();
                        });
                    }

                    private void updatePlayingState() {
                        editPanel.setPlaying(isPlaying());
                    }
                });
            }
        }
    }

    public void onSoundSelected(SoundConfig soundConfig) {
        applySoundConfig(soundConfig, true);
    }

    /**
     * Unlike the expand listener, this blends from a fixed initial height, so the spacer moves
     * evenly to 180 dp.
     */
    public void onPanelHeightUpdate(ConstraintLayout.LayoutParams layoutParams, int initialHeight, ValueAnimator valueAnimator) {
        layoutParams.height =
                (int) interpolate((float) initialHeight, ScreenUtils.dpToPx(180f), (Float) valueAnimator.getAnimatedValue());
        this.panelTopSpace.setLayoutParams(layoutParams);
    }

    public void show() {
        // 4 is View.INVISIBLE: the view is laid out but not shown. By the time the posted slideIn
        // runs, getHeight is measured and the slide starts from fully below.
        setVisibility(4);
        post(() -> slideIn());
    }

    /**
     * Always reports the back press as handled and leaves closing to the callback's onCancel.
     */
    public boolean onBackPressed() {
        onCancel();
        return true;
    }

    /**
     * Slides from the current translation down by the view's height. At the end the view is
     * removed from its parent, which leads to the cleanup in onDetachedFromWindow.
     */
    public void slideOut() {
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, getTranslationY(),
                (float) getHeight());
        translateAnimation.setDuration(380L);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                MusicLibraryView.this.removeFromParent();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        startAnimation(translateAnimation);
    }

    @OnClick(R.id.iv_cancel)
    public void onCancel() {
        Callback callback = this.callback;
        if (callback != null) {
            callback.onCancel();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pager adapter's registration and releases the player once the view leaves the
        // window.
        this.pagerAdapter.unregister();
        stopPlayback();
    }

    @OnClick(R.id.iv_done)
    public void onDone() {
        Callback callback = this.callback;
        if (callback != null) {
            callback.onDone2();
        }
    }

    public boolean isPlaying() {
        AudioPlayer audioPlayer = this.player;
        if (audioPlayer != null) {
            return audioPlayer.isPlaying();
        }
        return false;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * The group and sound lookup runs off the UI thread; the selection appears only after
     * selectGroupForMusic posts it back.
     */
    public void setMusicInfo(MusicInfo musicInfo) {
        this.musicInfo = musicInfo;
        final MusicInfo fMusicInfo = musicInfo;
        ThreadUtils.runBackground(() -> {
            this.selectGroupForMusic(fMusicInfo);
        });
    }

    /**
     * On scoped storage the URI string itself is kept as the source. Otherwise it is resolved to a
     * file path, and a failure to resolve stops the import with a message.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null && data.getData() != null) {
            String audioSourcePath;
            Uri uri = data.getData();
            if (FileUtil.isScopedStorage()) {
                audioSourcePath = String.valueOf(uri);
            } else {
                try {
                    audioSourcePath = UriPathUtils.getPath(getContext(), uri);
                } catch (Exception e) {
                    ToastUtil.showShort("Can't parse file path");
                    return;
                }
            }
            if (audioSourcePath == null) {
                ToastUtil.showShort("Invalid file");
                return;
            }

            Log.e(TAG, "onActivityResult: " + audioSourcePath);
            if (!FileUtil.isScopedStorage()) {
                // The extension is the text after the last dot, lowercased: 'Song.MP3' gives
                // 'mp3'.
                String extension = audioSourcePath.substring(audioSourcePath.lastIndexOf(".") + 1).toLowerCase();
                if (!SUPPORTED_EXTENSIONS.contains(extension)) {
                    ToastUtil.showShort("Not supported file");
                    return;
                }
            } else {
                if (audioSourcePath.startsWith("content")) {
                    try {
                        String resolvedPath = UriPathUtils.getPath(App.getContext(), Uri.parse(audioSourcePath));
                        if (resolvedPath != null) {
                            String extension = resolvedPath.substring(resolvedPath.lastIndexOf(".") + 1).toLowerCase();
                            if (!SUPPORTED_EXTENSIONS.contains(extension)) {
                                ToastUtil.showShort("Not supported file");
                                return;
                            }
                        }
                    } catch (Exception e) {
                        // The extension check is best effort; the duration check below still applies
                    }
                }
            }
            // Measured in seconds; 0.0 also comes back when measuring failed.
            double audioDuration = getAudioDuration(audioSourcePath);
            Log.e(TAG, "onActivityResult: " + audioDuration);
            if (audioDuration > 600) {
                // you can not import music more than 10 minute
                ToastUtil.showLong("You cannot import music longer than 10 minutes!");
            } else {
                if (audioDuration <= 0.0) {
                    ToastUtil.showShort("Not supported file");
                } else {
                    // The picker's display name, without extension, becomes the sound's name.
                    // MusicImportManager rejects the import when that name is already saved or
                    // pending.
                    String soundTitle = getDisplayName(uri);
                    MusicImportManager.getInstance().importSound(audioSourcePath, soundTitle, (float) audioDuration,
                            (success, soundConfig) -> onImportResult(success, soundConfig));
                }
            }


        } else {
            ToastUtil.showShort("Invalid file");
        }
    }

    public interface Callback {
        void onDone2();

        void onCancel();
    }

    /**
     * The volume and fade handlers are empty; a running player reads volume and fade flags from
     * musicInfo on each onProgress tick.
     */
    private final MusicEditPanel.EditPanelCallback editPanelCallback = new MusicEditPanel.EditPanelCallback() {
        @Override
        public void onVolumeChanged(float volume) {
        }

        @Override
        public void onFadeInChanged(boolean fadeIn) {
        }

        @Override
        public void onFadeOutChanged(boolean fadeOut) {
        }

        @Override
        public void onBeginTimeChanged(long beginTime) {
            // Rebuilds the player so playback restarts from the new begin time.
            preparePlayer();
        }

        @Override
        public void onPlayToggled() {
            // A playing player is paused; otherwise the segment plays from its begin time, which
            // does nothing when no player exists. The panel then shows the resulting state.
            if (MusicLibraryView.this.isPlaying()) {
                MusicLibraryView.this.startPlayback();
            } else {
                MusicLibraryView.this.playSegment();
            }
            MusicLibraryView.this.editPanel.setPlaying(MusicLibraryView.this.isPlaying());
        }

        @Override
        public void onCropTapped() {
            preparePlayer();
        }
    };

    /**
     * Lowercase entries, compared with the lowercased extension in handleActivityResult.
     */
    private static final Set<String> SUPPORTED_EXTENSIONS = new HashSet<>();

    static {
        SUPPORTED_EXTENSIONS.add("mp3");
        SUPPORTED_EXTENSIONS.add("m4a");
        SUPPORTED_EXTENSIONS.add("ogg");
        SUPPORTED_EXTENSIONS.add("flac");
        SUPPORTED_EXTENSIONS.add("ape");
        SUPPORTED_EXTENSIONS.add("wma");
        SUPPORTED_EXTENSIONS.add("mid");
        SUPPORTED_EXTENSIONS.add("vqf");
        SUPPORTED_EXTENSIONS.add("aac");
    }

}
