// Stand-in for the ad SDK (not rebuilt here): only what the game calls.
package com.google.android.gms.internal.ads;

/** The adapter factory handed to the SDK's setting manager. */
public final class nl {
}
