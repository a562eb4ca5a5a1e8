// Stand-in for the ad SDK (not rebuilt here): only what the game calls.
package adsinit;

import com.google.android.gms.internal.ads.ue;

import java.util.HashMap;

public final class AdsConfig {
    public static final AdsConfig instance = new AdsConfig();
    // Every flag answers false: initialisation runs on the calling thread.
    public final HashMap<Object, Boolean> flags = new HashMap<>();

    private AdsConfig() {
        flags.put(ue.p9, false);
    }
}
