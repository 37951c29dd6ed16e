package com.solvenor.storymaker.animatedstory.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.common.VideoTextureView;
import com.solvenor.storymaker.animatedstory.gpuimage.filter.FilterGroup;
import com.solvenor.storymaker.animatedstory.util.ScreenUtils;
import com.solvenor.storymaker.animatedstory.util.ProjectTimeline;
import com.solvenor.storymaker.base.App;

import videoplayer.AnimationPlayer;

public class AnimationPreviewPanel {
    private final Context context;
    private final RelativeLayout parentLayout;
    private final RelativeLayout previewContainer;
    private VideoTextureView previewView;
    private final ProjectTimeline assist;
    public boolean previewShown =false;
    private final StickerLayer stickerLayer;
    private AnimationPlayer player;
    private FilterGroup filter;

    public AnimationPreviewPanel(Context context, RelativeLayout parentLayout, ProjectTimeline assist) {
        this.context = context;
        this.stickerLayer = assist.getStickerLayer();
        this.assist = assist;
        this.parentLayout = parentLayout;
        // Inflated without a root, so addView gives it default RelativeLayout params, which the
        // cast below depends on.
        previewContainer = (RelativeLayout) LayoutInflater.from(App.getAppContext()).inflate(R.layout.panel_animation_preview,null,false);

        parentLayout.addView(previewContainer);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) previewContainer.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        // Leaves 250 dp of the screen height for the rest of the layout.
        params.height = ScreenUtils.getScreenHeight() - ScreenUtils.dpToPx(250f);
        previewContainer.setLayoutParams(params);
        createPlayer();
    }

    private void addPreviewView() {
        previewView = new VideoTextureView(context);
        previewContainer.addView(previewView);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Fits a 9:16 portrait frame inside the container. For 1080 x 1500, 0.72 > 0.5625, so the
        // frame is 843 x 1500. The container must already be laid out. At 0 x 0 the ratio is NaN,
        // the else branch runs and both sizes become 0.
        float ratio = 9f/16;
        float containerW = previewContainer.getWidth();
        float containerH = previewContainer.getHeight();
        if (containerW/containerH > ratio) { // fit height
            layoutParams.height= (int) containerH;
            layoutParams.width = (int) (containerH * ratio);
        } else { //fit width
            layoutParams.width = (int) containerW;
            layoutParams.height = (int) (containerW /ratio);
        }
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        previewView.setLayoutParams(layoutParams);
        player.setVideoTextureView(previewView);
    }

    private void createPlayer() {
        player = new AnimationPlayer(assist);
    }

    /**
     * Undoes showPreview. Removing the texture view here keeps alternating show/hide calls from
     * piling up views.
     */
    public void hidePreview() {
        player.abandonAudioFocus();
        stickerLayer.restoreAfterPreview();
        previewContainer.setVisibility(View.GONE);
        previewContainer.removeView(previewView);
        previewShown = false;

    }

    public boolean isPlaying() {
        return player.isGlReady();
    }

    public void pausePlayback() {
        player.abandonAudioFocus();
    }

    public void setPlaybackRange(long startTime, long endTime) {
        player.playAudioAsync(startTime, endTime);
    }

    public void seekTo(long mCurrentPosTime) {
        player.setCurrentTime(mCurrentPosTime);
    }

    public void setPlayCallback(AnimationPlayer.PlayCallback callback) {
        player.setPlayCallback(callback);
    }

    /**
     * Each call adds a new texture view, so pair it with hidePreview.
     */
    public void showPreview() {
        previewContainer.setVisibility(View.VISIBLE);
        parentLayout.bringChildToFront(previewContainer);
        addPreviewView();
        previewShown = true;
    }
}
