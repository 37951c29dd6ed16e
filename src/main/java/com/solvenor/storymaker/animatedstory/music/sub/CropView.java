/*
 * Shows a horizontally scrolling waveform of a music file, so the user picks the start of a
 * fixed-length clip by scrolling. setMusicInfo clears the list and starts a background load that
 * reads the waveform through AudioCropper, clamps the clip's begin and end to the audio length and
 * posts the samples to the UI thread. onPcmLoaded fills the adapter, scrolls to the clip's begin
 * time and calls onReady. After that, each time scrolling comes to rest the position is converted
 * back into a time and sent through onSeek. The clip's duration always spans trackWidth pixels, so
 * the track's total width scales with the audio length.
 */
package com.solvenor.storymaker.animatedstory.music.sub;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.bean.music.MusicInfo;
import com.solvenor.storymaker.animatedstory.bean.music.SoundConfig;
import com.solvenor.storymaker.animatedstory.music.adapter.WaveformAdapter;
import com.solvenor.storymaker.animatedstory.music.adapter.WaveformView;
import com.solvenor.storymaker.animatedstory.util.ScreenUtils;
import com.solvenor.storymaker.animatedstory.util.ThreadUtils;

import audio.crop.AudioCropper;

public class CropView extends FrameLayout {

    private static final String TAG = "CropView";
    @BindView(R.id.ll_container)
    FrameLayout llContainer;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.touch_mask)
    View touchMaskView;
    public WaveformAdapter adapter;
    public CropCallback callback;
    /**
     * Stays false while a load is pending, so settling scrolls during that time report no seek.
     */
    public boolean loaded;
    private MusicInfo musicInfo;
    /**
     * Pixel width that one clip duration occupies. It is computed once, when the class loads.
     */
    private static final int trackWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(170);
    /**
     * Running sum of every horizontal scroll delta.
     */
    public int scrollOffset;
    /**
     * Full audio length in microseconds (seconds times 1e6), set together with totalWidth once
     * samples arrive.
     */
    public long duration;
    public float totalWidth;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.music_crop_view, this);
        ButterKnife.bind(this);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, getWidth(), getHeight(), ScreenUtils.dp2px(8));
            }
        });
        setClipToOutline(true);
        adapter = new WaveformAdapter();
        recyclerView.setAdapter(adapter);
        final LinearLayoutManager layoutManager = adapter.createLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setClipToPadding(false);
        // The left padding is the origin for the offset below. With clipToPadding off, the
        // waveform can still scroll under the padding.
        recyclerView.setPadding(ScreenUtils.dp2px(45.f), 0, ScreenUtils.dp2px(45.f), 0);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (loaded && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int pos = layoutManager.findFirstVisibleItemPosition();
                    View view = layoutManager.findViewByPosition(pos);
                    if (view != null) {
                        // Convert the scrolled pixel offset into a time position in the track.
                        float offset = recyclerView.getPaddingLeft() - view.getX();
                        // Example: pos = 2, itemWidth = 300, offset = 50, totalWidth = 1000,
                        // duration = 10,000,000 gives 650 / 1000 of the duration, i.e. 6,500,000.
                        final long time = (long) (((offset + (long) pos * adapter.itemWidth) / totalWidth) * duration);
                        if (callback != null) {
                            callback.onSeek(time);
                        }
                    }
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset += dx;
            }
        });
    }


    private void onPcmLoaded(SoundConfig cfg, final short[] pcmList, final int maxPcm, final float totalWidth, final long duration) {
        // Compares by identity. If setMusicInfo has since switched to another sound config, the
        // result of the older load is dropped.
        if (cfg != musicInfo.getSoundConfig()) {
            return;
        }
        adapter.setData(pcmList, maxPcm, (int) totalWidth);
        // Scrolls so the clip's begin time lines up with the padding edge. Example: begin
        // 2,000,000 of 10,000,000 with totalWidth 1000 scrolls 200 px.
        recyclerView.scrollBy((int) ((float) musicInfo.getBeginTime() / duration * totalWidth), 0);
        loaded = true;
        this.totalWidth = totalWidth;
        this.duration = duration;
        if (callback != null) {
            callback.onReady();
        }
    }

    private void loadPcmData(final String filePath, final SoundConfig cfg) {
        final AudioCropper cropper = new AudioCropper(filePath);
        // Microseconds, the same unit compared against the clip's begin and end times below.
        long audioDuration = (long) (cropper.getDurationSeconds() * 1e6);
        if (cfg == musicInfo.getSoundConfig()) {
            long duration = musicInfo.getDuration();
            long endTime = Math.min(audioDuration, musicInfo.getEndTime());
            // Clamps the end to the audio length and shifts the begin back to keep the clip
            // length, never below 0. Example: audio 10,000,000, stored end 12,000,000, clip
            // 5,000,000 gives begin 5,000,000 and end 10,000,000.
            musicInfo.setBeginTime(Math.max(endTime - duration, 0));
            musicInfo.setEndTime(endTime);
        }
        if (audioDuration != 0) {
            // Example: 60 s of audio with a 15 s clip and trackWidth 600 gives 2400 px. With
            // pointSpacing 2 that means count = 1200 samples.
            float totalWidth = (float) audioDuration / musicInfo.getDuration() * trackWidth;
            int count = (int) (totalWidth / WaveformView.pointSpacing + 0.5);
            Log.e(TAG, "reloadPCMData: " + count);
            // Tracks that would need more than 100,000 samples are not loaded, so the view stays
            // empty and loaded stays false.
            if (count > 1e5) {
                cropper.release();
                return;
            }
            short[] waveform = cropper.getWaveform(0, audioDuration, count);
            cropper.release();
            if (waveform == null || waveform.length == 0) {
                return;
            }
            // Keep every other sample and track the peak amplitude for scaling.
            short[] pcmList = new short[waveform.length / 2];
            int maxValue = 0;
            for (int i = 0; i < waveform.length; i += 2) {
                pcmList[i / 2] = waveform[i];
                maxValue = Math.max(maxValue, Math.abs(pcmList[i / 2]));
            }
            // Copies into final locals for the lambda that runs on the UI thread.
            final short[] finalPcmList = pcmList;
            final int finalMaxValue = maxValue;
            final float finalTotalWidth = totalWidth;
            ThreadUtils.runUiThread(
                    () -> onPcmLoaded(cfg, finalPcmList, finalMaxValue, finalTotalWidth, audioDuration));
        } else {
            cropper.release();
        }
    }

    private void loadMusic() {
        if (musicInfo != null && musicInfo.getSoundConfig() != null) {
            SoundConfig cfg = musicInfo.getSoundConfig();
            String filePath = cfg.getFilePath();
            // Shows an empty, screen-wide placeholder and resets the scroll while the new track
            // loads.
            adapter.setData(null, 1, ScreenUtils.getScreenWidth());
            recyclerView.scrollToPosition(0);
            loaded = false;
            // Decoding runs on a background thread. Only onPcmLoaded touches the views, after
            // being posted back to the UI thread.
            ThreadUtils.runBackground(() -> loadPcmData(filePath, cfg));
        }
    }

    public void updateContainerWidth() {
        // Requires the container's parent to be a ConstraintLayout, otherwise the cast fails. Pins
        // its current measured width as an explicit width.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) llContainer.getLayoutParams();
        params.width = llContainer.getWidth();
        llContainer.setLayoutParams(params);
    }

    public void setCallback(CropCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setClickable(boolean clickable) {
        // Toggles the touch mask's visibility rather than this view's clickable flag. Clicks set
        // through setOnClickListener go to that mask.
        touchMaskView.setVisibility(clickable ? VISIBLE : GONE);
    }

    public void setMusicInfo(MusicInfo musicInfo) {
        this.musicInfo = musicInfo;
        loadMusic();
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        touchMaskView.setOnClickListener(l);
    }

    public interface CropCallback {
        void onReady();

        void onSeek(long time);
    }
}
