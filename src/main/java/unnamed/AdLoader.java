package unnamed;

import android.text.TextUtils;

import com.garrilix.ad.msdk.AdSdk;
import com.garrilix.common.bean.AppConfigBean;
import com.garrilix.server.LocalServer;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the app config (and with it the device login) that the ads run on, then tells the
 * listener whether ads can load: "loaded" once the ad SDK is initialized, else a failure.
 */
public class AdLoader {
    /** Reported when the config is in but the ad SDK has not been initialized yet. */
    public static final int CODE_SDK_NOT_READY = 1001;

    private final AdEventListener listener;

    public AdLoader(AdEventListener listener) {
        this.listener = listener;
    }

    public void load() {
        Map<String, Object> params = new HashMap<>();
        params.put("token", SpHelper.getString("KEY_USER_TOKEN", ""));
        LocalServer.request("app/config", params, AppConfigBean.class, new LocalServer.Callback<AppConfigBean>() {
            @Override
            public void onSuccess(AppConfigBean config) {
                if (config != null) {
                    AppConfigHolder.config = config;
                    if (!TextUtils.isEmpty(config.getToken())) {
                        SpHelper.putString("KEY_USER_TOKEN", config.getToken());
                    }
                }
                if (AdSdk.isInitialized()) {
                    listener.onAdEvent("loaded");
                } else {
                    listener.onAdFailed(CODE_SDK_NOT_READY, "ad sdk not initialized");
                }
            }

            @Override
            public void onError(int code, String msg) {
                listener.onAdFailed(code, msg);
            }
        });
    }
}
