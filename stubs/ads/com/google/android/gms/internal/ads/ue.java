// Stand-in for the ad SDK (not rebuilt here): only what the game calls.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class ue {
    // The key of the background-initialisation flag in AdsConfig.
    public static final Object p9 = new Object();

    public static void a(Context context) {
    }
}
