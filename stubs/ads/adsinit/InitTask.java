// Stand-in for the ad SDK (not rebuilt here): only what the game calls.
package adsinit;

import android.content.Context;

public final class InitTask implements Runnable {
    public final AdsManager manager;
    public final Context context;
    public final int kind;

    public InitTask(AdsManager manager, Context context, int kind) {
        this.manager = manager;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        manager.initializeNow(context);
    }
}
