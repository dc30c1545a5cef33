package tvhost;

import android.media.AudioTrack;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * The TV's audio output: what is written plays at the track's sample rate by the clock, so a
 * 12 s sound takes 12 s (Robolectric's own track counts everything written as played at once).
 */
@Implements(AudioTrack.class)
public class TvAudioTrack extends ShadowAudioTrack {
    @RealObject
    private AudioTrack track;
    private long playedFrames;
    private long playingSince = -1;

    @Override
    @Implementation
    protected void play() {
        super.play();
        playingSince = SystemClock.uptimeMillis();
    }

    @Implementation
    protected void native_pause() {
        playedFrames = position();
        playingSince = -1;
    }

    @Override
    @Implementation
    protected void flush() {
        super.flush();
        playedFrames = 0;
        if (playingSince >= 0) {
            playingSince = SystemClock.uptimeMillis();
        }
    }

    @Override
    @Implementation
    protected int getPlaybackHeadPosition() {
        return (int) position();
    }

    /** Frames played so far: never more than were written. */
    private long position() {
        long frames = playedFrames;
        if (playingSince >= 0) {
            frames += (SystemClock.uptimeMillis() - playingSince) * track.getSampleRate() / 1000;
        }
        return Math.min(frames, super.getPlaybackHeadPosition());
    }
}
