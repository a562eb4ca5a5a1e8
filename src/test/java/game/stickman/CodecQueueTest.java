/*
 * Robolectric test driving GameMessageHandler with an rl1 built over a shadow MediaCodec. Messages
 * are posted to the main looper and run by idling it. After each batch the test checks the fields
 * d, e and g of rl1. rl1.g is static, so it is cleared before any counting.
 */
package game.stickman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Looper;

import com.google.android.gms.internal.ads.ql1;
import com.google.android.gms.internal.ads.rl1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaCodec;

/** The media-codec input queue run by GameMessageHandler. */
@RunWith(RobolectricTestRunner.class)
public class CodecQueueTest {
    private static ql1 params(int index) {
        ql1 params = new ql1();
        params.a = index;
        params.b = 16;
        params.d = 1000;
        return params;
    }

    @Test
    public void queuesInputBuffersOpensOnWhat2AndKeepsTheFirstError() throws Exception {
        // A decoder with 64-byte input and output buffers and a no-op processing step, enough to
        // hand out real input buffer indices.
        ShadowMediaCodec.addDecoder("audio/raw", new ShadowMediaCodec.CodecConfig(64, 64, (in, out) -> { }));
        MediaCodec codec = MediaCodec.createDecoderByType("audio/raw");
        codec.configure(MediaFormat.createAudioFormat("audio/raw", 8000, 1), null, null, 0);
        codec.start();
        // A timeout of 0 returns an index without waiting.
        int index = codec.dequeueInputBuffer(0);
        rl1 enqueuer = new rl1(codec);
        GameMessageHandler handler = new GameMessageHandler(enqueuer, Looper.getMainLooper());
        rl1.g.clear();

        ql1 queued = params(index);
        handler.obtainMessage(0, queued).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        // After a valid queue, d holds no error, and the params object itself, not a copy, is the
        // last entry of g.
        assertNull(enqueuer.d.get());
        assertSame(queued, rl1.g.peekLast());

        // The buffer now belongs to the codec: queueing it again fails and is recorded.
        handler.obtainMessage(0, params(index)).sendToTarget();
        handler.obtainMessage(7).sendToTarget();
        handler.obtainMessage(2).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        // The test expects d to keep the IllegalStateException from the second queue rather than
        // the error of the later what 7 message. It also expects g to hold both entries and e to
        // be open after what 2.
        Throwable first = enqueuer.d.get();
        assertTrue(first instanceof IllegalStateException);
        assertTrue(!"7".equals(first.getMessage()));
        assertEquals(2, rl1.g.size());
        assertTrue(enqueuer.e.open);

        rl1 fresh = new rl1(codec);
        // On a fresh rl1 with no earlier failure, what 7 alone is what sets d.
        new GameMessageHandler(fresh, Looper.getMainLooper()).obtainMessage(7).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("7", fresh.d.get().getMessage());
    }
}
