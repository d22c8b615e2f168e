package unnamed;

import com.garrilix.common.bean.redenvelope.GlobBean;
import com.garrilix.server.LocalServer;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the double coupon reward of a hongbao (after a watched video); the count is the coupons
 * received so far.
 */
public class GlobRequest {
    private final RequestCallback<GlobBean> callback;

    public GlobRequest(RequestCallback<GlobBean> callback) {
        this.callback = callback;
    }

    protected String path() {
        return "red/glob_double";
    }

    public void request(String hongbaoId) {
        Map<String, Object> params = new HashMap<>();
        params.put("hongbao_id", hongbaoId);
        LocalServer.request(path(), params, GlobBean.class, new LocalServer.Callback<GlobBean>() {
            @Override
            public void onSuccess(GlobBean data) {
                callback.onSuccess(data, data == null ? 0 : data.getCount());
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(msg, code);
            }
        });
    }
}
