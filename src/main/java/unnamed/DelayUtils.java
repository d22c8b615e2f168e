package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main thread, now or after a delay.
 */
public final class DelayUtils {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private DelayUtils() {
    }

    public static void post(Task task) {
        HANDLER.post(task::run);
    }

    public static void postDelayed(Task task, long delayMillis) {
        HANDLER.postDelayed(task::run, delayMillis);
    }
}
