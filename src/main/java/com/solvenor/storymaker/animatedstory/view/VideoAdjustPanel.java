/*
 * Runs a bottom panel where the user sets the project's length by dragging a right-hand cursor
 * along a horizontally scrolling timeline, and retimes text stickers and sounds shown as bubbles
 * in an AttachBar. The timeline scale is PIXELS_PER_SECOND pixels per second, capped at 30
 * seconds. The scroll offset is the playhead: scrollX pixels convert to microseconds and back
 * through the PlaybackTimeMapper methods. showPanel snapshots the duration and attachment times,
 * cursor drags change the project at once, Close restores the snapshot and Done keeps the edits.
 * The preview player moves the playhead through the PlayCallback methods, and a user scroll pauses
 * it and seeks. setPreviewPanel must be called before showPanel, play or any scroll, since
 * previewPanel is used without a null check.
 */
package com.solvenor.storymaker.animatedstory.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.activity.AnimatedEditActivity;
import com.solvenor.storymaker.animatedstory.attachment.AttachBar;
import com.solvenor.storymaker.animatedstory.attachment.AttachBarCallback;
import com.solvenor.storymaker.animatedstory.attachment.AttachViewHolder;
import com.solvenor.storymaker.animatedstory.bean.animation.AutoTime;
import com.solvenor.storymaker.animatedstory.bean.attachment.Attachment;
import com.solvenor.storymaker.animatedstory.bean.attachment.AttachmentType;
import com.solvenor.storymaker.animatedstory.bean.attachment.SoundAttachment;
import com.solvenor.storymaker.animatedstory.bean.attachment.TextSticker;
import com.solvenor.storymaker.animatedstory.dialog.RemindDialog;
import com.solvenor.storymaker.animatedstory.util.PlaybackTimeMapper;
import com.solvenor.storymaker.animatedstory.util.PrefUtil;
import com.solvenor.storymaker.animatedstory.util.ProjectTimeline;
import com.solvenor.storymaker.animatedstory.util.ScreenUtils;
import com.solvenor.storymaker.animatedstory.util.ThreadUtils;
import com.solvenor.storymaker.animatedstory.util.TimeFormatter;
import com.solvenor.storymaker.base.App;

import java.lang.ref.WeakReference;

import kotlin.Unit;

import videoplayer.AnimationPlayer;

/**
 * Fills four roles: scroll listener, pixel/time mapper, AttachBar callback and player callback, so
 * the scroll view, bubble bar and preview all route their events through this one object.
 */
