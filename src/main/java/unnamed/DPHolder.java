/*
 * init starts DPSdk. When the start answers, the result is stored in the static initSuccess and
 * posted as a DPInitEvent, so code that runs after the event can read the flag instead.
 * buildNewsWidget goes straight to the SDK factory and does not check initSuccess.
 */
package unnamed;

import android.content.Context;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.IDPWidget;

import org.greenrobot.eventbus.EventBus;

/**
 * Starts the content SDK and builds its widgets; the start result goes out as a {@link DPInitEvent}.
 */
public final class DPHolder {
    public static boolean initSuccess;

    private static final DPHolder INSTANCE = new DPHolder();

    private DPHolder() {
    }

    public static DPHolder getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        DPSdk.start(context, (isSuccess, message) -> {
            initSuccess = isSuccess;
            DebugLog.i("DPHolder", "start: " + isSuccess + " " + message);
            EventBus.getDefault().post(new DPInitEvent(isSuccess));
        });
    }

    public IDPWidget buildNewsWidget(DPWidgetNewsParams params) {
        return DPSdk.factory().createNewsOneTab(params);
    }
}
