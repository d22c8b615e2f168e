// Stand-in for the content SDK's entry point (com.bytedance.sdk.dp.DPSdk): starts from the local
// catalogue (catalogue.json next to this file) instead of the network.
package com.bytedance.sdk.dp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class DPSdk {
    public interface StartListener {
        void onStartComplete(boolean isSuccess, String message);
    }

    private static volatile boolean startSuccess;
    private static final IDPWidgetFactory FACTORY = new DPWidgetFactory();

    private DPSdk() {
    }

    public static boolean isStartSuccess() {
        return startSuccess;
    }

    /** Starts later on the main thread, as the SDK does, and reports whether the catalogue loaded. */
    public static void start(Context context, StartListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            startSuccess = Catalogue.get() != null;
            if (listener != null) {
                listener.onStartComplete(startSuccess, startSuccess ? "success" : "catalogue not loaded");
            }
        });
    }

    public static IDPWidgetFactory factory() {
        return FACTORY;
    }
}
