/*
 * Checks under Robolectric that PcmPlayer writes a whole 16000 Hz PCM buffer to an AudioTrack and
 * reports its listener events in the expected order. A shadow audio-data listener copies every
 * written byte into a shared stream, which the test then compares with the source array. The
 * listener is added inside the test and removed after it, and the sequence play, stop, pause,
 * stop, release checks which calls produce events.
 */
package app.speech;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.media.AudioTrack;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/** PCM playback: the whole buffer reaches the audio track, between onPlay and onStop. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PcmPlayerTest {

    /**
     * Collects every byte the shadowed AudioTrack receives, in write order, so the played audio
     * can be compared with the source array.
     */
    private final ByteArrayOutputStream played = new ByteArrayOutputStream();
    private final ShadowAudioTrack.OnAudioDataWrittenListener sink =
            (track, data, format) -> played.write(data, 0, data.length);

    @After
    public void removeSink() {
        // The listener is registered statically on ShadowAudioTrack, so without this removal it
        // would outlive this test instance and keep collecting.
        ShadowAudioTrack.removeAudioDataListener(sink);
    }

    @Test
    public void playsTheBufferAndReportsPlayThenStop() {
        ShadowAudioTrack.addAudioDataListener(sink);
        byte[] pcm = new byte[3200];
        for (int i = 0; i < pcm.length; i++) {
            // Because 7 and 256 share no factor, i * 7 cut to a byte runs through all 256 values
            // before repeating, so a dropped or reordered chunk changes the array; for example, i
            // = 40 gives 280, which is stored as 24.
            pcm[i] = (byte) (i * 7);
        }
        List<String> events = new ArrayList<>();
        PcmPlayer player = new PcmPlayer(pcm, 16000);
        player.setListener(new PcmPlayer.PlayerListener2() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                events.add("error " + errorCode);
            }

            @Override
            public void onPlay() {
                events.add("play");
            }

            @Override
            public void onStop() {
                events.add("stop");
            }
        });

        player.play();
        // The comparison runs with no idling, so play() must have written the whole buffer by the
        // time it returns.
        assertArrayEquals(pcm, played.toByteArray());
        player.stop();
        player.pause();
        player.stop();
        player.release();
        // Five calls after setup yield three events, and an onError entry of any code would also
        // make the lists differ.
        assertEquals("stop() reports only a playing track", List.of("play", "stop", "stop"), events);
    }
}
