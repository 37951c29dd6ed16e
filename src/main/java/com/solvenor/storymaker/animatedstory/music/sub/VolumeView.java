/*
 * Rounded panel with a seek bar that sets a volume from 0 to 1 and a volume icon, both reporting
 * to a VolumeCallback. The bar's 0–100 progress is divided by 100. Drag updates go to
 * onVolumeChanging and the value on release goes to onVolumeChanged. setVolume moves the bar
 * without triggering either callback.
 */
package com.solvenor.storymaker.animatedstory.music.sub;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.util.ScreenUtils;

public class VolumeView extends FrameLayout {
    @BindView(R.id.seek_bar)
    SeekBar seekBar;
    public VolumeCallback callback;

    /**
     * Holds only the value last passed to setVolume. Dragging the bar does not update it.
     */
    private float volume;

    public VolumeView(Context context) {
        this(context, null);
    }

    public VolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.music_volume_view, this);
        ButterKnife.bind(this);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, getWidth(), getHeight(), ScreenUtils.dp2px(8));
            }
        });
        setClipToOutline(true);
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The fromUser check keeps setProgress calls from setVolume from reporting a
                // change back.
                if (fromUser && callback != null) {
                    callback.onVolumeChanging(progress / 100f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (callback != null) {
                    // Sent once per drag, when the finger lifts, with the final progress.
                    callback.onVolumeChanged(seekBar.getProgress() / 100f);
                }
            }
        });
    }

    public void setVolume(float volume) {
        this.volume = volume;
        // Truncates to a whole percent. For example, 0.555 shows as 55, while getVolume still
        // returns 0.555.
        seekBar.setProgress((int) (volume * 100));
    }

    public float getVolume() {
        return volume;
    }

    @OnClick(R.id.iv_volume1)
    public void onClickVolumeIcon() {
        if (callback != null) {
            callback.onIconClick();
        }
    }

    public void setCallback(VolumeCallback callback) {
        this.callback = callback;
    }

    public interface VolumeCallback {
        void onVolumeChanging(float volume);

        void onVolumeChanged(float volume);

        void onIconClick();
    }
}
