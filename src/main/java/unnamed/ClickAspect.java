package unnamed;

import android.os.SystemClock;
import android.view.View;

import org.aspectj.lang.ProceedingJoinPoint;

import java.lang.ref.WeakReference;

/**
 * Around advice for click handlers (the rule that {@link SingleClick} names): a second click on the
 * same view within 500 ms is dropped, any other click proceeds to the handler.
 */
public class ClickAspect {
    private static final long MIN_INTERVAL_MS = 500;
    private static final ClickAspect INSTANCE = new ClickAspect();

    private WeakReference<View> lastView = new WeakReference<>(null);
    private long lastClickTime;

    public static ClickAspect aspectOf() {
        return INSTANCE;
    }

    public Object aroundClick(ProceedingJoinPoint joinPoint) {
        View view = null;
        for (Object arg : joinPoint.getArgs()) {
            if (arg instanceof View) {
                view = (View) arg;
                break;
            }
        }
        long now = SystemClock.elapsedRealtime();
        if (view != null && view == lastView.get() && now - lastClickTime < MIN_INTERVAL_MS) {
            DebugLog.d("ClickAspect", "repeated click dropped");
            return null;
        }
        lastView = new WeakReference<>(view);
        lastClickTime = now;
        try {
            return joinPoint.proceed();
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }
}
