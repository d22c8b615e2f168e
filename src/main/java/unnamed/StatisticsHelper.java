package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * Analytics: no SDK is behind it, so each event and page is written to the log.
 */
public final class StatisticsHelper {
    private static final String TAG = "Statistics";
    private static final StatisticsHelper INSTANCE = new StatisticsHelper();

    public static StatisticsHelper getInstance() {
        return INSTANCE;
    }

    public void trackEvent(Context context, String event) {
        Log.i(TAG, "event " + event);
    }

    public void onPageStart(Context context, String page) {
        Log.i(TAG, "page start " + page);
    }

    public void onPageEnd(Context context, String page) {
        Log.i(TAG, "page end " + page);
    }
}
