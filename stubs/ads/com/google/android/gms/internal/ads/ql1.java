// Stand-in for the ad SDK (not rebuilt here): only what the game calls.
package com.google.android.gms.internal.ads;

import android.media.MediaCodec;

/** The parameters of one queued input buffer; pooled in rl1.g. */
public final class ql1 {
    public int a;
    public int b;
    public MediaCodec.CryptoInfo c;
    public long d;
    public int e;
}
