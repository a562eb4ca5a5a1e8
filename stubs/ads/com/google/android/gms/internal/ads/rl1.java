// Stand-in for the ad SDK (not rebuilt here): only what the game calls.
package com.google.android.gms.internal.ads;

import android.media.MediaCodec;

import java.util.ArrayDeque;
import java.util.concurrent.atomic.AtomicReference;

/** Queues a codec's input buffers; the first error is kept in d, e is opened by a flush. */
public final class rl1 {
    public static final ArrayDeque<ql1> g = new ArrayDeque<>();
    public static final Object h = new Object();
    public final MediaCodec a;
    public final AtomicReference<Throwable> d = new AtomicReference<>();
    public final Gate e = new Gate();

    public rl1(MediaCodec codec) {
        this.a = codec;
    }

    /** A gate that h() opens. */
    public static final class Gate {
        public boolean open;

        public synchronized void h() {
            open = true;
            notifyAll();
        }
    }
}
