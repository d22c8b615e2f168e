// Stand-in for the NetEase YiDun captcha SDK (com.netease.nis.captcha): there is no captcha page
// here, so validate() passes the check as a user would: onReady, then onValidate with a validate
// token for the captcha id (LocalServer.captchaToken, which the backend stand-in checks), then
// onClose(VERIFY_SUCCESS_CLOSE), on the main looper.
package com.netease.nis.captcha;

import android.os.Handler;
import android.util.Log;

import com.garrilix.server.LocalServer;

public class Captcha {
    public enum CloseType {
        USER_CLOSE, VERIFY_SUCCESS_CLOSE, TIP_CLOSE
    }

    private static final Captcha INSTANCE = new Captcha();
    private CaptchaConfiguration configuration;

    public static Captcha getInstance() {
        return INSTANCE;
    }

    public Captcha init(CaptchaConfiguration configuration) {
        this.configuration = configuration;
        return this;
    }

    public void validate() {
        final CaptchaConfiguration config = configuration;
        if (config == null || config.listener == null) {
            return;
        }
        if (config.debug) {
            Log.d("Captcha", "validate " + config.captchaId + " mode " + config.mode + " size " + config.size);
        }
        new Handler(config.context.getMainLooper()).post(() -> {
            // Destroyed or set up again meanwhile: this check is over.
            if (configuration != config) {
                return;
            }
            config.listener.onReady();
            config.listener.onValidate("true", LocalServer.captchaToken(config.captchaId), "");
            config.listener.onClose(CloseType.VERIFY_SUCCESS_CLOSE);
        });
    }

    public void destroy() {
        configuration = null;
    }
}
