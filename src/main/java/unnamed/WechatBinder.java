package unnamed;

import android.app.Activity;

import com.garrilix.common.bean.tx.WechatBean;
import com.garrilix.server.LocalServer;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

/**
 * Binds the user's WeChat account for withdrawals: bind(tag) asks WeChat's auth, whose code comes
 * back as a WechatAuthEvent with that tag, as WeChat's entry activity hands it on; onAuthCode(code)
 * binds it at the backend.
 */
public class WechatBinder {
    private final Activity activity;
    private final BindResultListener listener;

    public WechatBinder(Activity activity, BindResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void bind(String tag) {
        WechatAuth.getInstance().requestCode(code -> {
            if (activity != null && !activity.isFinishing()) {
                EventBus.getDefault().post(new WechatAuthEvent(code, tag));
            }
            return Unit.INSTANCE;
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
