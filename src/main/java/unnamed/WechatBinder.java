package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.garrilix.common.bean.tx.WechatBean;
import com.garrilix.server.LocalServer;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds the user's WeChat account for withdrawals: bind(tag) asks WeChat's auth, whose code comes
 * back as a WechatAuthEvent with that tag; onAuthCode(code) binds it at the backend. The WeChat SDK
 * is not here: its auth step is a stand-in that posts a fresh auth code, as the SDK's entry
 * activity would once the user agrees.
 */
public class WechatBinder {
    private final Activity activity;
    private final BindResultListener listener;

    public WechatBinder(Activity activity, BindResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void bind(String tag) {
        final String code = "wx-auth-" + Long.toHexString(SystemClock.uptimeMillis());
        new Handler(Looper.getMainLooper()).post(() -> {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            EventBus.getDefault().post(new WechatAuthEvent(code, tag));
        });
    }

    public void onAuthCode(String authCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("code", authCode);
        LocalServer.request("red/bind_wechat", params, WechatBean.class, new LocalServer.Callback<WechatBean>() {
            @Override
            public void onSuccess(WechatBean data) {
                listener.onWechatBound(data);
            }

            @Override
            public void onError(int code, String msg) {
                listener.onWechatBindFailed(msg);
            }
        });
    }
}
