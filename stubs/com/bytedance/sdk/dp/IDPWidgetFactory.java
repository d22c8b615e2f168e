// Stand-in for the content SDK's widget factory (com.bytedance.sdk.dp.IDPWidgetFactory).
package com.bytedance.sdk.dp;

import java.util.List;
import java.util.Map;

public interface IDPWidgetFactory {
    interface DramaCallback {
        void onError(int code, String msg);

        void onSuccess(List<? extends DPDrama> dramas, Map<String, Object> extra);
    }

    /** Answers the dramas with these ids, in this order. */
    void requestDrama(List<Long> ids, DramaCallback callback);

    /** One page (from 1) of the whole drama list. */
    void requestAllDrama(int page, int count, DramaCallback callback);

    IDPWidget createNewsOneTab(DPWidgetNewsParams params);

    IDPWidget createDramaDetail(DPWidgetDramaDetailParams params);
}
