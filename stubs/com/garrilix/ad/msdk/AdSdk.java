// Stand-in for the ad mediation SDK's entry point: initialises the SDK (no network) and says whether it is ready.
package com.garrilix.ad.msdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public final class AdSdk {
    /** Answered by initAdWithGroup when the traffic group or its app id is missing. */
    public static final int CODE_GROUP_MISSING = 40001;

    private static boolean initialized;
    private static boolean debug;

    private AdSdk() {
    }

    public interface InitCallback {
        void onInitFinished(int code, String msg);
    }

    public static void initAd(Application app, Object config, boolean debug) {
        AdSdk.debug = debug;
        if (app != null) {
            initialized = true;
        }
        log("initAd: initialized = " + initialized);
    }

    /** Initialises the SDK for a traffic group; the callback comes on the main thread. */
    public static void initAdWithGroup(Application app, String group, String appId, InitCallback cb, boolean debug) {
        AdSdk.debug = debug;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (app != null && !TextUtils.isEmpty(group) && !TextUtils.isEmpty(appId)) {
                initialized = true;
                log("initAdWithGroup: " + group + " / " + appId);
                if (cb != null) {
                    cb.onInitFinished(0, "success");
                }
            } else if (cb != null) {
                cb.onInitFinished(CODE_GROUP_MISSING, "group or appId missing");
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** Drops the initialisation, so that the next load initialises the SDK again. */
    public static void reset() {
        initialized = false;
        log("reset");
    }

    static void log(String msg) {
        if (debug) {
            Log.d("AdSdk", msg);
        }
    }
}
