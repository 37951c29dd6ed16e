/*
 * Plays a time range of a file's audio track by decoding it with a MediaDecoder and streaming the
 * PCM into an AudioTrack. setDataSource builds both from the track format. play seeks the decoder
 * and starts a PlaybackTask on a background thread that pumps it, while onFrameDecoded writes each
 * decoded buffer to the track. The volatile playing and stopped flags end that task from other
 * threads, finishedLatch lets play and release wait for it, and the decoder's monitor serializes
 * pumping with release.
 */
package com.solvenor.storymaker.animatedstory.common;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

import com.solvenor.storymaker.animatedstory.util.ThreadUtils;
import com.solvenor.storymaker.base.App;

import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class AudioPlayer implements MediaDecoder.DecodeCallback {
    public MediaDecoder decoder;
    public OnCompletionListener completionListener;
    public volatile boolean playing;
    public volatile boolean stopped;
    public CountDownLatch finishedLatch;
    public AudioTrack audioTrack;
    private final AudioManager audioManager;
    private int sampleRate;

    public AudioPlayer() {
        this.audioManager = (AudioManager) App.getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public boolean onFrameDecoded(MediaDecoder mediaDecoder, ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo) {
        if (this.audioTrack == null) return false;
        // Copies bufferInfo.size bytes from the buffer's current position. AudioTrack.write blocks
        // in MODE_STREAM until the bytes are queued, which paces the pump loop at playback speed.
        int len = bufferInfo.size;
        byte[] data = new byte[len];
        buffer.get(data);
        this.audioTrack.write(data, 0, len);
        return false;
    }

    public boolean isPlaying() {
        return this.playing;
    }

    public synchronized void pause() {
        this.playing = false;
        this.audioManager.abandonAudioFocus(null);
    }

    public synchronized void play(double beginTime, double endTime) {
        this.audioManager.requestAudioFocus(null, 3, 1);
        // Does nothing while already playing, after release, or before setDataSource has built the
        // decoder and track.
        if (this.audioTrack == null || this.decoder == null || this.playing || this.stopped) return;
        // Seconds become microseconds: beginTime 1.5 gives startUs 1,500,000.
        final long startUs = (long) (beginTime * 1000000.0d);
        final long endUs = (long) (endTime * 1000000.0d);
        if (this.finishedLatch != null) {
            try {
                // Waits for the previous task to exit so two tasks never pump one decoder.
                this.finishedLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        this.playing = true;
        this.audioTrack.play();
        this.decoder.seekTo(startUs);
        this.finishedLatch = new CountDownLatch(1);
        ThreadUtils.runInBackground(new PlaybackTask(startUs, endUs));
    }

    public synchronized void release() {
        // Setting stopped and clearing playing ends a running task without onCompleted. The wait
        // is capped at one second.
        this.stopped = true;
        this.playing = false;
        if (this.finishedLatch != null) {
            try {
                this.finishedLatch.await(1, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (this.decoder != null) {
            // The decoder's monitor waits out a pump in progress. The task re-checks decoder under
            // it, so it exits instead of pumping a released decoder.
            synchronized (this.decoder) {
                if (this.decoder != null) {
                    this.decoder.release();
                    this.decoder = null;
                    if (this.audioTrack != null) {
                        if (this.audioTrack.getPlayState() == 3) this.audioTrack.stop();
                        this.audioTrack.release();
                    }
                    this.audioTrack = null;
                }
            }
        }
    }

    public synchronized void seekTo(long timeUs) {
        // Clearing playing ends a running task at its next check without a completion callback.
        this.playing = false;
        if (this.decoder != null) this.decoder.seekTo(timeUs);
    }

    public void setDataSource(String path) throws Exception {
        this.stopped = false;
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(path);
            String hasAudio = mediaMetadataRetriever.extractMetadata(16);
            // Sources with no audio track fail here, before any decoder or track is made, and
            // finally still releases the retriever.
            if (hasAudio == null) {
                throw new Exception("no audio track contained");
            }
            this.decoder = new MediaDecoder(MediaType.Audio, path);
            this.decoder.setDecodeCallback(this);
            this.decoder.start();
            MediaFormat trackFormat = this.decoder.getFormat();
            this.sampleRate = trackFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            int channelCount = trackFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            // One channel gives mono, anything else stereo. A channel-mask or pcm-encoding in the
            // format overrides these, and the track's buffer is the minimum AudioTrack reports for
            // the result.
            int channelConfig = channelCount == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
            int channelMask = trackFormat.containsKey("channel-mask") ? trackFormat.getInteger("channel-mask") : channelConfig;
            int pcmEncoding = trackFormat.containsKey("pcm-encoding") ? trackFormat.getInteger("pcm-encoding") : AudioFormat.ENCODING_PCM_16BIT;
            this.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, this.sampleRate, channelMask, pcmEncoding, AudioTrack.getMinBufferSize(this.sampleRate, channelMask, pcmEncoding), AudioTrack.MODE_STREAM);
        } finally {
            mediaMetadataRetriever.release();
        }
    }

    public synchronized void setCompletionListener(OnCompletionListener listener) {
        this.completionListener = listener;
    }

    public void setSpeed(float speed) {
        // Playback rate is a sample rate in Hz, so 44100 at speed 1.5 becomes 66150, changing
        // pitch along with tempo.
        if (this.audioTrack != null) this.audioTrack.setPlaybackRate((int) (sampleRate * speed));
    }

    public void setVolume(float volume) {
        if (this.audioTrack != null) this.audioTrack.setVolume(volume);
    }

    public interface OnCompletionListener {
        void onCompleted();
        void onProgress(long currentTimeUs);
    }

    class PlaybackTask implements Runnable {
        final long endUs;
        final long startUs;

        PlaybackTask(long StartUs, long EndUs) {
            this.endUs = EndUs;
            this.startUs = StartUs;
        }

        @Override
        public void run() {
            // Stays true only if the loop ends at endUs or end of output; every other exit clears
            // it.
            boolean completed = true;
            while (true) {
                // stopped from outside: not a completion
                if (!AudioPlayer.this.playing) {
                    completed = false;
                    break;
                }
                MediaDecoder current = AudioPlayer.this.decoder;
                if (current == null) {
                    completed = false;
                    break;
                }
                // Holding the decoder's monitor keeps release from freeing it mid-pump. decoder is
                // re-read inside because release may have cleared it meanwhile.
                synchronized (current) {
                    try {
                        // This exit counts down the latch but leaves stopping the track to release
                        // and reports no completion.
                        if (AudioPlayer.this.decoder == null) {
                            AudioPlayer.this.playing = false;
                            AudioPlayer.this.finishedLatch.countDown();
                            Logger.log("AudioTrack stop");
                            return;
                        }
                        AudioPlayer.this.decoder.pumpDecoder();
                        OnCompletionListener listener = AudioPlayer.this.completionListener;
                        if (listener != null) listener.onProgress(AudioPlayer.this.decoder.getCurrentTimeUs());
                    } catch (Throwable e) {
                        e.printStackTrace();
                        completed = false;
                        AudioPlayer.this.playing = false;
                        break;
                    }
                    try {
                        // With endUs 3,000,000, pumping continues until the decoder's time reaches
                        // 3,000,000 or its output ends.
                        if (AudioPlayer.this.decoder.getCurrentTimeUs() < this.endUs && !AudioPlayer.this.decoder.isOutputEos()) {
                            continue;
                        }
                    } catch (Throwable e) {
                        completed = false;
                        break;
                    }
                    // end time or end of stream reached
                    AudioPlayer.this.playing = false;
                    break;
                }
            }
            Logger.log("AudioTrack stop");
            if (AudioPlayer.this.audioTrack != null) {
                try {
                    AudioPlayer.this.audioTrack.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Counted down before taking the player's monitor, because play and release wait on
            // this latch while holding that monitor. The reverse order would deadlock with play.
            AudioPlayer.this.finishedLatch.countDown();
            synchronized (AudioPlayer.this) {
                Logger.log("----------------- audio beginTime: " + this.startUs);
                if (completed && !AudioPlayer.this.stopped && AudioPlayer.this.completionListener != null) AudioPlayer.this.completionListener.onCompleted();
            }
        }
    }
}
