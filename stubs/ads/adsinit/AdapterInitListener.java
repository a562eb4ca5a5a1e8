// Stand-in for the ad SDK (not rebuilt here): only what the game calls.
package adsinit;

public final class AdapterInitListener {
    public final AdsManager manager;

    public AdapterInitListener(AdsManager manager) {
        this.manager = manager;
    }
}
