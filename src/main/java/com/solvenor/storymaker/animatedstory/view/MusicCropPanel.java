/*
 * Bottom panel for trimming and tuning the editor's current sound attachment. show() takes
 * EditorState's currentSound, keeps a copy of it, slides the panel up and gives the embedded
 * MusicEditPanel a MusicInfo built from it. The edit-panel callbacks write volume, fade and
 * begin-time changes straight onto the live attachment, push them to the timeline background, and
 * preview the range through the AnimationPlayer. The player calls back when playback ends, which
 * loops the preview, and on each time update, which syncs the play button. Cancel restores the
 * copy before hide(); done keeps the edits, and both notify the MusicCropCallback.
 */
package com.solvenor.storymaker.animatedstory.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.bean.attachment.SoundAttachment;
import com.solvenor.storymaker.animatedstory.bean.music.MusicInfo;
import com.solvenor.storymaker.animatedstory.manager.EditorState;
import com.solvenor.storymaker.animatedstory.music.MusicEditPanel;
import com.solvenor.storymaker.animatedstory.util.ProjectTimeline;
import com.solvenor.storymaker.animatedstory.util.ScreenUtils;
import com.solvenor.storymaker.animatedstory.util.ThreadUtils;

import videoplayer.AnimationPlayer;

public class MusicCropPanel implements View.OnClickListener, AnimationPlayer.PlayCallback {
    private static final String TAG = "MusicCropEditPanel";

    /**
     * Captured once at construction from the EditorState singleton and never re-read.
     */
    private final ProjectTimeline timeline = EditorState.getInstance().scene;

    private ImageView cancelButton;
    private ImageView doneButton;

    private MusicInfo musicInfo;
    private final MusicCropCallback callback;
    /**
     * True when show was called with doNotTranslate; hide then skips the slide-down animation as
     * well.
     */
    private boolean musicEditShown;
    /**
     * Copy taken in show; cancel rolls srcDuration, srcBeginTime, fades and volume back from it.
     */
    private SoundAttachment originalAttachment;
    private MusicEditPanel editPanel;

    private final RelativeLayout parentLayout;
    private final FrameLayout panelView;
    private final AnimationPlayer videoPlayer;
    /**
     * Live attachment being edited. It stays null until show finds a current sound, and every edit
     * callback dereferences it, so they rely on show having run first.
     */
    private SoundAttachment attachment;
    private final Context context;
    /**
     * Held in a field so the instance posted by onPlayFinished is the same one hide removes.
     */
    private final Runnable restartRunnable = this::seekToAttachmentBegin;
    private boolean panelOpen;

    public interface MusicCropCallback {
        void onCropFinished();
    }

    public MusicCropPanel(Context context, RelativeLayout main, AnimationPlayer videoPlayer, MusicCropCallback callback) {
        this.context = context;
        this.videoPlayer = videoPlayer;
        this.callback = callback;

        parentLayout = main;
        // Inflated without a parent, then added with addView, which gives it the RelativeLayout's
        // default params; that is why the cast to RelativeLayout.LayoutParams below holds.
        panelView = (FrameLayout) LayoutInflater.from(context).inflate(
                R.layout.panel_music_cropper, null, false);
        // Consume touches so they don't reach views below the panel
        panelView.setOnTouchListener((v, event) -> true);
        main.addView(panelView);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)panelView.getLayoutParams();
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        lp.width = ScreenUtils.getScreenWidth();
        // The 225 dp height matches the translation distance used by show and hide, so a slid-out
        // panel sits just below the parent's bottom edge.
        lp.height = ScreenUtils.dp2px(225);
        panelView.setLayoutParams(lp);

