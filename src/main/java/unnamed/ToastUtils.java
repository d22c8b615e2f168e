/*
 * Shows a short or long toast with the application context by posting it to the main looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.garrilix.common.app.CommonApplication;

/**
 * Short and long toasts, shown on the main thread.
 */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        toast(msg, Toast.LENGTH_LONG);
    }

    private static void toast(String msg, int duration) {
        // A null or empty message shows nothing.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Posting lets any thread call this; on the main thread the toast appears after the
        // current message.
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(CommonApplication.instance, msg, duration).show());
    }
}
