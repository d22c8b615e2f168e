package unnamed;

import com.garrilix.common.bean.redenvelope.GlobBean;

/**
 * Asks the normal coupon reward of a hongbao.
 */
public class GlobRequestNormal extends GlobRequest {

    public GlobRequestNormal(RequestCallback<GlobBean> callback) {
        super(callback);
    }

    @Override
    protected String path() {
        return "red/glob_normal";
    }
}
