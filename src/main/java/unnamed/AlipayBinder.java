package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.garrilix.server.LocalServer;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds the user's Alipay account for withdrawals: Alipay's auth answers an auth code, which the
 * backend binds. The Alipay SDK is not here: its auth step is a stand-in that answers a fresh auth
 * code on the main thread, as the SDK's callback would once the user agrees.
 */
public class AlipayBinder {
    private final Activity activity;
    private final BindResultListener listener;

    public AlipayBinder(Activity activity, BindResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void bind() {
        final String authCode = "zfb-auth-" + Long.toHexString(SystemClock.uptimeMillis());
        new Handler(Looper.getMainLooper()).post(() -> {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            onAuthCode(authCode);
        });
    }

    private void onAuthCode(String authCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("auth_code", authCode);
        LocalServer.request("red/bind_alipay", params, Boolean.class, new LocalServer.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                listener.onAlipayBound();
            }

            @Override
            public void onError(int code, String msg) {
                listener.onAlipayBindFailed(msg);
            }
        });
    }
}
