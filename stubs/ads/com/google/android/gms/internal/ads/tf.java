// Stand-in for the ad SDK (not rebuilt here): only what the game calls.
package com.google.android.gms.internal.ads;

/** A feature flag: both answer false, so no background initialisation. */
public final class tf {
    public static final tf a = new tf();
    public static final tf b = new tf();

    public Object k() {
        return Boolean.FALSE;
    }
}
