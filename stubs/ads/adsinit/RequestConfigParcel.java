// Stand-in for the ad SDK (not rebuilt here): only what the game calls.
package adsinit;

import banner.RequestSettings;

public final class RequestConfigParcel {
    public final RequestSettings settings;

    public RequestConfigParcel(RequestSettings settings) {
        this.settings = settings;
    }
}
