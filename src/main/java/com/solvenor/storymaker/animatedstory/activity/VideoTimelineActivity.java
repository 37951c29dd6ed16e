/*
 * Lets the user scrub a story's timeline, place sticker, sound and logo bubbles in time, and drag
 * an end cursor to change the project's length before going back to the editor. The horizontal
 * scroll offset serves as the playback clock: frameToTime turns scrollX into microseconds, and
 * during playback the player's time updates scroll the view back through timeToFrame. The project
 * is the shared EditorState scene. Attachment times are edited on the attachment objects
 * themselves, with begin/end times and the duration snapshotted so that closing can restore them.
 * Startup waits off the UI path for the player's GL setup, then builds the timeline on the UI
 * thread. Leaving sets a result with isDone, currentTime and mode, and passes any attachment to
 * open through EditorState.
 */
package com.solvenor.storymaker.animatedstory.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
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
import com.solvenor.storymaker.animatedstory.attachment.AttachBar;
import com.solvenor.storymaker.animatedstory.attachment.AttachBarCallback;
import com.solvenor.storymaker.animatedstory.attachment.AttachViewHolder;
import com.solvenor.storymaker.animatedstory.bean.animation.AutoTime;
import com.solvenor.storymaker.animatedstory.bean.attachment.Attachment;
import com.solvenor.storymaker.animatedstory.bean.attachment.AttachmentType;
import com.solvenor.storymaker.animatedstory.bean.attachment.SoundAttachment;
import com.solvenor.storymaker.animatedstory.bean.attachment.TextSticker;
import com.solvenor.storymaker.animatedstory.common.VideoTextureView;
import com.solvenor.storymaker.animatedstory.dialog.RemindDialog;
import com.solvenor.storymaker.animatedstory.manager.EditorState;
import com.solvenor.storymaker.animatedstory.util.PrefUtil;
import com.solvenor.storymaker.animatedstory.util.PlaybackTimeMapper;
import com.solvenor.storymaker.animatedstory.util.ProjectTimeline;
import com.solvenor.storymaker.animatedstory.util.ScreenUtils;
import com.solvenor.storymaker.animatedstory.util.ThreadUtils;
import com.solvenor.storymaker.animatedstory.util.TimeFormatter;
import com.solvenor.storymaker.animatedstory.view.CustomHScrollView;
import com.solvenor.storymaker.animatedstory.view.MusicCropPanel;
import com.solvenor.storymaker.animatedstory.view.ScaleLabelView;

import java.lang.ref.WeakReference;

import kotlin.Unit;

import videoplayer.AnimationPlayer;

public class VideoTimelineActivity extends BaseActivity implements PlaybackTimeMapper, CustomHScrollView.OnScrollChangeListener, AttachBarCallback, AnimationPlayer.PlayCallback, MusicCropPanel.MusicCropCallback {

    public static final String TAG = "VideoTimeline";
    /**
     * Read from the "mode" intent extra. Only MODE_EDIT loads the timeline contents; MODE_PREVIEW
     * makes a finished music crop return straight to the caller.
     */
    public static final int MODE_EDIT = 1;
    public static final int MODE_PREVIEW = 2;
    private int mode = MODE_EDIT;

