/*
 * Runs the Alipay authorization, sends the returned auth code to the backend's bind path, and
 * reports the answer to the listener. The activity is checked only when the code arrives. If it is
 * null or finishing, the code is dropped and the listener hears nothing.
 */
package unnamed;

import android.app.Activity;
import com.garrilix.server.LocalServer;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

/**
 * Binds the user's Alipay account for withdrawals: Alipay's auth answers an auth code, which the
 * backend binds.
 */
public class AlipayBinder {
    private final Activity activity;
    private final BindResultListener listener;

    public AlipayBinder(Activity activity, BindResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void bind() {
        AlipayAuth.INSTANCE.authorize(authCode -> {
            if (activity != null && !activity.isFinishing()) {
                onAuthCode(authCode);
            }
            // The Kotlin callback expects Unit, so Unit.INSTANCE is returned from Java.
            return Unit.INSTANCE;
        });
    }

    private void onAuthCode(String authCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("auth_code", authCode);
        LocalServer.request("red/bind_alipay", params, Boolean.class, new LocalServer.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                // The Boolean answer is not read; any success counts as bound.
                listener.onAlipayBound();
            }

            @Override
            public void onError(int code, String msg) {
                listener.onAlipayBindFailed(msg);
            }
        });
    }
}
