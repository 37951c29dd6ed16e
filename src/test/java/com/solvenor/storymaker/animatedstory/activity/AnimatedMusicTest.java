/*
 * Robolectric tests of the animated editor's music flow, which drive the Music library through
 * real taps and frame steps and then read the story's mix through the editor's background audio. A
 * test opens the sample template and selects Calm Morning with pickLibraryTrack, which waits for
 * the asynchronous download. It may then crop the track, set its volume, import a generated WAV or
 * clear the music, and confirms with the Done button. mixPeak then renders the mix at 2 s, so its
 * level shows which track, cut and volume the editor kept. Media metadata, extractor tracks and
 * audio listeners are registered on static Robolectric shadows, keyed by file path or content uri.
 */
package com.solvenor.storymaker.animatedstory.activity;

import static com.solvenor.storymaker.animatedstory.activity.AnimatedEditActivityTest.frames;
import static com.solvenor.storymaker.animatedstory.activity.AnimatedEditActivityTest.openSampleTemplate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.bean.music.SoundConfig;
import com.solvenor.storymaker.animatedstory.music.MusicLibraryView;
import com.solvenor.storymaker.animatedstory.music.adapter.MusicLibraryItemAdapter;
import com.solvenor.storymaker.animatedstory.music.sub.CropView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Music in the animated editor: a library track downloads and previews, is cropped and set to a
 * volume, an imported track replaces it, and the story's mix (what preview and export play) follows.
 * The library track calm_morning.wav is a square tone whose level is 1000 in its first second, 2000
 * in its second, and so on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AnimatedMusicTest {

    /**
     * Polls up to 150 rounds, each stepping 48 frames and sleeping 10 ms so background threads can
     * progress. The condition is checked once more after the loop, so one that turns true during
     * the last round still passes.
     */
    private static void waitFor(String what, BooleanSupplier done) throws Exception {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            frames(48);
            Thread.sleep(10);
        }
        assertTrue(what, done.getAsBoolean());
    }

    /** The control is shown inside the window. */
    private static void assertInWindow(Activity activity, View control) {
        // The control's whole rectangle must lie inside the decor view and have a width. On this
        // class's w360dp-h640dp-xhdpi window (720x1280 px), a 40 px wide control at x 700 fails,
        // because 740 exceeds 720.
        int[] at = new int[2];
        control.getLocationInWindow(at);
        View window = activity.getWindow().getDecorView();
        assertTrue("a control lies outside the window", control.isShown() && control.getWidth() > 0 && at[0] >= 0
                && at[1] >= 0 && at[0] + control.getWidth() <= window.getWidth() && at[1] + control.getHeight() <= window.getHeight());
    }

    /** A finger's tap on the control through the window, which reaches the control only where nothing covers it. */
    static void tap(Activity activity, View control) {
        // Checking placement first makes a failed tap point to a hidden or off-screen control
        // rather than to an event that landed on some other view.
        assertInWindow(activity, control);
        AnimatedEditorJobsTest.drag(activity, control, 0.5f, 0, 0);
    }

    /** Row [row] of the import page (importPage) or of the page that lists Calm Morning. */
    private static View row(MusicLibraryView library, boolean importPage, int row) {
        // Only pages the pager has already created as children are searched, so a page not yet
        // built cannot be found.
        ViewPager pager = library.findViewById(R.id.view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView list = (RecyclerView) pager.getChildAt(i);
            if (((MusicLibraryItemAdapter) list.getAdapter()).isImportGroup() != importPage) continue;
            // The library page is told apart by the title of its row at adapter position 1. Row 0
            // of that page is the one removingTheMusicClearsTheMix taps to drop the music.
            View first = list.findViewHolderForAdapterPosition(1) == null ? null
                    : list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_title);
            if (importPage || first != null && "Calm Morning".contentEquals(((TextView) first).getText())) {
                // findViewHolderForAdapterPosition gives null for a row that is not laid out, so
                // such a row makes this line throw rather than return.
                return list.findViewHolderForAdapterPosition(row).itemView;
            }
        }
        throw new AssertionError("no such library page");
    }

    /** Opens the Music tab and taps the track Calm Morning; returns once it is downloaded and selected. */
    static MusicLibraryView pickLibraryTrack(AnimatedEditActivity editor) throws Exception {
        editor.findViewById(R.id.btn_music).performClick();
        // Gives the library time to open and lay out its pages before row looks them up.
        frames(600);
        MusicLibraryView library = editor.getMusicLibraryView();
        assertNotNull("the Music tab opened no library", library);
        tap(editor, row(library, false, 1));
        // The download runs in the background, and a non-null sound config is the sign that the
        // track was both fetched and selected.
        waitFor("the track was not selected", () -> library.musicInfo.getSoundConfig() != null);
        return library;
    }

    /** A 4000 Hz mono WAV of a 200 Hz square tone at the given level. */
    private static File squareWav(File file, int level, int seconds) throws Exception {
        // Two bytes per 16-bit sample at 4000 samples a second. Five seconds make 40000 bytes of
        // data.
        ByteBuffer data = ByteBuffer.allocate(4000 * seconds * 2).order(ByteOrder.LITTLE_ENDIAN);
        // The sign flips every 10 samples, so one period is 20 samples: 4000 / 20 gives the 200 Hz
        // tone.
        for (int i = 0; i < 4000 * seconds; i++) data.putShort((short) ((i / 10) % 2 == 0 ? level : -level));
        ByteBuffer head = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is 36 plus the data length (40036 for 5 s). The header gives PCM format 1,
        // one channel, 4000 Hz, a byte rate of 8000 (4000 × 2), a block align of 2 and 16 bits.
        head.put("RIFF".getBytes()).putInt(36 + data.capacity()).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(4000).putInt(8000).putShort((short) 2)
                .putShort((short) 16).put("data".getBytes()).putInt(data.capacity());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(head.array());
            out.write(data.array());
        }
        return file;
    }

    /** The loudest left sample of the story's mix in its chunk at 2 s (past the fade-in). */
    private static int mixPeak(AnimatedEditActivity editor) {
        // The seek comes before the render so the mix reads its sources from 2 s.
        editor.getBackground().seekTo(2_000_000L);
        ByteBuffer pcm = ByteBuffer.wrap(editor.getBackground().renderChunk(2_000_000L)).order(ByteOrder.LITTLE_ENDIAN);
        int peak = 0;
        // Each frame is 4 bytes of interleaved 16-bit stereo, so the left sample sits at frame × 4
        // and the loop covers capacity / 4 frames.
        for (int frame = 0; frame < pcm.capacity() / 4; frame++) peak = Math.max(peak, Math.abs(pcm.getShort(frame * 4)));
        return peak;
    }

    @Test
    public void libraryTrackDownloadsAndPreviews() throws Exception {
        AnimatedEditActivity editor = openSampleTemplate();
        SoundConfig calm = com.solvenor.storymaker.animatedstory.manager.ConfigManager.getInstance()
                .getMusicGroups().get(0).musicList.get(0);
        File file = new File(calm.getFilePath());
        // Deleting the file makes the pick download it again, which the file check further on then
        // proves.
        file.delete();
        // The device decodes the downloaded WAV: its samples as raw PCM.
        byte[] wav = Files.readAllBytes(new File("stubs/server/story-maker/music/calm_morning.wav").toPath());
        // The shadows are keyed by the file's path, so the player that opens the downloaded file
        // finds this audio. The raw PCM is the WAV minus its 44-byte header.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getPath()),
                MediaFormat.createAudioFormat("audio/raw", 4000, 1), Arrays.copyOfRange(wav, 44, wav.length));
        // The listener runs on the audio thread while the test reads the list, hence a list that
        // tolerates concurrent access.
        List<byte[]> played = new CopyOnWriteArrayList<>();
        ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> played.add(data);
        ShadowAudioTrack.addAudioDataListener(listener);

        MusicLibraryView library = pickLibraryTrack(editor);
        try {
            assertEquals("Calm Morning", library.musicInfo.getSoundConfig().title);
            assertTrue("the track was not downloaded", file.isFile());
            waitFor("no preview player", () -> library.player != null);
            waitFor("the preview played nothing", () -> !played.isEmpty());
            // The preview plays the track from the start of its cut: level 1000.
            assertEquals(1000, ByteBuffer.wrap(played.get(0)).order(ByteOrder.LITTLE_ENDIAN).getShort(0));
        } finally {
            // The listener is static shadow state, so removing it in finally keeps it from hearing
            // later tests, even when an assertion fails.
            library.stopPlayback();
            ShadowAudioTrack.removeAudioDataListener(listener);
        }
    }

    @Test
    public void failedDownloadIsReported() throws Exception {
        AnimatedEditActivity editor = openSampleTemplate();
        editor.findViewById(R.id.btn_music).performClick();
        frames(600);
        SoundConfig missing = new SoundConfig();
        missing.name = "missing.wav";
        // The download of a name that the track server lacks fails, and the 200 frames give its
        // failure time to post the toast.
        missing.tryDownload();
        frames(200);

        assertFalse(missing.isLoading());
        assertEquals("Network connection failed. Please try it later.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void croppedRangeAtItsVolumeIsTheStorysMix() throws Exception {
        AnimatedEditActivity editor = openSampleTemplate();
        MusicLibraryView library = pickLibraryTrack(editor);
        CropView crop = library.findViewById(R.id.crop_view);
        waitFor("the waveform did not load", () -> crop.loaded);

        // The cut of the 5 s story starts 2.5 s into the 8 s track, so the story's 2 s plays level 5000.
        ((RecyclerView) crop.findViewById(R.id.recycler_view)).smoothScrollBy((int) (crop.totalWidth * 2.5f / 8f), 0);
        waitFor("the cut did not move", () -> library.musicInfo.getBeginTime() > 2_000_000L);
        tap(editor, library.findViewById(R.id.volume));
        frames(300);
        SeekBar volume = library.findViewById(R.id.seek_bar);
        assertInWindow(editor, volume);
        volume.setProgress(50);
        // setProgress from code does not signal a finished drag, so the stop-tracking callback is
        // called as a finger's release would call it.
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        tap(editor, library.findViewById(R.id.iv_done));
        frames(500);

        // One track in the background mix: the cropped library track.
        assertEquals(1, editor.getBackground().count());
        assertEquals(2500, mixPeak(editor));
    }

    @Test
    public void saveWorksAgainOnceTheLibraryCloses() throws Exception {
        AnimatedEditActivity editor = openSampleTemplate();
        // The returned library is used at once to confirm its pick with Done.
        tap(editor, pickLibraryTrack(editor).findViewById(R.id.iv_done));
        frames(500);
        assertTrue("Save stays off after Done", editor.findViewById(R.id.btn_save).isEnabled());

        // The music name button reopens the library for the track already chosen.
        editor.findViewById(R.id.btn_music_name).performClick();
        frames(600);
        tap(editor, editor.getMusicLibraryView().findViewById(R.id.iv_cancel));
        frames(500);
        assertTrue("Save stays off after Cancel", editor.findViewById(R.id.btn_save).isEnabled());
    }

    /** The rows of a closed library hear no more download events. */
    @Test
    public void closedLibraryRowsStopHearingDownloads() throws Exception {
        AnimatedEditActivity editor = openSampleTemplate();
        editor.findViewById(R.id.btn_music).performClick();
        frames(600);
        MusicLibraryView library = editor.getMusicLibraryView();
        View rowView = row(library, false, 1);
        // While the row is attached, its holder is registered on the default EventBus.
        RecyclerView.ViewHolder holder = ((RecyclerView) rowView.getParent()).getChildViewHolder(rowView);
        assertTrue(EventBus.getDefault().isRegistered(holder));

        // Closing ends in removeFromParent, once the slide out has been drawn to its end.
        library.removeFromParent();
        assertFalse(library.isAttachedToWindow());
        assertFalse(EventBus.getDefault().isRegistered(holder));
    }

    @Test
    public void importedTrackReplacesTheLibraryTrack() throws Exception {
        AnimatedEditActivity editor = openSampleTemplate();
        tap(editor, pickLibraryTrack(editor).findViewById(R.id.iv_done));
        frames(500);
        // Uncropped and at full volume, the story's 2 s plays the track's third second, level
        // 3000.
        assertEquals(3000, mixPeak(editor));

        editor.findViewById(R.id.btn_music_name).performClick();
        frames(600);
        MusicLibraryView library = editor.getMusicLibraryView();
        // The first group tab leads to the import page, whose row 0 starts the system picker.
        tap(editor, ((RecyclerView) library.findViewById(R.id.group_recycler_view)).getChildAt(0));
        tap(editor, row(library, true, 0));
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The picker hands back a song of a music app's provider; its samples are WAV, the format the
        // decoder stand-in reads.
        File song = squareWav(new File(editor.getCacheDir(), "my_song"), 7000, 5);
        Uri uri = Uri.parse("content://music.app/audio/my_song");
        RoboCursor media = new RoboCursor();
        media.setColumnNames(List.of("_data"));
        // Queries on the uri answer with a _data path. The bytes themselves come from the input
        // stream supplier registered below.
        media.setResults(new Object[][]{{"/sdcard/Music/my_song.mp3"}});
        shadowOf(editor.getApplication().getContentResolver()).setCursor(uri, media);
        shadowOf(editor.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(song);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // Hands the picked uri back as the activity result the import row asked for.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        waitFor("the import was not selected", () -> library.musicInfo.getSoundConfig() != null
                && library.musicInfo.getSoundConfig().isImported);
        tap(editor, library.findViewById(R.id.iv_done));
        frames(500);

        assertEquals(1, editor.getBackground().count());
        // The import alone is in the mix, at full volume, so the peak is its level of 7000.
        assertEquals(7000, mixPeak(editor));
    }

    @Test
    public void removingTheMusicClearsTheMix() throws Exception {
        AnimatedEditActivity editor = openSampleTemplate();
        tap(editor, pickLibraryTrack(editor).findViewById(R.id.iv_done));
        frames(500);
        assertEquals(1, editor.getBackground().count());

        editor.findViewById(R.id.btn_music_name).performClick();
        frames(600);
        MusicLibraryView library = editor.getMusicLibraryView();
        // Row 0 of the library page clears the selection, so Done leaves no track, a silent mix
        // and no music name button.
        tap(editor, row(library, false, 0));
        tap(editor, library.findViewById(R.id.iv_done));
        frames(500);

        assertEquals(0, editor.getBackground().count());
        assertEquals(0, mixPeak(editor));
        assertFalse(editor.findViewById(R.id.btn_music_name).isShown());
    }
}
