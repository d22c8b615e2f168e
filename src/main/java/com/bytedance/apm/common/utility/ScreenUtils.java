/*
 * Reads display metrics from a Context. The density and the resolution string are kept in static
 * fields after the first successful read, while width and height are read fresh on each call. A
 * null context gives 0 for the sizes and leaves the cached values unchanged.
 */
package com.bytedance.apm.common.utility;

import android.content.Context;
import android.util.DisplayMetrics;

public final class ScreenUtils {
    private static String cachedResolution;
    private static int cachedDensityDpi;

    static {
        cachedResolution = "";
        // -1 marks the density as unread. Once a value has been read, it is returned from then on.
        cachedDensityDpi = -1;
    }

    public static int getDensityDpi(Context context) {
        if (cachedDensityDpi == -1 && context != null) {
            cachedDensityDpi = context.getApplicationContext().getResources().getDisplayMetrics().densityDpi;
        }

        return cachedDensityDpi;
    }

    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        } else {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            return displayMetrics != null ? displayMetrics.widthPixels : 0;
        }
    }

    public static String getResolution(Context context) {
        if (StringUtils.isEmpty(cachedResolution) && context != null) {
            int w = getScreenWidth(context);
            int h = getScreenHeight(context);
            if (w > 0 && h > 0) {
                // Cached only when both sides are positive, e.g. 1080 wide and 2340 high gives
                // "1080*2340". Otherwise the empty string is returned and the next call tries
                // again.
                cachedResolution = w + "*" + h;
            }
        }

        return cachedResolution;
    }

    public static int getScreenHeight(Context context) {
        if (context == null) {
            return 0;
        } else {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            return displayMetrics != null ? displayMetrics.heightPixels : 0;
        }
    }
}
