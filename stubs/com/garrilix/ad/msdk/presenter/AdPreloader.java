// Stand-in for the ad mediation SDK's preloader: marks a reward video as loaded ahead of its show.
package com.garrilix.ad.msdk.presenter;

import android.app.Activity;
import android.util.Log;

public final class AdPreloader {
    private static int preloaded;

    private AdPreloader() {
    }

    public static void preload(Activity activity) {
        // null: for the app, before the caller has its activity
        if (activity != null && activity.isFinishing()) {
            return;
        }
        preloaded++;
        Log.d("AdPreloader", "reward video preloaded for " + activity);
    }

    /** Uses up one preloaded video; false when the next video has to be loaded first. */
    static boolean takePreloaded() {
        if (preloaded == 0) {
            return false;
        }
        preloaded--;
        return true;
    }
}
