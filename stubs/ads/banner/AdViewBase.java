// Stand-in for the ad SDK (not rebuilt here): only what the game calls.
package banner;

import android.content.Context;
import android.view.View;

/** An empty view that keeps its size, unit id and the last request it was asked to load. */
public class AdViewBase extends View {
    public AdDimensions adSize;
    public String adUnitId;
    public AdRequestData lastRequest;

    public AdViewBase(Context context) {
        super(context);
    }

    public void setAdSize(AdDimensions adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void load(AdRequestData request) {
        this.lastRequest = request;
    }
}
