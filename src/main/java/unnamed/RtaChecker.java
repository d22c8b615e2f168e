/*
 * Sends a request with no parameters to rta/check, then passes the parsed bean or the failure
 * message to the listener given at construction.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.garrilix.common.bean.RtaIsTargetBean;
import com.garrilix.server.LocalServer;

import java.util.HashMap;

/**
 * Asks the backend whether this device is an RTA target and reports to the listener.
 */
public class RtaChecker {
    private final RtaListener listener;

    public RtaChecker(RtaListener listener) {
        this.listener = listener;
    }

    public void check() {
        LocalServer.request("rta/check", new HashMap<String, Object>(), RtaIsTargetBean.class,
                new LocalServer.Callback<RtaIsTargetBean>() {
                    @Override
                    public void onSuccess(RtaIsTargetBean data) {
                        // The bean goes on as received, so RtaListener marks it nullable.
                        listener.onRtaResult(data);
                    }

                    @Override
                    public void onError(int code, @NonNull String msg) {
                        // Only the message is passed on; the error code is dropped.
                        listener.onRtaError(msg);
                    }
                });
    }
}
