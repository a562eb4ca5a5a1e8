// Stand-in for the ad SDK (not rebuilt here): only what the game calls.
package adsinit;

import android.content.Context;
import android.os.RemoteException;

import banner.RequestSettings;
import com.google.android.gms.internal.ads.nl;
import game.stickman.AdInitCallback;

import java.util.ArrayList;

public final class AdsManager {
    private static final AdsManager instance = new AdsManager();
    public final Object stateLock = new Object();
    public final Object managerLock = new Object();
    public boolean initializing = false;
    public boolean initialized = false;
    public final ArrayList<AdInitCallback> listeners = new ArrayList<>();
    public final RequestSettings requestSettings = new RequestSettings();
    public SettingManager settingManager;

    public static AdsManager getInstance() {
        return instance;
    }

    public boolean getStatus() {
        return initialized;
    }

    public void ensureManager(Context context) {
        if (settingManager == null) {
            settingManager = new SettingManager();
        }
    }

    /**
     * Completes at once on the calling thread and tells each listener, starting no adapters,
     * unlike the Google Mobile Ads SDK, which reports completion only after its adapters have
     * started or timed out.
     */
    public void initializeNow(Context context) {
        synchronized (stateLock) {
            initialized = true;
            initializing = false;
        }
        for (AdInitCallback listener : listeners) {
            listener.onInitializationComplete();
        }
    }

    /** Keeps what the game hands to the SDK. */
    public static final class SettingManager {
        public AdapterInitListener initListener;
        public nl adapterFactory;
        public RequestConfigParcel requestConfiguration;

        public void setInitListener(AdapterInitListener listener) throws RemoteException {
            initListener = listener;
        }

        public void setAdapterFactory(nl factory) throws RemoteException {
            adapterFactory = factory;
        }

        public void setRequestConfiguration(RequestConfigParcel parcel) throws RemoteException {
            requestConfiguration = parcel;
        }
    }
}