public class VideoAdjustPanel implements CustomHScrollView.OnScrollChangeListener, PlaybackTimeMapper, AttachBarCallback, AnimationPlayer.PlayCallback {
    public static final String TAG = "VideoAdjustPanel";
    /**
     * Set true by showPanel and false by hidePanel.
     */
    public boolean visible;
    private final VideoAdjustCallback callback;
    private final Activity activity;
    /**
     * Mirrors the play button: set in onPlayClick and cleared by stopPlayback.
     */
    private boolean playing = false;
    @BindView(R.id.btn_close)
    ImageView btnClose;
    @BindView(R.id.btn_done)
    ImageView btnDone;
    @BindView(R.id.btn_play)
    ImageView btnPlay;
    @BindView(R.id.ll_scale)
    LinearLayout llScale;
    @BindView(R.id.scrollView)
    CustomHScrollView scrollView;
    @BindView(R.id.tv_auto)
    TextView tvAuto;
    @BindView(R.id.tv_currentTime)
    TextView tvCurrentTime;
    @BindView(R.id.tv_manual)
    TextView tvManual;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.video_right_cursor)
    ImageView videoRightCursor;
    @BindView(R.id.video_total_view)
    View videoTotalView;
    @BindView(R.id.main_attachBar)
    AttachBar attachBar;
    @BindView(R.id.main_bubbleContainer)
    FrameLayout bubbleContainer;
    @BindView(R.id.time_indicator_left)
    View timeIndicatorLeft;
    @BindView(R.id.time_indicator_right)
    View timeIndicatorRight;
    @BindView(R.id.time_label_left)
    TextView timeLabelLeft;
    @BindView(R.id.time_label_right)
    TextView timeLabelRight;
    private final ProjectTimeline project;
    private final RelativeLayout parentLayout;
    private final RelativeLayout panelView;
    /**
     * Begin and end times keyed by the same keys as attachments, filled by backupTimes when the
     * panel opens and read back by onCloseClick.
     */
    private final SparseArray<Long> originalBeginTimes;
    private final SparseArray<Long> originalEndTimes;
    /**
     * Project duration at the moment showPanel ran; Close writes it back.
     */
    private long originalDuration;
    private final SparseArray<Attachment> attachments;
    /**
     * The cursor's leftMargin is the duration width minus this, so the point CURSOR_PADDING px
     * into the cursor view marks the project end.
     */
    public static final int CURSOR_PADDING = ScreenUtils.dpToPx(20.0F);
    /**
     * 30 seconds of timeline in pixels; the cursor can never be dragged past it.
     */
    public int maxWidth;
    /**
     * Duration width from construction time; it is the lower clamp for the cursor, so dragging
     * cannot shorten the project below its starting length.
     */
    public int durationWidth;
    /**
     * One scale label every second: an 18dp label plus a 33dp gap gives this same 51dp pitch.
     */
    public static final int PIXELS_PER_SECOND = ScreenUtils.dpToPx(51.0F);
    private AnimationPreviewPanel previewPanel;
    /**
     * Created on the first drag that reaches a screen edge, then reused.
     */
    private AutoScrollHandler scrollHandler;
    /**
     * Drives the right cursor: ACTION_DOWN records where the drag started, ACTION_MOVE recomputes
     * the project end and may start edge auto-scrolling, and ACTION_UP or ACTION_CANCEL restores
     * normal scrolling.
     */
    private final View.OnTouchListener cursorTouchListener = new View.OnTouchListener() {
        private float startX;
        private int startMargin;
        private float lastX;
        private int scrollSpeed = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float newX = event.getRawX();
            RelativeLayout.LayoutParams cursorLayoutParams = (RelativeLayout.LayoutParams) videoRightCursor.getLayoutParams();
            RelativeLayout.LayoutParams totalLayoutParams = (RelativeLayout.LayoutParams) videoTotalView.getLayoutParams();
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // The scroll limit is cleared and user scrolling is turned off for the length of
                // the drag; both are restored on ACTION_UP or ACTION_CANCEL.
                scrollView.setMaxScrollXSupplier(null);
                scrollView.setCanScroll(false);
                // Start point in content coordinates: content is offset by half the screen, so
                // subtract that half and add scrollX. Because scrollX is part of it, an
                // auto-scroll during the drag shifts the cursor too.
                startX = newX - ScreenUtils.getScreenWidth()/2 + scrollView.getScrollX();
                startMargin = cursorLayoutParams.leftMargin;
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                // Clamps the margin to [durationWidth − CURSOR_PADDING, maxWidth −
                // CURSOR_PADDING]. With PIXELS_PER_SECOND at 153 px and CURSOR_PADDING at 60 px,
                // the upper clamp is 4590 − 60 = 4530, which is an end of exactly 30 s.
                int margin = (int) Math.max(durationWidth - CURSOR_PADDING, Math.min(maxWidth - CURSOR_PADDING,
                        startMargin + (newX - ScreenUtils.getScreenWidth()/2 + scrollView.getScrollX() - startX)));
                updateDurationFromCursor(margin, cursorLayoutParams, totalLayoutParams);
                // Cancels the pending tick so only one auto-scroll loop runs; it is restarted
                // below if the finger is still near an edge.
                if (scrollHandler != null) {
                    scrollHandler.removeCallbacksAndMessages(null);
                }
                // 光标靠近屏幕边缘时自动滚动，越靠近越快
                if (ScreenUtils.getScreenWidth() - newX <= AttachViewHolder.DEFAULT_HANDLE_WIDTH) {
                    // E.g. if DEFAULT_HANDLE_WIDTH is 100 px and the finger is 50 px from the
                    // right edge, (100 − 50) / 5 gives 10 px per tick.
                    scrollSpeed = (int) ((AttachViewHolder.DEFAULT_HANDLE_WIDTH - (ScreenUtils.getScreenWidth() - newX))/5f);
                } else if (newX <= AttachViewHolder.DEFAULT_HANDLE_WIDTH) {
                    // Same formula measured from the left edge, negated so the content scrolls
                    // left.
                    scrollSpeed = -(int) ((AttachViewHolder.DEFAULT_HANDLE_WIDTH - newX)/5f);
                } else {
                    scrollSpeed = 0;
                }
                Log.e(TAG, "onTouch: " + margin + "  " + scrollSpeed + "  " + scrollView.getScrollX());
                if (scrollSpeed != 0) {
                    if (scrollHandler == null) {
                        scrollHandler = new AutoScrollHandler(activity, scrollView, VideoAdjustPanel.this);
                    }
                    scrollHandler.setScrollSpeed(scrollSpeed);
                    // Starts the loop; handleMessage reposts itself every 20 ms until the messages
                    // are removed.
                    scrollHandler.sendEmptyMessage(0);
                }
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                scrollView.setCanScroll(true);
                if (scrollHandler != null) {
                    scrollHandler.removeCallbacksAndMessages(null);
                }
                // The restored limit reads the live total width, which follows the new end rather
                // than the width set in initTimeline.
                scrollView.setMaxScrollXSupplier(() -> getTotalWidth());
                // If auto-scroll carried the playhead past the new end, pull it back onto the last
                // pixel of the project.
                if (scrollView.getScrollX() > videoTotalView.getLayoutParams().width) {
                    scrollView.scrollTo(videoTotalView.getLayoutParams().width, 0);
                }
            }
            // Consumes every event so the cursor gets the whole gesture and the scroll view does
            // not.
            return true;
        }

        // Read on each call, so the scroll limit tracks later drags without being reinstalled.
        private Integer getTotalWidth() {
            return videoTotalView.getLayoutParams().width;
        }
    };

    /**
     * Builds the panel inside parent and fills the AttachBar from attachments, which this panel
     * shares and edits in place.
     */
    public VideoAdjustPanel(Activity activity, RelativeLayout parent, SparseArray<Attachment> attachments,
                            VideoAdjustCallback callback, ProjectTimeline project) {
        this.activity = activity;
        this.callback = callback;
        this.attachments = attachments;
        parentLayout = parent;
        this.project = project;
        // Inflated without a root, so it has no layout params until addView creates RelativeLayout
        // ones; the cast below depends on addView running first.
        panelView = (RelativeLayout) LayoutInflater.from(App.getContext()).inflate(R.layout.panel_video_adjust, null, false);
        parentLayout.addView(panelView);
        ButterKnife.bind(this, panelView);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) panelView.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ScreenUtils.dpToPx(225.0F);
        panelView.setLayoutParams(params);
        panelView.setY(0);
        // Half-screen padding on both sides of the scroll content puts time 0 under the screen
        // centre at scrollX 0, so the centre line always marks getCurrentTime.
        scrollView.getChildAt(0).setPadding(ScreenUtils.getScreenWidth() / 2 - ScreenUtils.dpToPx(1.0F), 0, ScreenUtils.getScreenWidth() / 2, 0);
        scrollView.setOnScrollListener(this);

        // The panel opens on the auto tab; applyAutoTimes only acts when switching to it from
        // manual.
        selectAutoTab();
        initTimeline();

        // The panel acts as both callbacks; each attachment is added, then the bar lays them out
        // once.
        attachBar.init(this, this, bubbleContainer);
        if (attachments != null && attachments.size() > 0) {
            for (int i = 0; i < attachments.size(); i++) {
                attachBar.addAttachment(attachments.valueAt(i));
            }
        }
        attachBar.arrangeAttachments();

        originalBeginTimes = new SparseArray<>();
        originalEndTimes = new SparseArray<>();
    }

    private void selectAutoTab() {
        tvAuto.setSelected(true);
        tvManual.setSelected(false);
    }

    private void selectManualTab() {
        tvAuto.setSelected(false);
        tvManual.setSelected(true);
    }

    /**
     * Switching back to auto retimes only stickers that came with the template; other attachments
     * keep their times. Begin = autoTime.start seconds in µs plus the project length times sDelay.
     * E.g. start 0.5, sDelay 0.1 and a 10,000,000 µs length give 500,000 + 1,000,000 = 1,500,000
     * µs. End follows the same rule with end and eDelay.
     */
    private void applyAutoTimes() {
        if (!tvAuto.isSelected()) {
            selectAutoTab();
            if (attachments != null && attachments.size() > 0) {
                for (int i = 0; i < attachments.size(); i++) {
                    Attachment attachment = attachments.valueAt(i);
                    if (attachment.attachmentType == AttachmentType.ATTACHMENT_STICKER) {
                        TextSticker sticker = (TextSticker) attachment;
                        if (sticker.comesWithTemplate) {
                            // Project length measured from the start time, so the delay fractions
                            // scale with the length that is actually played.
                            long totalDuration = project.getDuration() - project.getStartTime();
                            attachment.setBeginTime(Float.valueOf(sticker.textAnimation.autoTime.start * 1000000 + totalDuration * sticker.textAnimation.autoTime.sDelay).longValue());
                            attachment.setEndTime(Float.valueOf(sticker.textAnimation.autoTime.end * 1000000 + totalDuration * sticker.textAnimation.autoTime.eDelay).longValue());
                            attachBar.updateAttachments();
                        }
                    }
                }
            }
        }
    }

    /**
     * The left indicator stands in for all four views, because this class only ever shows or hides
     * them together.
     */
    private void hideTimeIndicators() {
        if (timeIndicatorLeft.getVisibility() == View.VISIBLE) {
            timeIndicatorLeft.setVisibility(View.INVISIBLE);
            timeLabelLeft.setVisibility(View.INVISIBLE);
            timeIndicatorRight.setVisibility(View.INVISIBLE);
            timeLabelRight.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Called from showPanel before any edit, so Close can restore times from when the panel
     * opened. Keys are copied as they stand, with no reordering.
     */
    private void backupTimes() {
        originalBeginTimes.clear();
        originalEndTimes.clear();
        originalDuration = project.getDuration();
        if (attachments != null && attachments.size() > 0) {
            for (int i = 0; i < attachments.size(); i++) {
                int key = attachments.keyAt(i);
                originalBeginTimes.put(key, attachments.get(key).getBeginTime());
                originalEndTimes.put(key, attachments.get(key).getEndTime());
            }
        }
    }

    /**
     * Adds 31 labels, "0" to "30", one per second of the 30-second maximum. The first label has no
     * left margin, so label i starts at i × 51dp.
     */
    private void buildScale() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llScale.getLayoutParams();
        params.width = maxWidth + ScreenUtils.dpToPx(9.0F);
        llScale.setLayoutParams(params);
        for (int i = 0; i < 31; i++) {
            ScaleLabelView scaleLabelView = new ScaleLabelView(activity);
            LinearLayout.LayoutParams scaleLabelParams = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(18.0F), ScreenUtils.dpToPx(16.0F));
            if (i != 0) {
                scaleLabelParams.leftMargin = ScreenUtils.dpToPx(33.0F);
            }
            scaleLabelView.setText("" + i);
            llScale.addView(scaleLabelView, scaleLabelParams);
        }
    }

    private void initTimeline() {
        // The fraction of a second is kept, as in getFrameCount. 7,500,000 µs becomes 7.5 ×
        // PIXELS_PER_SECOND px.
        durationWidth = (int) (project.getDuration()/1000000.0 * PIXELS_PER_SECOND);
        // The timeline can extend to 30 seconds whatever the current duration is.
        maxWidth = PIXELS_PER_SECOND * 30;
        RelativeLayout.LayoutParams totalLayoutParams = (RelativeLayout.LayoutParams) videoTotalView.getLayoutParams();
        totalLayoutParams.width = durationWidth;
        videoTotalView.setLayoutParams(totalLayoutParams);
        tvTotal.setText(activity.getString(R.string.total) + " " + TimeFormatter.format(project.getDuration()));
        RelativeLayout.LayoutParams cursorLayoutParams = (RelativeLayout.LayoutParams) videoRightCursor.getLayoutParams();
        // Puts the cursor's marking point exactly at the duration width.
        cursorLayoutParams.leftMargin = durationWidth - CURSOR_PADDING;
        videoRightCursor.setLayoutParams(cursorLayoutParams);
        videoRightCursor.setOnTouchListener(cursorTouchListener);
        tvCurrentTime.setText(TimeFormatter.format(getCurrentTime()));
        buildScale();
        // The supplier returns the field, which drags never change; after the first drag it is
        // swapped for the total view's width.
        scrollView.setMaxScrollXSupplier(() -> getDurationWidth());
    }

    private Integer getDurationWidth() {
        return durationWidth;
    }

    /**
     * Only updates the bar; the times snapshot is not touched.
     */
    public void addAttachment(Attachment attachment) {
        attachBar.addAttachment(attachment);
    }

    public void removeAttachment(Attachment attachment) {
        attachBar.removeAttachment(attachment);
    }

    @OnClick(R.id.btn_done)
    public void onDoneClick() {
        if (callback != null) {
            callback.onDone(getCurrentTime());
        }
        hidePanel();
    }

    @OnClick(R.id.btn_close)
    public void onCloseClick() {
        project.setDuration(originalDuration);
        RelativeLayout.LayoutParams totalLayoutParams = (RelativeLayout.LayoutParams) videoTotalView.getLayoutParams();
        totalLayoutParams.width = getFrameCount();
        videoTotalView.setLayoutParams(totalLayoutParams);
        RelativeLayout.LayoutParams cursorLayoutParams = (RelativeLayout.LayoutParams) videoRightCursor.getLayoutParams();
        cursorLayoutParams.leftMargin = totalLayoutParams.width - CURSOR_PADDING;
        videoRightCursor.setLayoutParams(cursorLayoutParams);
        tvTotal.setText(activity.getString(R.string.total) + " " + TimeFormatter.format(originalDuration));
        if (attachments != null && attachments.size() > 0) {
            for (int i = 0; i < attachments.size(); i++) {
                int key = attachments.keyAt(i);
                Attachment attachment = attachments.get(key);
                attachment.setBeginTime(originalBeginTimes.get(key));
                attachment.setEndTime(originalEndTimes.get(key));
            }
            project.getStickerManager().applyTimes();
        }
        hidePanel();
    }

    @OnClick(R.id.tv_auto)
    public void onAutoClick() {
        if (!PrefUtil.getBoolean("never_remind_auto_click")) {
            new RemindDialog(activity, () -> {
                applyAutoTimes();
                return Unit.INSTANCE;
            }).show();
        } else {
            applyAutoTimes();
        }
    }

    @OnClick(R.id.tv_manual)
    public void onManualClick() {
        // Only the tab state changes; no times are recalculated.
        if (!tvManual.isSelected()) {
            selectManualTab();
        }
    }

    @OnClick(R.id.btn_play)
    public void onPlayClick() {
        scrollView.clearTouching();
        if (playing) {
            stopPlayback();
        } else {
            playing = true;
            btnPlay.setSelected(true);
            ((AnimatedEditActivity) activity).startPreview(() -> waitForPreview(), () -> startPreviewPlayback());
        }
    }

    /** 等待预览播放 */
    private void waitForPreview() {
        // Blocks the calling thread, polling every 10 ms, until the preview reports playing; an
        // interrupt is printed and the wait continues.
        while (!previewPanel.isPlaying()) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /** 开始预览播放 */
    private void startPreviewPlayback() {
        // Plays from the playhead to the current project end, so a cursor drag changes where
        // playback stops.
        previewPanel.setPlaybackRange(getCurrentTime(), project.getDuration());
    }

    /** 移动进度条 */
    private void seekTo(long timeUs) {
        // Moves the playhead by converting µs to scroll pixels.
        scrollView.scrollTo(timeToFrame(timeUs), 0);
    }

    /** 将视频设为初始状态 */
    private void resetToStart() {
        // Used when playback finishes: playhead and preview both return to 0 and the play button
        // resets.
        scrollView.scrollTo(0, 0);
        previewPanel.seekTo(0L);
        stopPlayback();
    }

    /**
     * Can be called when nothing is playing; it just resets the flag and button and asks the
     * preview to pause.
     */
    private void stopPlayback() {
        playing = false;
        btnPlay.setSelected(false);
        previewPanel.pausePlayback();
    }

    @Override
    public void onAttachmentDeleted(Attachment attachment) {
        // A deleted sticker is only disabled in the sticker manager, and the preview re-seeks to
        // redraw the current frame without it. A deleted sound is removed from the sound manager.
        if (attachment.attachmentType == AttachmentType.ATTACHMENT_STICKER) {
            project.getStickerManager().getSticker(attachment.id).enabled = false;
            previewPanel.seekTo(getCurrentTime());
        } else if (attachment.attachmentType == AttachmentType.ATTACHMENT_SOUND) {
            project.getSoundManager().removeSound((SoundAttachment) attachment);
        }
        hideTimeIndicators();
    }

    @Override
    public void onAttachmentSelected(Attachment attachment, View bubble, int childViewType) {
        // Selecting a bubble ends playback so the indicators stay on a still frame.
        scrollView.clearTouching();
        stopPlayback();
        if (timeIndicatorLeft.getVisibility() != View.VISIBLE) {
            timeIndicatorLeft.setVisibility(View.VISIBLE);
            timeLabelLeft.setVisibility(View.VISIBLE);
            timeIndicatorRight.setVisibility(View.VISIBLE);
            timeLabelRight.setVisibility(View.VISIBLE);
            // Selected state picks the indicator style: selected for sounds, unselected for
            // stickers. It is only set when the indicators become visible.
            if (attachment.attachmentType == AttachmentType.ATTACHMENT_STICKER) {
                timeIndicatorLeft.setSelected(false);
                timeLabelLeft.setSelected(false);
                timeIndicatorRight.setSelected(false);
                timeLabelRight.setSelected(false);
            } else if (attachment.attachmentType == AttachmentType.ATTACHMENT_SOUND) {
                timeIndicatorLeft.setSelected(true);
                timeLabelLeft.setSelected(true);
                timeIndicatorRight.setSelected(true);
                timeLabelRight.setSelected(true);
            }
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bubble.getLayoutParams();
        // Bubble margins are content coordinates; add half the screen and subtract scrollX to get
        // screen x. E.g. screen 1080, margin 300, scrollX 200 gives 540 + 300 − 200 = 640.
        int bubbleLeftX = ScreenUtils.getScreenWidth()/2 + params.leftMargin - scrollView.getScrollX();
        // The bubble's width includes HORIZONTAL_PADDING on both sides, which is taken off so the
        // right indicator sits on the bubble's content edge.
        int bubbleRightX = bubbleLeftX + params.width - AttachViewHolder.HORIZONTAL_PADDING * 2;
        timeIndicatorLeft.setX(bubbleLeftX);
        // Labels are centred on their indicators by shifting left half their own width.
        timeLabelLeft.setX(bubbleLeftX - timeLabelLeft.getWidth()/2);
        timeIndicatorRight.setX(bubbleRightX);
        timeLabelRight.setX(bubbleRightX - timeLabelRight.getWidth()/2);
        timeLabelLeft.setText(TimeFormatter.format(attachment.getBeginTime()));
        timeLabelRight.setText(TimeFormatter.format(attachment.getEndTime()));

        attachBar.selectAttachment(attachment);
    }

    @Override
    public void onAttachmentChanged(Attachment attachment) {
        if (callback != null) {
            callback.onAttachmentChanged(attachment);
        }
    }

    @Override
    public void onScrollChanged2(boolean isByUser, int l, int t, int oldl, int oldt) {
        // A user scroll pauses playback and moves the preview to the new playhead; any scroll,
        // user or not, refreshes the time label.
        if (isByUser) {
            stopPlayback();
            previewPanel.seekTo(getCurrentTime());
        }
        tvCurrentTime.setText(TimeFormatter.format(getCurrentTime()));
    }

    /**
     * Implemented by the host screen to hear about attachment edits, confirmation and closing.
     */
    public interface VideoAdjustCallback {
        /** 附件发生改变 */
        void onAttachmentChanged(Attachment attachment);
        /** 编辑的结果已确认 */
        void onDone(long timeUs);
        /** 面板关闭 */
        void onHidden();
    }

    /**
     * Must be set before showPanel, play or scrolling; those paths use it unchecked.
     */
    public void setPreviewPanel(AnimationPreviewPanel previewPanel) {
        this.previewPanel = previewPanel;
    }

    @Override
    public long getCurrentTime() {
        // scrollX is pixels from time 0 because of the half-screen padding, so the playhead is
        // that many pixels converted to µs.
        return frameToTime(scrollView.getScrollX());
    }

    @Override
    public int getFrameCount() {
        // "Frames" here are timeline pixels. E.g. 7,500,000 µs at 153 px/s gives 1147 px, with the
        // fraction dropped.
        return (int) ((project.getDuration()/1000000.0) * PIXELS_PER_SECOND);
    }

    @Override
    public int timeToFrame(long timeUs) {
        // E.g. 153 px/s and 2,000,000 µs give 306 px; the fraction is truncated.
        return (int) (PIXELS_PER_SECOND * timeUs / 1000000f);
    }

    @Override
    public long frameToTime(int frame) {
        // Inverse of timeToFrame: 306 px at 153 px/s gives 2,000,000 µs. Float arithmetic can
        // leave a round trip a little off.
        return (long) (frame/(float) PIXELS_PER_SECOND * 1000000f);
    }

    public void showPanel() {
        // Slides up from 225dp below, the panel's height, over 500 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(panelView, View.TRANSLATION_Y, ScreenUtils.dpToPx(225.0F), 0);
        animator.setDuration(500);
        animator.start();
        visible = true;
        parentLayout.bringChildToFront(panelView);
        // From here on, player progress moves this panel's playhead.
        previewPanel.setPlayCallback(this);
        attachBar.reset();
        // Snapshot is taken after the bar reset and before anything can be edited.
        backupTimes();
        attachBar.updateAttachments();
    }

    public void hidePanel() {
        visible = false;
        // Mirror of showPanel's slide; it stops playback and clears sticker preview state before
        // the host is told.
        ObjectAnimator animator = ObjectAnimator.ofFloat(panelView, View.TRANSLATION_Y, 0, ScreenUtils.dpToPx(225.0F));
        animator.setDuration(500);
        animator.start();
        stopPlayback();
        project.getStickerManager().resetPreview();
        previewPanel.hidePreview();
        if (callback != null) {
            callback.onHidden();
        }
    }

    @Override
    public void onTimeUpdate(long timeUs) {
        // Player callbacks are moved onto the main thread, because views may only be changed
        // there.
        ThreadUtils.runOnMainThread(() -> seekTo(timeUs));
    }

    @Override
    public void onPlayFinished() {
        ThreadUtils.runOnMainThread(() -> resetToStart());
    }

    /**
     * Sets the project end from a cursor margin: timeUs = (margin + CURSOR_PADDING) /
     * PIXELS_PER_SECOND seconds. E.g. margin 1164, padding 60 and 153 px/s give 1224 / 153 = 8 s,
     * which is 8,000,000 µs.
     */
    public void updateDurationFromCursor(int margin, RelativeLayout.LayoutParams cursorLayoutParams, RelativeLayout.LayoutParams totalLayoutParams) {
        cursorLayoutParams.leftMargin = margin;
        long timeUs = (long) (((margin + CURSOR_PADDING)/ (float) PIXELS_PER_SECOND) * 1000000f);
        if (timeUs > project.getDuration()) {
            // When lengthening, only the selected bubble that ended at the old project end is
            // stretched with it. The two ends are compared as formatted strings, so they only need
            // to match to display precision.
            if (attachBar.getCurBubbleHolder() != null && TimeFormatter.format(attachBar.getCurBubbleHolder().attachment.getEndTime()).equals(TimeFormatter.format(project.getDuration()))) {
                if (attachBar.getCurBubbleHolder().attachment.attachmentType == AttachmentType.ATTACHMENT_SOUND) {
                    // A sound cannot be stretched past its own totalDuration.
                    attachBar.getCurBubbleHolder().attachment.setEndTime(Math.min(timeUs, ((SoundAttachment) attachBar.getCurBubbleHolder().attachment).totalDuration));
                } else {
                    attachBar.getCurBubbleHolder().attachment.setEndTime(timeUs);
                }

                attachBar.getCurBubbleHolder().update();
                attachBar.getOnlyAttachHolder().setAttachment(attachBar.getCurBubbleHolder().attachment);
            }
        } else if (timeUs < project.getDuration() && attachBar.getAttachments() != null && attachBar.getAttachments().size() > 0) {
            for (Attachment attachment : attachBar.getAttachments()) {
                if (attachment.getEndTime() > timeUs) {
                    attachment.setEndTime(timeUs);
                }
                attachBar.getHolder(attachment.id).update();
                if (attachBar.getCurBubbleHolder() != null && attachBar.getCurBubbleHolder().attachment == attachment) {
                    attachBar.getOnlyAttachHolder().setAttachment(attachment);
                }
            }
        }
        // The project duration follows every cursor move, not only Done. Close restores it from
        // the snapshot taken by showPanel.
        project.setDuration(timeUs);
        videoRightCursor.setLayoutParams(cursorLayoutParams);
        // Total width equals the cursor's marking point, keeping the bar and cursor aligned.
        totalLayoutParams.width = margin + CURSOR_PADDING;
        videoTotalView.setLayoutParams(totalLayoutParams);
        tvTotal.setText(activity.getString(R.string.total) + " " + TimeFormatter.format(timeUs) + "s");
    }

    /**
     * Repeats every 20 ms while the finger holds the cursor near a screen edge, scrolling the
     * content and moving the cursor by the same amount.
     */
    private static class AutoScrollHandler extends Handler {

        /**
         * Held weakly, so the loop stops on its own once the activity is collected or finishing.
         */
        private final WeakReference<Activity> activityRef;
        private final CustomHScrollView scrollView;
        private int scrollSpeed = 0;
        private final VideoAdjustPanel panel;
        private final RelativeLayout.LayoutParams cursorLayoutParams;
        private final RelativeLayout.LayoutParams totalLayoutParams;

        public AutoScrollHandler(Activity activity, CustomHScrollView scrollView, VideoAdjustPanel panel) {
            activityRef = new WeakReference<>(activity);
            this.scrollView = scrollView;
            this.panel = panel;
            // The same LayoutParams objects the touch listener edits, so both paths move one
            // cursor.
            cursorLayoutParams = (RelativeLayout.LayoutParams) panel.videoRightCursor.getLayoutParams();
            totalLayoutParams = (RelativeLayout.LayoutParams) panel.videoTotalView.getLayoutParams();
        }

        public void setScrollSpeed(int scrollSpeed) {
            this.scrollSpeed = scrollSpeed;
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = activityRef.get();
            super.handleMessage(msg);
            if (activity != null && !activity.isFinishing()) {
                if (scrollView != null) {
                    scrollView.scrollBy(scrollSpeed, 0);
                    // Reposts itself; at 20 ms a tick, a speed of 10 px gives about 500 px per
                    // second. Only removeCallbacksAndMessages or a finishing activity ends the
                    // loop.
                    this.sendEmptyMessageDelayed(msg.what, 20);
                }
                if (panel != null) {
                    // The same clamp as the touch listener, so an auto-scrolled drag still cannot
                    // go below the starting duration or past 30 s.
                    panel.updateDurationFromCursor(Math.max(panel.durationWidth - CURSOR_PADDING, Math.min(panel.maxWidth - CURSOR_PADDING, cursorLayoutParams.leftMargin + scrollSpeed)), cursorLayoutParams, totalLayoutParams);
                }
            }
        }
    }
}