    /**
     * Width in pixels of the end cursor. Its left margin is always set CURSOR_WIDTH less than the
     * timeline width, so the duration is derived from leftMargin + CURSOR_WIDTH.
     */
    public static final int CURSOR_WIDTH = ScreenUtils.dp2px(22.5f);
    /**
     * One second of project time spans this many pixels, and all times here are microseconds. For
     * example, at 150 px per second, 2,000,000 µs maps to a scroll of 300 px.
     */
    public static final int PIXELS_PER_SECOND = ScreenUtils.dp2px(50f);

    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_total1)
    TextView tvTotal1;
    @BindView(R.id.tv_currentTime)
    TextView tvCurrentTime;
    @BindView(R.id.btn_play)
    ImageView btnPlay;
    @BindView(R.id.ll_scale)
    LinearLayout llScale;
    @BindView(R.id.scrollView)
    CustomHScrollView scrollView;
    @BindView(R.id.rl_contain)
    RelativeLayout rlContain;
    /**
     * Bar whose width is the project duration in pixels; after a cursor drag, its width also
     * becomes the scroll limit.
     */
    @BindView(R.id.video_total_view)
    View videoTotalView;
    @BindView(R.id.video_right_cursor)
    ImageView videoRightCursor;
    @BindView(R.id.rl_surfaceview)
    RelativeLayout rlSurfaceView;

    @BindView(R.id.time_indicator_left)
    View timeIndicatorLeft;
    @BindView(R.id.time_indicator_right)
    View timeIndicatorRight;
    @BindView(R.id.time_label_left)
    TextView timeLabelLeft;
    @BindView(R.id.time_label_right)
    TextView timeLabelRight;

    @BindView(R.id.main_attachBar)
    AttachBar attachBar;
    @BindView(R.id.main_bubbleContainer)
    FrameLayout bubbleContainer;

    @BindView(R.id.tv_auto)
    TextView tvAuto;
    @BindView(R.id.tv_manual)
    TextView tvManual;

    /**
     * Created the first time a sound bubble is edited, then reused.
     */
    private MusicCropPanel musicCropPanel;
    private String projectType;

    /**
     * True from a play press until pausePlayback; while set, scroll changes don't seek the player,
     * because the player is driving the scroll.
     */
    private boolean playing = false;
    /**
     * Filled from the sticker layer in loadProject. Their keys also index beginTimes and endTimes.
     */
    private SparseArray<Attachment> attachments;
    /**
     * Duration when the screen opened; onCloseClick writes it back.
     */
    private long originalDuration;
    /**
     * Begin/end times per attachment key, taken once the timeline is built and restored on close.
     */
    private SparseArray<Long> beginTimes;
    private SparseArray<Long> endTimes;

    private VideoTextureView videoTextureView;
    private AnimationPlayer animationPlayer;
    /**
     * Cursor limits in timeline pixels: minLeftMargin comes from the scene's minimum duration and
     * maxLeftMargin is 30 seconds. The drag code subtracts CURSOR_WIDTH to turn them into
     * left-margin limits.
     */
    public int maxLeftMargin;
    public int minLeftMargin;
    /**
     * Set by updateCursorPosition when a sound's end was moved, so releasing the cursor refreshes
     * the current sound once rather than on every move.
     */
    public boolean durationChanged = false;

    /**
     * Drags the end cursor. Positions are kept in content coordinates (raw x minus half the screen
     * plus scrollX), so the cursor stays under the finger even while the view scrolls beneath it.
     */
    private final View.OnTouchListener cursorTouchListener = new View.OnTouchListener() {
        // These four values live across the events of one gesture and are reset on each
        // ACTION_DOWN.
        private int scrollStep = 0;
        private float startX;
        private int startLeftMargin;
        private float startScrollX;

        // Boxed so it can feed the max-scroll supplier installed on release.
        private Integer getVideoTotalWidth() {
            return videoTotalView.getLayoutParams().width;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float x = event.getRawX();
            RelativeLayout.LayoutParams cursorLp = (RelativeLayout.LayoutParams) videoRightCursor.getLayoutParams();
            RelativeLayout.LayoutParams totalLp = (RelativeLayout.LayoutParams) videoTotalView.getLayoutParams();
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // On touch down, scrolling and the scroll limit are switched off. The timeline
                // then doesn't scroll under the finger, and it can move past the old end while the
                // cursor lengthens it.
                scrollView.setMaxScrollXSupplier(null);
                scrollView.setCanScroll(false);
                // Records the finger position in content coordinates, so later moves measure
                // travel independently of scrolling.
                startX = x - ScreenUtils.getScreenWidth() / 2f + scrollView.getScrollX();
                startLeftMargin = cursorLp.leftMargin;
                durationChanged = false;
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                // New margin = start margin + finger travel in content coordinates, clamped so the
                // derived duration stays between the scene's minimum and 30 seconds. For example,
                // a start margin of 600 with 50 px of travel gives 650, unless that exceeds
                // maxLeftMargin - CURSOR_WIDTH.
                int newLeft = (int) Math.max(minLeftMargin - CURSOR_WIDTH, Math.min(maxLeftMargin - CURSOR_WIDTH, startLeftMargin + (x - ScreenUtils.getScreenWidth() / 2f + scrollView.getScrollX() - startX)));
                updateCursorPosition(newLeft, cursorLp, totalLp);

                // Any pending edge scroll is cancelled on every move and restarted below only if
                // the finger is still near an edge, so moving away from the edge stops it.
                if (dragScrollHandler != null) {
                    dragScrollHandler.removeCallbacksAndMessages(null);
                }
                // scroll automatically while the cursor is dragged close to a screen edge
                float dpx = ScreenUtils.getScreenWidth() - x;
                // The step grows as the finger nears the edge. With a handle width of 100 px and
                // the finger 40 px from the right edge, the step is (100 - 40) / 5 = 12 px per
                // tick; the left edge gives the same value negated.
                if (dpx <= AttachViewHolder.DEFAULT_HANDLE_WIDTH) {
                    scrollStep = (int) ((AttachViewHolder.DEFAULT_HANDLE_WIDTH - (ScreenUtils.getScreenWidth() - x)) / 5f);
                } else if (x <= AttachViewHolder.DEFAULT_HANDLE_WIDTH) {
                    scrollStep = -(int) ((AttachViewHolder.DEFAULT_HANDLE_WIDTH - x) / 5f);
                } else {
                    scrollStep = 0;
                }
                Log.e(TAG, "onTouch: " + newLeft + "  " + scrollStep + "  " + scrollView.getScrollX());
                if (scrollStep != 0) {
                    // Created on the first edge scroll and reused for later ones.
                    if (dragScrollHandler == null) {
                        dragScrollHandler = new DragScrollHandler(VideoTimelineActivity.this, scrollView);
                    }
                    dragScrollHandler.setScrollStep(scrollStep);
                    // One message starts the loop; the handler then reschedules itself until its
                    // messages are removed.
                    dragScrollHandler.sendEmptyMessage(0);
                }
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                try {
                    // Release re-enables scrolling and stops the edge-scroll loop before anything
                    // else.
                    scrollView.setCanScroll(true);
                    if (dragScrollHandler != null) {
                        dragScrollHandler.removeCallbacksAndMessages(null);
                    }
                    // A refresh happens only if the drag moved a sound's end, and only for
                    // EditorState's current sound that has a file path.
                    if (durationChanged && EditorState.getInstance().currentSound != null && EditorState.getInstance().currentSound.filepath != null) {
                        projectTimeline.getSoundManager().refreshSound(EditorState.getInstance().currentSound);
                    }
                    // The scroll limit now follows the live bar width, and an offset already past
                    // the new end is pulled back to it.
                    scrollView.setMaxScrollXSupplier(() -> getVideoTotalWidth());
                    if (scrollView.getScrollX() > videoTotalView.getLayoutParams().width) {
                        scrollView.scrollTo(videoTotalView.getLayoutParams().width, 0);
                    }
                } catch (NoClassDefFoundError e) {
                    e.printStackTrace();
                }

            }
            // Consuming every event keeps the whole gesture on the cursor.
            return true;
        }
    };
    /**
     * Null until the cursor is first held near an edge.
     */
    public DragScrollHandler dragScrollHandler;
    /**
     * Shared scene from EditorState; every duration here is read from and written to it.
     */
    public ProjectTimeline projectTimeline;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_time_line);
        unbinder = ButterKnife.bind(this);

        // Without a scene there is nothing to edit, so the activity closes at once.
        projectTimeline = EditorState.getInstance().scene;
        if (projectTimeline == null) {
            finish();
            return;
        }
        originalDuration = projectTimeline.getDuration();

        // projectType decides the preview shape in initVideo.
        mode = getIntent().getIntExtra("mode", MODE_EDIT);
        projectType = getIntent().getStringExtra("projectType");
        initPlayers();

        VideoTimelineActivity activity = VideoTimelineActivity.this;
        // waitForGlCreated runs first, then loadAsync, which posts loadProject to the UI thread.
        // The timeline is therefore built only after the player's GL is created.
        executeAsync(activity::waitForGlCreated, activity::loadAsync);
    }


    /**
     * Adds 31 labels, 0 to 30, matching the 30-second cursor limit. Each label is 18 dp wide, and
     * every label after the first gets a left margin of PIXELS_PER_SECOND minus 18 dp, so label
     * starts sit exactly one second apart.
     */
    private void initScaleLabels() {
        for (int i = 0; i < 31; i++) {
            LinearLayout.LayoutParams lp;
            TextView tv = new ScaleLabelView(this);
            tv.setGravity(Gravity.CENTER);
            lp = new LinearLayout.LayoutParams(
                    ScreenUtils.dp2px(18f),
                    LinearLayout.LayoutParams.MATCH_PARENT);
            if (i != 0) {
                lp.leftMargin = PIXELS_PER_SECOND - ScreenUtils.dp2px(18f);
            }
            tv.setText("" + i);
            llScale.addView(tv, lp);
        }
    }

    /**
     * The texture view is attached in a post, because initVideo sizes it from the container's
     * measured width and height, which exist only after layout.
     */
    private void initPlayers() {
        animationPlayer = new AnimationPlayer(projectTimeline);
        animationPlayer.setPlayCallback(this);
        videoTextureView = new VideoTextureView(this);
        rlSurfaceView.post(this::initVideo);
    }

    /**
     * Converts microsecond durations to pixels. For example, a minimum of 5,000,000 µs at 150 px
     * per second gives minLeftMargin 750. The bar is then sized to the full duration and the
     * cursor placed at its end.
     */
    private void initTimeline() {
        float factor = 1000000f;
        minLeftMargin = (int) ((projectTimeline.getMinDuration() / factor) * PIXELS_PER_SECOND);
        maxLeftMargin = PIXELS_PER_SECOND * 30;
        int totalWidth = (int) ((projectTimeline.getDuration() / factor) * PIXELS_PER_SECOND);
        RelativeLayout.LayoutParams totalLp = (RelativeLayout.LayoutParams) videoTotalView.getLayoutParams();
        totalLp.width = totalWidth;
        videoTotalView.setLayoutParams(totalLp);

        tvTotal.setText(getString(R.string.total) + " " + TimeFormatter.format(projectTimeline.getDuration()));

        RelativeLayout.LayoutParams cursorLp = (RelativeLayout.LayoutParams) videoRightCursor.getLayoutParams();
        cursorLp.leftMargin = totalWidth - CURSOR_WIDTH;
        videoRightCursor.setLayoutParams(cursorLp);

        videoRightCursor.setOnTouchListener(cursorTouchListener);

        tvCurrentTime.setText(TimeFormatter.format(getCurrentTime()));

        initScaleLabels();
        try {
            // This fixes the limit at the initial width; a cursor release later swaps in a
            // supplier that reads the live width.
            scrollView.setMaxScrollXSupplier(() -> totalWidth);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }

    }

    /**
     * Spins until the player reports GL created; it is passed to executeAsync rather than called
     * on the UI thread.
     */
    private void waitForGlCreated() {
        while (!animationPlayer.isGlCreated()) {
        }
    }

    private void loadProject() {
        // This runs after an asynchronous wait, so it stops if the activity is already closing;
        // preview mode never builds the timeline.
        if (isDestroyed() || isFinishing() || mode != MODE_EDIT) {
            return;
        }
        // Stickers, duration and the timeline views are all set up while holding the scene's lock.
        synchronized (projectTimeline) {
            if (projectTimeline == null || projectTimeline.getStickerLayer() == null) {
                finish();
                return;
            }
            // Time edits on these objects change the project directly; onCloseClick undoes them
            // from the backup.
            attachments = projectTimeline.getStickerLayer().getStickers();
            originalDuration = projectTimeline.getDuration();
            setupTimeline();
        }
    }

    private void loadAsync() {
        ThreadUtils.runOnUiThread(this::loadProject);
    }

    /**
     * Polls every 10 ms until the player's GL is ready; an interrupt is printed and polling goes
     * on.
     */
    private void waitForPlayerReady() {
        while (!isPlayerReady()) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Plays from the time under the screen centre to the project end.
     */
    private void playFromCurrent() {
        playFromTime(getCurrentTime(), projectTimeline.getDuration());
    }

    /**
     * Scrolling here triggers onScrollChanged2, which updates bubbles and labels. Because playing
     * is set, it doesn't seek the player again.
     */
    private void updateProgress(long time) {
        try {
            Log.e(TAG, "onPlayProgressChanged: " + time + "  " + timeToFrame(time));
            scrollView.scrollTo(timeToFrame(time), 0);
        } catch (Exception ignored) {
        }
    }

    /**
     * When playback ends, the view and player return to time 0 and the play state is cleared;
     * errors are swallowed.
     */
    private void resetToStart() {
        try {
            scrollView.scrollTo(0, 0);
            seekTo(0);
            pausePlayback();
        } catch (Exception ignored) {
        }
    }

    /**
     * A "frame" here is one pixel of timeline, so the frame count is the full bar width.
     */
    @Override
    public int getFrameCount() {
        return (int) (projectTimeline.getDuration() / 1000000.0 * PIXELS_PER_SECOND);
    }

    @Override
    public int timeToFrame(long time) {
        // For example, 1,500,000 µs at 150 px per second gives 225. The long product is divided as
        // a float, then truncated.
        return (int) (time * PIXELS_PER_SECOND / 1000000f);
    }

    @Override
    public long frameToTime(int frame) {
        // Inverse of timeToFrame: 225 px gives 1,500,000 µs. Truncating to int pixels means a
        // round trip can lose less than one pixel's worth of time.
        return (long) ((frame / (float) PIXELS_PER_SECOND) * 1000000);
    }

    @Override
    public long getCurrentTime() {
        // Current time depends only on scroll position. The half-screen padding set in
        // setupTimeline puts time 0 under the screen centre at scrollX 0.
        return frameToTime(scrollView.getScrollX());
    }


    /**
     * Uses isGlReady, a different player state from the isGlCreated that loading waits on;
     * playback waits on this one.
     */
    public boolean isPlayerReady() {
        return animationPlayer.isGlReady();
    }

    private void playAudio(long timeStart, long timeEnd) {
        animationPlayer.playAudioAsync(timeStart, timeEnd);
    }

    public void seekTo(long time) {
        animationPlayer.setCurrentTime(time);
    }

    /**
     * The player call is made on a background thread.
     */
    public void playFromTime(long timeStart, long timeEnd) {
        ThreadUtils.runInBackground(() -> playAudio(timeStart, timeEnd));

    }

    /**
     * playing is cleared first, so later scroll changes seek the player again.
     */
    private void pausePlayback() {
        playing = false;
        btnPlay.setSelected(false);
        animationPlayer.abandonAudioFocus();
    }


    /**
     * The selection state of these two labels is the mode. updateCursorPosition reads
     * tvAuto.isSelected() to decide whether template stickers follow the duration.
     */
    private void selectAutoMode() {
        tvAuto.setSelected(true);
        tvManual.setSelected(false);
    }

    private void selectManualMode() {
        tvAuto.setSelected(false);
        tvManual.setSelected(true);
    }

    /**
     * Once tvTotal's screen x falls below 8 dp, its copy tvTotal1 is shown instead. The text is
     * copied on every call so the copy stays current.
     */
    private void updateTotalLabel() {
        int[] location = new int[2];
        tvTotal.getLocationOnScreen(location);
        if (location[0] < ScreenUtils.dp2px(8)) {
            tvTotal.setVisibility(View.INVISIBLE);
            tvTotal1.setVisibility(View.VISIBLE);
        } else {
            tvTotal.setVisibility(View.VISIBLE);
            tvTotal1.setVisibility(View.INVISIBLE);
        }
        tvTotal1.setText(tvTotal.getText());
    }


    private void setupTimeline() {
        View parent = scrollView.getChildAt(0);
        int width = ScreenUtils.getScreenWidth() / 2;
        // Padding half the screen on each side lets both time 0 and the end reach the screen
        // centre, where the current time is read.
        parent.setPadding(width - ScreenUtils.dp2px(1), 0, width, 0);
        scrollView.setOnScrollListener(this);
        selectAutoMode();
        initTimeline();
        attachBar.init(this, this, bubbleContainer);
        if (attachments != null && attachments.size() > 0) {
            for (int i = 0; i < attachments.size(); i++) {
                Attachment attachment = attachments.valueAt(i);
                // Sound attachments without a file path are left off the bar.
                if (attachment.attachmentType != AttachmentType.ATTACHMENT_SOUND) {
                    attachBar.addAttachment(attachment);
                } else {
                    if (!TextUtils.isEmpty(((SoundAttachment) attachment).filepath)) {
                        attachBar.addAttachment(attachment);
                    }
                }
            }
        }
        attachBar.resetAllDimensions();
        // The backup is taken after the bubbles are placed and before any user edit, so close
        // returns to exactly this state.
        beginTimes = new SparseArray<>();
        endTimes = new SparseArray<>();
        backupAttachmentTimes();
        seekTo(0);
    }

    /**
     * Recalculates template text stickers from their autoTime: begin = start seconds + sDelay ×
     * (duration − minimum duration), and likewise for end. For example, start 1, sDelay 0.5,
     * duration 8 s and minimum 6 s give 1,000,000 + 0.5 × 2,000,000 = 2,000,000 µs. Other
     * attachments keep their times.
     */
    private void applyAutoTimes() {
        selectAutoMode();
        if (attachments != null && attachments.size() > 0) {
            for (int i = 0; i < attachments.size(); i++) {
                Attachment attachment = attachments.valueAt(i);
                if (attachment.attachmentType == AttachmentType.ATTACHMENT_STICKER) {
                    TextSticker textSticker = (TextSticker) attachment;
                    if (textSticker.comesWithTemplate) {
                        long lastSceneDuration = projectTimeline.getDuration() - projectTimeline.getMinDuration();
                        AutoTime time = textSticker.textAnimation.autoTime;
                        attachment.setBeginTime((long) ((time.start * 1000000f) + (time.sDelay * lastSceneDuration)));
                        attachment.setEndTime((long) ((time.end * 1000000f) + (time.eDelay * lastSceneDuration)));
                        attachBar.updateAllContent();
                    }
                }
            }
        }
    }


    private void hideTimeIndicators() {
        // All four markers are shown together in onAttachmentChanged, so checking the left one is
        // enough.
        if (timeIndicatorLeft.getVisibility() == View.VISIBLE) {
            timeIndicatorLeft.setVisibility(View.INVISIBLE);
            timeLabelLeft.setVisibility(View.INVISIBLE);
            timeIndicatorRight.setVisibility(View.INVISIBLE);
            timeLabelRight.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onTimeUpdate(final long currentTime) {
        // Player events are moved to the UI thread because they touch views.
        ThreadUtils.runOnUiThread(() -> updateProgress(currentTime));
    }

    @Override
    public void onPlayFinished() {
        ThreadUtils.runOnUiThread(this::resetToStart);
    }

    @Override
    public void onAttachmentClick(Attachment attachment) {
        editAttachment(attachment);
    }

    @Override
    public void onAttachmentChanged(Attachment attachment, View view, int action) {
        scrollView.clearTouching();
        pausePlayback();
        if (timeIndicatorLeft.getVisibility() != View.VISIBLE) {
            timeIndicatorLeft.setVisibility(View.VISIBLE);
            timeLabelLeft.setVisibility(View.VISIBLE);
            timeIndicatorRight.setVisibility(View.VISIBLE);
            timeLabelRight.setVisibility(View.VISIBLE);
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
            } else if (attachment.attachmentType == AttachmentType.ATTACHMENT_LOGO) {
                timeIndicatorLeft.setSelected(false);
                timeLabelLeft.setSelected(false);
                timeIndicatorRight.setSelected(false);
                timeLabelRight.setSelected(false);
            }
        }

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // A bubble's left margin is in content coordinates; adding half the screen and subtracting
        // scrollX gives its screen x. For example, a 1080 px screen, margin 300 and scroll 200
        // give 640.
        int startX = ScreenUtils.getScreenWidth() / 2 + lp.leftMargin - scrollView.getScrollX();
        int endX = startX + lp.width - AttachViewHolder.HORIZONTAL_PADDING * 2;
        timeIndicatorLeft.setX(startX);
        timeLabelLeft.setX(startX - timeLabelLeft.getWidth() / 2);
        timeIndicatorRight.setX(endX);
        timeLabelRight.setX(endX - timeLabelRight.getWidth() / 2);
        timeLabelLeft.setText(TimeFormatter.format(attachment.getBeginTime()));
        timeLabelRight.setText(TimeFormatter.format(attachment.getEndTime()));

        attachBar.updateAttachmentBubble(attachment);
        // Moving a template sticker by hand means its times no longer follow the auto rule, so the
        // mode switches to manual.
        if (attachment.attachmentType == AttachmentType.ATTACHMENT_STICKER
                && ((TextSticker) attachment).comesWithTemplate && !tvManual.isSelected()) {
            selectManualMode();
        }
        // actions 0 and 1 seek to the start of the bubble, action 2 to its end
        if (action == 0 || action == 1) {
            seekTo(attachment.getBeginTime());
        } else if (action == 2) {
            seekTo(attachment.getEndTime());
        }
    }

    @Override
    public void onAttachmentChangeEnd(Attachment attachment) {
        if (attachment.attachmentType == AttachmentType.ATTACHMENT_STICKER) {
            seekTo(getCurrentTime());
            projectTimeline.getStickerLayer().findStickerView(attachment.id).isLocked = false;
        } else if (attachment.attachmentType == AttachmentType.ATTACHMENT_SOUND) {
            projectTimeline.getSoundManager().refreshSound((SoundAttachment) attachment);
        }
        hideTimeIndicators();
        seekTo(getCurrentTime());
    }

    /**
     * Does nothing unless the player and a scene with a sticker layer exist. The attachment to
     * open goes through EditorState rather than the intent; null means none.
     */
    public void finishEditing(boolean finishedByDone, Attachment attachmentToOpen) {
        if (animationPlayer == null || projectTimeline == null || projectTimeline.getStickerLayer() == null) {
            return;
        }
        animationPlayer.abandonAudioFocus();
        projectTimeline.getStickerLayer().clearSelection();
        projectTimeline.getStickerLayer().clearEditState();

        Intent intent = new Intent();
        intent.putExtra("isDone", finishedByDone);
        intent.putExtra("currentTime", getCurrentTime());
        intent.putExtra("mode", mode);

        EditorState.getInstance().currentAttachment = attachmentToOpen;
        setResult(RESULT_OK, intent);
        finishAfterTransition();
    }

    private void editAttachment(Attachment attachment) {
        // Sounds open the crop panel in place; any other attachment closes the timeline and hands
        // the attachment back for editing.
        if (attachment.attachmentType == AttachmentType.ATTACHMENT_SOUND) {
            animationPlayer.abandonAudioFocus();
            if (musicCropPanel == null) {
                musicCropPanel = new MusicCropPanel(this, rlContain, animationPlayer, this);
            }
            musicCropPanel.show(false);
        } else {
            finishEditing(false, attachment);
        }
    }

    @Override
    public void onScrollChanged2(boolean byUser, int scrollStartX, int scrollY, int oldScrollX, int oldScrollY) {
        if (byUser) {
            if (playing) {
                pausePlayback();
            }
        }
        if (!playing) {
            seekTo(getCurrentTime());
        }
        updateTotalLabel();
        attachBar.updateAllPositions(scrollStartX);
        tvCurrentTime.setText(TimeFormatter.format(getCurrentTime()));
    }


    /**
     * Turns the cursor margin into a duration, (CURSOR_WIDTH + newLeft) / PIXELS_PER_SECOND
     * seconds. For example, a cursor width of 68, newLeft 1132 and 150 px per second give 8 s, or
     * 8,000,000 µs. Attachments are adjusted against the old duration before the new one is
     * stored.
     */
    public void updateCursorPosition(int newLeft, RelativeLayout.LayoutParams cursorLp, RelativeLayout.LayoutParams totalLp) {
        cursorLp.leftMargin = newLeft;
        long duration = (long) (((CURSOR_WIDTH + newLeft) / ((float) PIXELS_PER_SECOND)) * 1000000);
        // When lengthening, auto-mode template stickers are recalculated. Other stickers and
        // sounds are stretched only if their end matched the old end, compared as formatted text
        // so ends equal at display precision count. A sound never extends past its totalDuration.
        if (duration > projectTimeline.getDuration()) {
            // 增大duration
            if (attachBar.getAttachments() != null
                    && attachBar.getAttachments().size() > 0) {
                for (Attachment attachment : attachBar.getAttachments()) {
                    if (attachment.attachmentType == AttachmentType.ATTACHMENT_STICKER) {
                        TextSticker textSticker = (TextSticker) attachment;
                        if (textSticker.comesWithTemplate && tvAuto.isSelected()) {
                            long lastSceneDuration = duration - projectTimeline.getMinDuration();
                            AutoTime time = textSticker.textAnimation.autoTime;
                            attachment.setBeginTime((long) ((time.start * 1000000f) + (time.sDelay * lastSceneDuration)));
                            attachment.setEndTime((long) ((time.end * 1000000f) + (time.eDelay * lastSceneDuration)));
                        } else if (TimeFormatter.format(attachment.getEndTime()).equals(TimeFormatter.format(projectTimeline.getDuration()))) {
                            attachment.setEndTime(duration);
                        }
                    } else if (attachment.attachmentType == AttachmentType.ATTACHMENT_SOUND) {
                        if (TimeFormatter.format(attachment.getEndTime()).equals(TimeFormatter.format(projectTimeline.getDuration()))) {
                            attachment.setEndTime(Math.min(duration, ((SoundAttachment) attachment).totalDuration));
                            durationChanged = true;
                        }
                    }
                    attachBar.updateAttachmentBubble(attachment);
                }
                // Relays out the selected bubble so it matches its new times.
                if (attachBar.getCurBubbleHolder() != null) {
                    attachBar.getOnlyAttachHolder().updateLayoutParams(attachBar.getCurBubbleHolder().attachment);
                }
            }
        } else if (duration < projectTimeline.getDuration()) {
            // 减小duration
            if (attachBar.getAttachments() != null
                    && attachBar.getAttachments().size() > 0) {
                for (Attachment attachment : attachBar.getAttachments()) {
                    if (attachment.attachmentType == AttachmentType.ATTACHMENT_STICKER) {
                        TextSticker textSticker = (TextSticker) attachment;
                        if (textSticker.comesWithTemplate && tvAuto.isSelected()) {
                            long lastSceneDuration = duration - projectTimeline.getMinDuration();
                            AutoTime time = textSticker.textAnimation.autoTime;
                            attachment.setBeginTime((long) ((time.start * 1000000f) + (time.sDelay * lastSceneDuration)));
                            attachment.setEndTime((long) ((time.end * 1000000f) + (time.eDelay * lastSceneDuration)));
                        } else if (attachment.getEndTime() > duration) {
                            attachment.setEndTime(duration);
                        }
                    } else if (attachment.attachmentType == AttachmentType.ATTACHMENT_SOUND) {
                        if (attachment.getEndTime() > duration) {
                            attachment.setEndTime(Math.min(duration, ((SoundAttachment) attachment).totalDuration));
                            durationChanged = true;
                        }
                    } else if (attachment.attachmentType == AttachmentType.ATTACHMENT_LOGO) {
                        if (attachment.getEndTime() > duration) {
                            attachment.setEndTime(duration);
                        }
                    }
                    attachBar.updateAttachmentBubble(attachment);
                }
                if (attachBar.getCurBubbleHolder() != null) {
                    attachBar.getOnlyAttachHolder().updateLayoutParams(attachBar.getCurBubbleHolder().attachment);
                }
            }
        }
        // Stored only after the loops, because they compare against the old duration.
        projectTimeline.setDuration(duration);
        videoRightCursor.setLayoutParams(cursorLp);

        // Keeps the cursor's right edge at the end of the bar.
        totalLp.width = newLeft + CURSOR_WIDTH;
        videoTotalView.setLayoutParams(totalLp);

        tvTotal.setText(getString(R.string.total) + " " + TimeFormatter.format(duration) + "s");
        updateTotalLabel();
    }

    @OnClick(R.id.tv_auto)
    public void onAutoClick() {
        // Switching to auto overwrites hand-set times, so a reminder dialog asks first unless the
        // "never_remind_auto_click" preference is set.
        if (!tvAuto.isSelected()) {
            if (!PrefUtil.getBoolean("never_remind_auto_click")) {
                new RemindDialog(this, this::onAutoConfirmed).show();
            } else {
                applyAutoTimes();
            }
        }
    }

    /**
     * Returns Unit because the dialog takes a Kotlin function as its confirm callback.
     */
    private Unit onAutoConfirmed() {
        applyAutoTimes();
        return Unit.INSTANCE;
    }

    @OnClick(R.id.tv_manual)
    public void onManualClick() {
        if (!tvManual.isSelected()) {
            selectManualMode();
        }
    }


    @OnClick(R.id.btn_play)
    public void onPlayClick() {
        scrollView.clearTouching();
        if (playing) {
            pausePlayback();
        } else {
            playing = true;
            btnPlay.setSelected(true);
            if (!isPlayerReady()) {
                VideoTimelineActivity activity = VideoTimelineActivity.this;
                executeAsync(activity::waitForPlayerReady, activity::playFromCurrent);
            } else {
                playFromTime(getCurrentTime(), projectTimeline.getDuration());
            }
        }
    }

    @OnClick(R.id.btn_video_close)
    public void onCloseClick() {
        try {
            if (attachments != null && attachments.size() > 0) {
                for (int i = 0; i < attachments.size(); i++) {
                    int key = attachments.keyAt(i);
                    Attachment attachment = attachments.get(key);
                    attachment.setBeginTime(beginTimes.get(key));
                    attachment.setEndTime(endTimes.get(key));
                }
                projectTimeline.getStickerLayer().refreshStickers();
            }
            projectTimeline.setDuration(originalDuration);
            finishEditing(false, null);
        } catch (Exception ignored) {
        }
    }

    @OnClick(R.id.btn_video_done)
    public void onDoneClick() {
        projectTimeline.getDuration();
        finishEditing(true, null);
    }

    /**
     * Snapshots each attachment's times under its key so onCloseClick can restore them.
     */
    private void backupAttachmentTimes() {
        beginTimes.clear();
        endTimes.clear();
        if (attachments != null && attachments.size() > 0) {
            for (int i = 0; i < attachments.size(); i++) {
                int key = attachments.keyAt(i);
                beginTimes.put(key, attachments.get(key).getBeginTime());
                endTimes.put(key, attachments.get(key).getEndTime());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops timeline playback when leaving the foreground.
        pausePlayback();
        if (musicCropPanel != null) {
            musicCropPanel.resumePlayback();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (animationPlayer != null) {
            // Stops all player output once the activity is gone.
            animationPlayer.pauseAll();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (musicCropPanel != null) {
            musicCropPanel.resumePlayback();
        }
    }

    @Override
    public void onCropFinished() {
        hideTimeIndicators();
        if (mode == MODE_PREVIEW) {
            animationPlayer.abandonAudioFocus();
            if (projectTimeline != null && projectTimeline.getStickerLayer() != null) {
                projectTimeline.getStickerLayer().clearSelection();
                projectTimeline.getStickerLayer().clearEditState();
            }

            EditorState.getInstance().currentAttachment = null;
            Intent intent = new Intent();
            intent.putExtra("currentTime", getCurrentTime());
            intent.putExtra("isDone", true);
            intent.putExtra("mode", mode);
            setResult(RESULT_OK, intent);
            finishAfterTransition();
        } else {
            animationPlayer.setPlayCallback(this);
        }
    }

    /**
     * Template projects get a square view as wide as the container; others get the largest 9:16
     * view that fits. For example, 1080×1500 is wider than 9:16, so height 1500 gives width 843;
     * 720×1600 is narrower, so width 720 gives height 1280.
     */
    public void initVideo() {
        if (rlSurfaceView == null) {
            finish();
            return;
        }
        RelativeLayout.LayoutParams param;
        param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        float w = rlSurfaceView.getWidth();
        float h = rlSurfaceView.getHeight();
        if ("template".equalsIgnoreCase(projectType)) {
            param.width = (int) w;
            param.height = param.width;
        } else {
            if (w / h > 0.5625f) {
                param.height = (int) h;
                param.width = (int) (param.height * 9f / 16f);
            } else {
                param.width = (int) w;
                param.height = (int) (param.width * 16f / 9f);
            }
        }
        Log.e(TAG, "initVideo: " + param.width + "  " + param.height);
        param.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoTextureView.setLayoutParams(param);

        animationPlayer.setVideoTextureView(videoTextureView);
        rlSurfaceView.addView(videoTextureView);
    }


    /**
     * Each message scrolls 2 px and schedules the next after 16 ms (1000/60 in integer division),
     * while an attach bar is set and the activity is alive. The weak reference keeps queued
     * messages from holding the activity.
     */
    private static class ConstantScrollHandler extends Handler {
        private final WeakReference<VideoTimelineActivity> activityRef;
        private final CustomHScrollView scrollView;
        private final AttachBar attachBar;

        public ConstantScrollHandler(VideoTimelineActivity activity, CustomHScrollView scrollView, AttachBar bar) {
            activityRef = new WeakReference<>(activity);
            this.scrollView = scrollView;
            attachBar = bar;
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = activityRef.get();
            super.handleMessage(msg);
            if (activity != null && !activity.isFinishing()) {
                if (attachBar != null) {
                    scrollView.scrollBy(2, 0);
                    sendEmptyMessageDelayed(msg.what, 1000 / 60);
                }
            }
        }
    }

    // Scrolls the timeline and moves the end cursor along while it is held near a screen edge.
    private static class DragScrollHandler extends Handler {
        private final WeakReference<VideoTimelineActivity> activityRef;
        private final RelativeLayout.LayoutParams cursorParams;
        private final RelativeLayout.LayoutParams totalParams;
        private final CustomHScrollView scrollView;
        private int scrollStep = 0;

        /**
         * Holds the views' own layout-param objects, the same ones the touch listener passes, so
         * both edit one shared set of params.
         */
        public DragScrollHandler(VideoTimelineActivity activity, CustomHScrollView scrollView) {
            activityRef = new WeakReference<>(activity);
            this.scrollView = scrollView;
            cursorParams = (RelativeLayout.LayoutParams) activityRef.get().videoRightCursor.getLayoutParams();
            totalParams = (RelativeLayout.LayoutParams) activityRef.get().videoTotalView.getLayoutParams();
        }

        /**
         * Signed pixels per tick, replaced on every move near an edge.
         */
        public void setScrollStep(int step) {
            scrollStep = step;
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = activityRef.get();
            super.handleMessage(msg);
            if (activity != null && !activity.isFinishing()) {
                if (scrollView != null) {
                    scrollView.scrollBy(scrollStep, 0);
                    sendEmptyMessageDelayed(msg.what, 1000 / 50);
                }
                activityRef.get().updateCursorPosition(
                        (int) Math.max(activityRef.get().minLeftMargin - CURSOR_WIDTH, Math.min(activityRef.get().maxLeftMargin - CURSOR_WIDTH, cursorParams.leftMargin + scrollStep)),
                        cursorParams,
                        totalParams);
            }
        }
    }
}
