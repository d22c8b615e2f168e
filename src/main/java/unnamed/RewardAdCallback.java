package unnamed;

import com.garrilix.common.app.AppState;
import com.garrilix.common.event.DpRewardEvent;
import com.garrilix.server.LocalServer;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Takes the ad presenter's report of one reward video: on the reward it asks the backend for the
 * amount, tells the request's listener and posts {@link DpRewardEvent}; on an error it tells the
 * listener.
 */
public class RewardAdCallback {
    private final RewardVideoRequest request;

    public RewardAdCallback(RewardVideoRequest request) {
        this.request = request;
    }

    /** The video was watched to the end: the reward is asked for. */
    public void onRewardVerify() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", request.getType());
        params.put("position", request.getPosition());
        params.put("taskId", request.getTaskId());
        params.put("did", request.getDid());
        LocalServer.request("ad/reward", params, Map.class, new LocalServer.Callback<Map>() {
            @Override
            public void onSuccess(Map data) {
                String amount = data == null || data.get("amount") == null ? "0" : String.valueOf(data.get("amount"));
                String ecpm = data == null || data.get("ecpm") == null ? "" : String.valueOf(data.get("ecpm"));
                RewardVideoListener listener = request.getListener();
                if (listener != null) {
                    listener.onProgress(100f, amount);
                    listener.onRewarded(100f, amount);
                }
                AppState.INSTANCE.setRewardVideoState(2);
                EventBus.getDefault().post(new DpRewardEvent(request.getPosition(), request.getType(), amount, ecpm));
            }

            @Override
            public void onError(int code, String msg) {
                onAdError(code, msg);
            }
        });
    }

    public void onAdClose() {
        AppState.INSTANCE.setRewardVideoState(3);
    }

    public void onAdError(int code, String msg) {
        DebugLog.e("RewardAdCallback", "reward video error " + code + ": " + msg);
        RewardVideoListener listener = request.getListener();
        if (listener != null) {
            listener.onError(msg);
            listener.onRewardEvent("RewardVideoErrorFull");
        }
    }
}
