// Stand-in for the content SDK's drama listener: the detail widget reports each episode's play,
// pause and end (the map holds "drama_id", "title", "index", "total"), asks whether an episode is
// locked, and hands a locked episode over to be unlocked.
package com.bytedance.sdk.dp;

import java.util.Map;

public abstract class IDPDramaListener {

    /** Told once a locked episode may play. */
    public interface Callback {
        void onDramaRewardArrived();
    }

    public void onDPVideoPlay(Map<String, Object> map) {
    }

    public void onDPVideoPause(Map<String, Object> map) {
    }

    public void onDPVideoCompletion(Map<String, Object> map) {
    }

    /** True when episode [index] of the drama is locked: the widget stops before it. */
    public boolean isNeedBlock(DPDrama drama, int index) {
        return false;
    }

    /** The widget stopped at the locked episode map.get("index"); call back once it is unlocked. */
    public void showAdIfNeeded(DPDrama drama, Callback callback, Map<String, Object> map) {
    }
}
