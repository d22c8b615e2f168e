package com.garrilix.common.bean;

/**
 * Settings of the floating reward ring, answered by the backend ("drama/reward_config").
 */
public class HomePageBean {
    /** Seconds one circle takes. */
    private int zqj_time;
    /** Circles needed for the reward. */
    private int zqj_num;
    /** Circles already done. */
    private int circles_num;
    /** 1: the reward is collected by itself 5 s after the last circle. */
    private int zj_kai_guan;

    public int getZqj_time() {
        return zqj_time;
    }

    public int getZqj_num() {
        return zqj_num;
    }

    public int getCircles_num() {
        return circles_num;
    }

    public int getZj_kai_guan() {
        return zj_kai_guan;
    }
}
