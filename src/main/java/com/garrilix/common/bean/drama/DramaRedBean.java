package com.garrilix.common.bean.drama;

import java.util.Set;

/**
 * Answer of the unlock steps: "drama/unlock_red" gives the red packet (getRedId true, red_id,
 * adEcpm); "drama/unlock" gives the result (jiShu = every unlocked episode, gold, yb, str, start/end).
 */
public class DramaRedBean {
    private boolean getRedId;
    private String red_id;
    private String adEcpm;
    private Set<Integer> jiShu;
    private Integer unlockCount;
    private int gold;
    private int yb;
    private String str;
    private String start;
    private Integer end;

    public boolean getGetRedId() {
        return getRedId;
    }

    public String getRed_id() {
        return red_id;
    }

    public String getAdEcpm() {
        return adEcpm;
    }

    public Set<Integer> getJiShu() {
        return jiShu;
    }

    public Integer getUnlockCount() {
        return unlockCount;
    }

    public void setUnlockCount(Integer unlockCount) {
        this.unlockCount = unlockCount;
    }

    public int getGold() {
        return gold;
    }

    public int getYb() {
        return yb;
    }

    public String getStr() {
        return str;
    }

    public String getStart() {
        return start;
    }

    public Integer getEnd() {
        return end;
    }
}