        initViews();
    }

    private void initViews() {
        editPanel = (MusicEditPanel) panelView.findViewById(R.id.edit_panel);

        cancelButton = (ImageView) panelView.findViewById(R.id.iv_cancel);
        doneButton = (ImageView) panelView.findViewById(R.id.iv_done);

        cancelButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);

        editPanel.setCallback(new MusicEditPanel.EditPanelCallback() {
            @Override
            public void onPlayToggled() {
                // While playing, a toggle goes to resumePlayback, which gives up audio focus and
                // refreshes the button; otherwise the preview starts from the attachment's begin
                // time and runs to its end time.
                if (isPlaying()) {
                    resumePlayback();
                } else {
                    seekToAttachmentEnd();
                }
            }

            @Override
            public void onCropTapped() {
                seekToAttachmentEnd();
            }

            @Override
            public void onVolumeChanged(float volume) {
                attachment.volume = volume;
                timeline.getBackground().updateSoundParams(attachment);
            }

            @Override
            public void onFadeInChanged(boolean isFadeIn) {
                attachment.fadeIn = isFadeIn;
                timeline.getBackground().updateSoundParams(attachment);
            }

            @Override
            public void onFadeOutChanged(boolean isFadeOut) {
                attachment.fadeOut = isFadeOut;
                timeline.getBackground().updateSoundParams(attachment);
            }

            @Override
            public void onBeginTimeChanged(long beginTime) {
                // Focus is released and the source begin time is updated before the preview
                // restarts, so the new cut point is heard at once.
                videoPlayer.abandonAudioFocus();
                attachment.srcBeginTime = beginTime;
                timeline.getBackground().updateSoundBeginTime(attachment);
                seekToAttachmentEnd();
            }
        });
    }

    private void syncPlayState() {
        editPanel.setPlaying(isPlaying());
    }

    private void seekToAttachmentBegin() {
        // Plays from the attachment's begin time for getDuration; this is the range each finished
        // preview loops back to.
        seekRange(attachment.getBeginTime(), attachment.getBeginTime() + attachment.getDuration());
    }

    public void hide() {
        panelOpen = false;
        // Clearing panelOpen and removing the pending restart stop a late onPlayFinished from
        // restarting the preview after the panel closes.
        cancelButton.removeCallbacks(restartRunnable);
        videoPlayer.abandonAudioFocus();
        // A panel shown without the slide-in is also left in place when it hides.
        if (!musicEditShown) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(panelView,
                    View.TRANSLATION_Y, 0f, ScreenUtils.dp2px(225));
            animator.setDuration(500);
            animator.start();
        }
        if (callback != null) {
            callback.onCropFinished();
        }
    }

    @Override
    public void onPlayFinished() {
        if (cancelButton != null && panelOpen) {
            // Restarts the range 500 ms after playback ends, so the preview loops for as long as
            // this panel is open.
            cancelButton.postDelayed(restartRunnable, 500);
        }
    }

    public boolean isPlaying() {
        return videoPlayer.isPlaying();
    }

    @Override
    public void onTimeUpdate(long timeInUs) {
        // Each time tick re-reads isPlaying and pushes it to the edit panel on the UI thread,
        // keeping the play button in step with the player.
        ThreadUtils.runOnUiThread(this::syncPlayState);

    }

    public void resumePlayback() {
        videoPlayer.abandonAudioFocus();
        editPanel.setPlaying(isPlaying());
    }

    public void seekToAttachmentEnd() {
        seekRange(attachment.getBeginTime(), attachment.getEndTime());
    }

    public void seekRange(long beginTime, long endTime) {
        videoPlayer.playAudioAsync(beginTime, endTime);
    }

    /** Handle cancel/done button click events */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if(id == R.id.iv_cancel) {
            // restore attachment
            attachment.srcDuration = originalAttachment.srcDuration;
            attachment.srcBeginTime = originalAttachment.srcBeginTime;
            attachment.fadeIn = originalAttachment.fadeIn;
            attachment.fadeOut = originalAttachment.fadeOut;
            attachment.volume = originalAttachment.volume;
            // refreshSound reapplies all the restored values to the timeline background in one
            // call instead of the per-field update methods.
            timeline.getBackground().refreshSound(attachment);
            hide();

        } else if (id == R.id.iv_done) {
            hide();
        }
    }

    public void seekTo(long timeInUs) {
        videoPlayer.setCurrentTime(timeInUs);
    }

    public void show(boolean doNotTranslate) {
        attachment = EditorState.getInstance().currentSound;
        // With no current sound, show returns before it registers the player callback or sets
        // panelOpen.
        if (attachment == null) return;
        parentLayout.bringChildToFront(panelView);

        if (!doNotTranslate) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(panelView,
                    View.TRANSLATION_Y, ScreenUtils.dp2px(225), ScreenUtils.dp2px(0));
            animator.setDuration(500);
            animator.start();
        }

        // Registers this panel so onPlayFinished and onTimeUpdate reach it while it is open.
        videoPlayer.setPlayCallback(this);
        panelOpen = true;
        // Aligns the end time with begin plus srcDuration before the copy is taken: begin 2000 and
        // srcDuration 5000 give end 7000.
        attachment.setEndTime(attachment.getBeginTime() + attachment.srcDuration);

        originalAttachment = attachment.copy();
        musicEditShown = doNotTranslate;
        // MusicInfo pairs the attachment with the whole timeline duration for the edit panel to
        // display.
        musicInfo = MusicInfo.createWithAttachment(attachment, timeline.getDuration());

        editPanel.setMusicInfo(musicInfo);
    }
}
