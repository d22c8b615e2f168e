package com.garrilix.common.app;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Ends the app: marks it as exiting and finishes every live activity.
 */
public final class ExitHelper {
    private static final ExitHelper INSTANCE = new ExitHelper();

    public static ExitHelper getInstance() {
        return INSTANCE;
    }

    public void exitApp() {
        CommonApplication app = CommonApplication.instance;
        app.setExiting(true);
        for (Activity activity : new ArrayList<>(app.getActivities())) {
            activity.finish();
        }
    }
}
