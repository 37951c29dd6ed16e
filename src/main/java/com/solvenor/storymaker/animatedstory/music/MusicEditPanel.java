/*
 * Shows one music track in a panel inflated from a layout, with a title, thumbnail, credit link,
 * play button, fade toggles, a crop strip and a volume control. setMusicInfo fills the views and
 * connects the crop and volume sub-views back to this panel. The panel writes each change into the
 * stored MusicInfo and then forwards it to the EditPanelCallback. The crop and volume views share
 * one row: the one tapped fills the free space while a ValueAnimator shrinks the other to 35dp.
 */
package com.solvenor.storymaker.animatedstory.music;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.bean.music.MusicInfo;
import com.solvenor.storymaker.animatedstory.bean.music.SoundConfig;
import com.solvenor.storymaker.animatedstory.music.sub.CropView;
import com.solvenor.storymaker.animatedstory.music.sub.VolumeView;
import com.solvenor.storymaker.animatedstory.util.ScreenUtils;
import com.solvenor.storymaker.animatedstory.view.ViewStyleUtil;

public class MusicEditPanel extends FrameLayout {
    @BindView(R.id.crop_view)
    CropView cropView;
    @BindView(R.id.iv_fadein)
    ImageView ivFadeIn;
    @BindView(R.id.iv_fadeout)
    ImageView ivFadeOut;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.tv_link)
    TextView tvLink;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.volume)
    VolumeView volumeView;

    /**
     * Read at each event rather than captured, so a callback set after setMusicInfo still receives
     * every notification; null silences them.
     */
    public EditPanelCallback callback;
    /**
     * updateBeginTime uses this without a null check; it is only reached through the crop
     * callback, which setMusicInfo installs after assigning this field.
     */
    private MusicInfo musicInfo;
    /**
     * Shared by both expansion directions; cancelAnimator stops the old one before a new one is
     * stored, so two animations never resize the row at once.
     */
    private ValueAnimator animator;

    public interface EditPanelCallback {
        void onVolumeChanged(float volume);
        void onFadeInChanged(boolean isFadeIn);
        void onBeginTimeChanged(long time);
        void onFadeOutChanged(boolean isFadeOut);
        void onPlayToggled();
        void onCropTapped();
    }

    public MusicEditPanel(@NonNull Context context) {
        this(context, null);
    }

    public MusicEditPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /**
     * Expanding the crop view sets the starting layout. Before the first layout pass
     * volumeView.getWidth() is 0, so here the volume view grows from 0 to 35dp rather than
     * shrinking.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.music_edit, this);
        ButterKnife.bind(this);
        ViewStyleUtil.applyStyle(ivPlay, 15f);
        onExpandCropView();
    }

    private void updateVolumeWidth(int originWidth, ValueAnimator animation) {
        animateVolumeWidth((ConstraintLayout.LayoutParams) volumeView.getLayoutParams(), originWidth, animation);
    }

    private void updateCropWidth(int originWidth, ValueAnimator animation) {
        animateCropWidth((ConstraintLayout.LayoutParams) cropView.getLayoutParams(), originWidth, animation);
    }

    /**
     * Fraction 0 gives start and 1 gives end; for start 300, end 105 and fraction 0.4 it yields
     * 300*0.6 + 105*0.4 = 180 + 42 = 222.
     */
    public static float lerp(float start, float end, float fraction) {
        return start * (1.0f - fraction) + (end * fraction);
    }

    /**
     * Moves the window without changing its length: with duration 10000 and beginTime 2500 the end
     * becomes 12500. The host is told only after MusicInfo holds the new values.
     */
    public void updateBeginTime(long beginTime) {
        long duration = musicInfo.getDuration();
        musicInfo.setBeginTime(beginTime);
        musicInfo.setEndTime(duration + beginTime);
        if (callback != null) {
            callback.onBeginTimeChanged(beginTime);
        }
    }

    /**
     * The animator runs 0 to 1, so each frame moves the width from originWidth toward 35dp; the
     * int cast truncates, turning 222.9 into 222. Setting the params again is what makes the
     * layout apply the new width.
     */
    public void animateCropWidth(ConstraintLayout.LayoutParams layoutParams, int originWidth, ValueAnimator animator) {
        layoutParams.width = (int) lerp((float) originWidth, ScreenUtils.dp2px(35f), (float)animator.getAnimatedValue());
        cropView.setLayoutParams(layoutParams);
    }

    public void animateVolumeWidth(ConstraintLayout.LayoutParams layoutParams, int originWidth, ValueAnimator animator) {
        layoutParams.width = (int) lerp((float) originWidth, ScreenUtils.dp2px(35f), (float)animator.getAnimatedValue());
        volumeView.setLayoutParams(layoutParams);
    }

    /**
     * A width of 0 in a ConstraintLayout means match-constraint, so the crop view takes whatever
     * space the shrinking volume view gives up. Clickability records which view is collapsed, and
     * VolumeView's icon click reads it to pick the direction.
     */
    @OnClick({R.id.crop_view})
    public void onExpandCropView() {
        cropView.setClickable(false);
        volumeView.setClickable(true);
        cancelAnimator();
        animator = ValueAnimator.ofFloat(0, 1);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) cropView.getLayoutParams();
        // Captured once, so every frame interpolates from the same starting width instead of the
        // previous frame's value.
        int originWidth = volumeView.getWidth();
        layoutParams.width = 0;
        cropView.setLayoutParams(layoutParams);
        animator.addUpdateListener(animation -> updateVolumeWidth(originWidth, animation));
        animator.setDuration(190);
        animator.start();
    }

    /**
     * Mirror of onExpandCropView with the roles swapped: the volume view fills the row and the
     * crop view shrinks from its current width to 35dp.
     */
    @OnClick({R.id.volume})
    public void onExpandVolumeView() {
        cropView.setClickable(true);
        volumeView.setClickable(false);
        cropView.updateContainerWidth();
        cancelAnimator();
        animator = ValueAnimator.ofFloat(0, 1);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) volumeView.getLayoutParams();
        int originWidth = cropView.getWidth();
        layoutParams.width = 0;
        volumeView.setLayoutParams(layoutParams);
        animator.addUpdateListener(animation -> updateCropWidth(originWidth, animation));
        animator.setDuration(190);
        animator.start();
    }

    /**
     * Only notifies; the play icon changes when the host calls setPlaying.
     */
    @OnClick({R.id.iv_play})
    public void onPlayClick() {
        if (callback != null) {
            callback.onPlayToggled();
        }
    }

    /**
     * The icon's selected state is the toggle's source of truth; the flipped value goes into
     * MusicInfo before the host is told. Does nothing until a MusicInfo is set.
     */
    @OnClick({R.id.iv_fadein})
    public void onSwitchFadeIn() {
        if (ivFadeIn == null || musicInfo == null) {
            return;
        }
        boolean selected = !ivFadeIn.isSelected();
        ivFadeIn.setSelected(selected);
        musicInfo.setFadeIn(selected);
        if (callback != null) {
            callback.onFadeInChanged(selected);
        }
    }

    @OnClick({R.id.iv_fadeout})
    public void onSwitchFadeOut() {
        if (ivFadeOut == null || musicInfo == null) {
            return;
        }
        boolean selected = !ivFadeOut.isSelected();
        ivFadeOut.setSelected(selected);
        musicInfo.setFadeOut(selected);
        if (callback != null) {
            callback.onFadeOutChanged(selected);
        }
    }

    public void setCallback(EditPanelCallback callback) {
        this.callback = callback;
    }

    /**
     * With a null SoundConfig only the musicInfo field is replaced; the views and sub-view
     * callbacks keep what an earlier call gave them.
     */
    public void setMusicInfo(final MusicInfo info) {
        musicInfo = info;
        SoundConfig soundConfig = info.getSoundConfig();
        if (soundConfig != null) {

            Glide.with(getContext())
                    .load(soundConfig.getThumbPath())
                    .placeholder(R.drawable.icon_music_default)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(ScreenUtils.dp2px(7.5f))))
                    .into(ivIcon);

            tvTitle.setText(soundConfig.title);
            if (soundConfig.link == null || soundConfig.copyright == null) {
                tvLink.setText("");
            } else {
                tvLink.setText(
                        Html.fromHtml("<a>Music by </a><a href='" + soundConfig.link + "' style='color:#666666'>" + soundConfig.copyright + "</a>")
                );
                tvLink.setMovementMethod(LinkMovementMethod.getInstance());
            }

            ivFadeIn.setSelected(info.isFadeIn());
            ivFadeOut.setSelected(info.isFadeOut());

            cropView.setCallback(new CropView.CropCallback() {
                @Override
                public void onReady() {
                    if (callback != null) {
                        callback.onCropTapped();
                    }
                }

                @Override
                public void onSeek(long beginTime) {
                    MusicEditPanel.this.updateBeginTime(beginTime);
                }
            });
            volumeView.setCallback(new VolumeView.VolumeCallback() {
                @Override
                public void onVolumeChanging(float volume) {
                    // no implement
                }

                @Override
                public void onVolumeChanged(float volume) {
                    // Writes to the info passed into this setMusicInfo call, which the anonymous
                    // class captured.
                    info.setVolume(volume);
                    if (callback != null) {
                        callback.onVolumeChanged(volume);
                    }
                }

                @Override
                public void onIconClick() {
                    // A clickable volume view means the crop view is expanded, so the icon
                    // switches to the other layout.
                    if (volumeView.isClickable()) {
                        onExpandVolumeView();
                    } else {
                        onExpandCropView();
                    }
                }
            });

            cropView.setMusicInfo(info);
            volumeView.setVolume(info.getVolume());
        }
    }

    public void setPlaying(boolean playing) {
        ivPlay.setSelected(playing);
    }
}
