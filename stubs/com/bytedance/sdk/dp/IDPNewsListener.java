// Stand-in for the content SDK's news feed listener (com.bytedance.sdk.dp.IDPNewsListener).
package com.bytedance.sdk.dp;

import java.util.List;
import java.util.Map;

public interface IDPNewsListener {
    void onDPNewsItemClick(Map<String, Object> map);

    /** Gets the items about to show; answers the group ids to leave out (null: none). */
    List<Long> onDPNewsFilter(List<Map<String, Object>> list);

    void onDPNewsDetailEnter(Map<String, Object> map);

    void onDPNewsDetailExit(Map<String, Object> map);

    void onDPNewsFavor(Map<String, Object> map, IDPNativeData data);

    void onDPNewsLike(Map<String, Object> map, IDPNativeData data);

    void onDPNewsScrollTop(Map<String, Object> map);

    void onDPRefreshFinish();

    void onDPRequestFail(int code, String msg, Map<String, Object> map);

    void onDPRequestStart(Map<String, Object> map);

    void onDPRequestSuccess(List<Map<String, Object>> list);

    void onDPVideoContinue(Map<String, Object> map);

    void onDPVideoOver(Map<String, Object> map);

    void onDPVideoPause(Map<String, Object> map);

    void onDPVideoPlay(Map<String, Object> map);
}
