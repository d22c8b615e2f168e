// Stand-in for the ad mediation SDK's reward video slot: the ad request that a reward video plays.
package com.garrilix.ad.msdk;

public class RewardAdSlot {
    private final String codeId;

    public RewardAdSlot(String codeId) {
        this.codeId = codeId;
    }

    /** The ad unit that the video is requested for. */
    public String getCodeId() {
        return codeId;
    }
}
