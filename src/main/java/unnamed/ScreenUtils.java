package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;

/**
 * Screen helpers the apm ScreenUtils lacks, and the start of the SDKs once the agreement holds.
 */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static boolean hasNavigationBar(Activity activity) {
        int id = activity.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && activity.getResources().getBoolean(id);
    }

    public static void initSdk(Context context) {
        DPHolder.getInstance().init(context);
    }
}
