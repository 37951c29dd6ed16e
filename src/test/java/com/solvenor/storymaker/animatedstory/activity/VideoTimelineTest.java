package com.solvenor.storymaker.animatedstory.activity;

import static com.solvenor.storymaker.animatedstory.activity.AnimatedEditActivityTest.assertShownInWindow;
import static com.solvenor.storymaker.animatedstory.activity.AnimatedEditActivityTest.frames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.attachment.AttachBar;
import com.solvenor.storymaker.animatedstory.attachment.AttachBubbleHolder;
import com.solvenor.storymaker.animatedstory.bean.attachment.Attachment;
import com.solvenor.storymaker.animatedstory.bean.attachment.SoundAttachment;
import com.solvenor.storymaker.animatedstory.common.VideoTextureView;
import com.solvenor.storymaker.animatedstory.view.StickerLayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The timeline moves a text's end and start, the editor's preview drawing the texts at each moved edge; Auto gives it its auto time again. */
@RunWith(RobolectricTestRunner.class)
public class VideoTimelineTest {

    private static void touch(View handle, int action, float x) throws Exception {
        long t = SystemClock.uptimeMillis();
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 10, 0));
        for (int i = 0; i < 10; i++) {
            frames(32);
            Thread.sleep(30);
        }
    }

    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** The time the editor's sticker layer last drew its texts at. */
    private static long previewTime(StickerLayer layer) {
        return ReflectionHelpers.getField(layer, "currentTime");
    }

    /** Opens the editor's timeline, its preview surface up and its bubbles laid out. */
    private static VideoTimelineActivity openTimeline(AnimatedEditActivity editor) throws Exception {
        editor.findViewById(R.id.btn_time).performClick();
        ShadowActivity.IntentForResult open = null;
        for (int i = 0; i < 100 && open == null; i++) {
            frames(32);
            open = shadowOf(editor).getNextStartedActivityForResult();
        }
        assertNotNull(open);
        VideoTimelineActivity timeline = Robolectric.buildActivity(VideoTimelineActivity.class, open.intent).setup().get();
        frames(100);
        // the preview's surface comes up as a device's first draw brings it
        TextureView preview = (TextureView) find(timeline.findViewById(R.id.rl_surfaceview), TextureView.class);
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 180, 320);
        View bubble = null;
        for (int i = 0; i < 100 && (bubble == null || bubble.getWidth() == 0); i++) { // found, then laid out
            frames(32);
            Thread.sleep(20);
            bubble = timeline.findViewById(R.id.bubble_area);
        }
        return timeline;
    }

    /** Whether the view's render thread runs a queued task within a few seconds. */
    private static boolean renders(VideoTextureView view) throws InterruptedException {
        CountDownLatch ran = new CountDownLatch(1);
        for (int i = 0; i < 100 && ran.getCount() > 0; i++) {
            view.queueEvent(ran::countDown);
            ran.await(30, TimeUnit.MILLISECONDS);
        }
        return ran.getCount() == 0;
    }

    /** A preview view taken off the window and put back, as a pager does, renders again. */
    @Test
    public void previewViewAttachedAgainRendersAgain() throws Exception {
        FrameLayout frame = new FrameLayout(Robolectric.buildActivity(Activity.class).setup().get());
        ((Activity) frame.getContext()).setContentView(frame);
        VideoTextureView view = new VideoTextureView(frame.getContext());
        frame.addView(view);
        assertTrue(renders(view));

        frame.removeView(view);
        Thread.sleep(500); // its render thread quits
        frame.addView(view);
        assertTrue(renders(view));
    }

    @Test
    public void timelineMovesATextsSpanAndThePreviewFollows() throws Exception {
        AnimatedEditActivity editor = AnimatedEditActivityTest.openSampleTemplate();
        VideoTimelineActivity timeline = openTimeline(editor);
        View bubble = timeline.findViewById(R.id.bubble_area);
        assertNotNull("the timeline shows no text", bubble);
        assertShownInWindow(bubble);
        bubble.performClick();
        frames(100);
        View left = timeline.findViewById(R.id.func_button1);
        Attachment text = (Attachment) left.getTag();
        StickerLayer layer = editor.findViewById(R.id.stickerLayer);
        assertSame(text, layer.getStickers().get(text.id));

        // while an edge is dragged, the preview shows the texts at that edge's time
        View right = timeline.findViewById(R.id.func_button2);
        assertEquals(5_000_000L, text.getEndTime());
        touch(right, MotionEvent.ACTION_DOWN, 250);
        touch(right, MotionEvent.ACTION_MOVE, 250 - VideoTimelineActivity.PIXELS_PER_SECOND * 3);
        assertEquals(2_000_000L, text.getEndTime());
        assertEquals(2_000_000L, previewTime(layer));
        touch(right, MotionEvent.ACTION_UP, 250 - VideoTimelineActivity.PIXELS_PER_SECOND * 3);
        touch(left, MotionEvent.ACTION_DOWN, 100);
        touch(left, MotionEvent.ACTION_MOVE, 100 + VideoTimelineActivity.PIXELS_PER_SECOND / 2f);
        assertEquals(500_000L, text.getBeginTime());
        assertEquals(2_000_000L, text.getEndTime());
        assertEquals(500_000L, previewTime(layer));
        touch(left, MotionEvent.ACTION_UP, 100 + VideoTimelineActivity.PIXELS_PER_SECOND / 2f);

        // Auto asks before it gives the texts their auto times again; Cancel keeps the times set here
        timeline.findViewById(R.id.tv_manual).performClick();
        frames(32);
        assertShownInWindow(timeline.findViewById(R.id.tv_auto));
        timeline.findViewById(R.id.tv_auto).performClick();
        frames(100);
        Dialog remind = ShadowDialog.getLatestDialog();
        assertShownInWindow(remind.findViewById(R.id.bt_no));
        remind.findViewById(R.id.bt_no).performClick();
        assertFalse(remind.isShowing());
        assertEquals(500_000L, text.getBeginTime());
        assertEquals(2_000_000L, text.getEndTime());
        // held at the screen's left edge, the start handle scrolls the start earlier, down to the last whole step
        touch(left, MotionEvent.ACTION_DOWN, 100);
        touch(left, MotionEvent.ACTION_MOVE, 10);
        touch(left, MotionEvent.ACTION_UP, 10);
        assertEquals(100_000L, text.getBeginTime());
        assertEquals(2_000_000L, text.getEndTime());

        // OK gives the template's text its auto time again (neon_1's: 0 to 5 s, its end moving with the length)
        timeline.findViewById(R.id.tv_auto).performClick();
        frames(100);
        remind = ShadowDialog.getLatestDialog();
        assertShownInWindow(remind.findViewById(R.id.bt_yes));
        remind.findViewById(R.id.bt_yes).performClick();
        assertEquals(0L, text.getBeginTime());
        assertEquals(5_000_000L, text.getEndTime());
        // in Auto, dragging the length 2 s longer moves the text's end with it
        View length = timeline.findViewById(R.id.video_right_cursor);
        touch(length, MotionEvent.ACTION_DOWN, 100);
        touch(length, MotionEvent.ACTION_MOVE, 100 + VideoTimelineActivity.PIXELS_PER_SECOND * 2);
        touch(length, MotionEvent.ACTION_UP, 100 + VideoTimelineActivity.PIXELS_PER_SECOND * 2);
        assertEquals(0L, text.getBeginTime());
        assertEquals(7_000_000L, text.getEndTime());

        assertShownInWindow(timeline.findViewById(R.id.btn_video_done));
        timeline.findViewById(R.id.btn_video_done).performClick();
        frames(32); // ButterKnife takes clicks again once its posted re-enable has run
        assertEquals(Activity.RESULT_OK, shadowOf(timeline).getResultCode());
        assertEquals(true, shadowOf(timeline).getResultIntent().getBooleanExtra("isDone", false));
    }

    @Test
    public void trimmingTheMusicsStartMovesWhereTheTrackIsPlayedFrom() throws Exception {
        AnimatedEditActivity editor = AnimatedEditActivityTest.openSampleTemplate();
        AnimatedMusicTest.tap(editor, AnimatedMusicTest.pickLibraryTrack(editor).findViewById(R.id.iv_done));
        frames(500);
        VideoTimelineActivity timeline = openTimeline(editor);
        ViewGroup bar = (ViewGroup) find(timeline.getWindow().getDecorView(), AttachBar.class);
        for (int i = 0; i < bar.getChildCount(); i++) {
            Object holder = bar.getChildAt(i).getTag();
            if (holder instanceof AttachBubbleHolder && ((AttachBubbleHolder) holder).attachment instanceof SoundAttachment) {
                ((AttachBubbleHolder) holder).bubbleArea.performClick();
                break;
            }
        }
        frames(100);
        View left = timeline.findViewById(R.id.func_button1);
        SoundAttachment music = (SoundAttachment) left.getTag();
        long from = music.srcBeginTime;

        // the music starts 1 s later on the story, so it plays from 1 s further into the track
        touch(left, MotionEvent.ACTION_DOWN, 100);
        touch(left, MotionEvent.ACTION_MOVE, 100 + VideoTimelineActivity.PIXELS_PER_SECOND);
        touch(left, MotionEvent.ACTION_UP, 100 + VideoTimelineActivity.PIXELS_PER_SECOND);
        assertEquals(1_000_000L, music.getBeginTime());
        assertEquals(from + 1_000_000L, music.srcBeginTime);
    }
}
