package audio.mixer;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Two WAV tracks mixed into the PCM that preview and export read. */
@RunWith(RobolectricTestRunner.class)
public class AudioMixerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A 16-bit PCM WAV of one second whose frames hold the given values before and after half time. */
    private File wav(String name, int rate, short[] firstHalf, short[] secondHalf) throws Exception {
        int channels = firstHalf.length;
        ByteBuffer data = ByteBuffer.allocate(rate * channels * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int frame = 0; frame < rate; frame++) {
            for (short s : frame < rate / 2 ? firstHalf : secondHalf) data.putShort(s);
        }
        ByteBuffer head = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        head.put("RIFF".getBytes()).putInt(36 + data.capacity()).put("WAVEfmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) channels).putInt(rate)
                .putInt(rate * channels * 2).putShort((short) (channels * 2)).putShort((short) 16)
                .put("data".getBytes()).putInt(data.capacity());
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(head.array());
            out.write(data.array());
        }
        return file;
    }

    private static short left(byte[] pcm, int frame) {
        return ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN).getShort(frame * 4);
    }

    private static short right(byte[] pcm, int frame) {
        return ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN).getShort(frame * 4 + 2);
    }

    @Test
    public void mixesTheCroppedRangeAtItsVolumeAndDropsARemovedTrack() throws Exception {
        // Mono at 22050 Hz: 8000 in the first half second, 2000 in the second.
        File voice = wav("voice.wav", 22050, new short[]{8000}, new short[]{2000});
        File beat = wav("beat.wav", 44100, new short[]{300, -300}, new short[]{300, -300});
        AudioMixer mixer = new AudioMixer(RuntimeEnvironment.getApplication());

        // The voice is cropped to its second half and played at half volume; the beat at full.
        assertEquals(1, mixer.addTrack(new TrackParams(1, voice.getPath(), 500_000L, 0L, 500_000L, 0.5f, 1f, false, false)));
        assertEquals(2, mixer.addTrack(new TrackParams(2, beat.getPath(), 0L, 0L, 1_000_000L, 1f, 1f, false, false)));
        mixer.seekTo(0L);

        byte[] pcm = mixer.mixFrames(0L);
        assertEquals(AudioMixer.BUFFER_BYTES, pcm.length);
        // Every frame of the chunk holds sound, the last one too.
        for (int frame : new int[]{0, 500, 1023}) {
            assertEquals(1000 + 300, left(pcm, frame));
            assertEquals(1000 - 300, right(pcm, frame));
        }

        mixer.removeTrack(1);
        assertEquals(1, mixer.trackCount());
        pcm = mixer.mixFrames(23_219L);
        assertEquals(300, left(pcm, 0));
        assertEquals(-300, right(pcm, 1023));
    }

    @Test
    public void trackBeginningMidChunkStartsAtItsFrame() throws Exception {
        File beat = wav("beat.wav", 44100, new short[]{300, -300}, new short[]{300, -300});
        AudioMixer mixer = new AudioMixer(RuntimeEnvironment.getApplication());
        // 10 ms into the timeline is frame 441 of the first chunk.
        mixer.addTrack(new TrackParams(1, beat.getPath(), 0L, 10_000L, 1_000_000L, 1f, 1f, false, false));
        mixer.seekTo(0L);

        byte[] pcm = mixer.mixFrames(0L);
        assertEquals(0, left(pcm, 440));
        assertEquals(300, left(pcm, 441));
        assertEquals(-300, right(pcm, 441));
    }
}
