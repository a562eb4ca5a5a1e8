// Stand-in for the ad SDK (not rebuilt here): only what the game calls.
package banner;

import request.RequestBuilder;

public final class AdRequestData {
    public final RequestBuilder builder;

    public AdRequestData(RequestBuilder builder) {
        this.builder = builder;
    }
}
