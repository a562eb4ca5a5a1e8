// Stand-in for the ad SDK (not rebuilt here): only what the game calls.
package banner;

import android.content.Context;

public final class BannerView extends AdViewBase {
    public BannerView(Context context) {
        super(context);
    }
}
