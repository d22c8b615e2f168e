package com.garrilix.common.bean;

/**
 * The ring's red packet ("drama/circle_red"): gold and yb for taking all, xiao_gold for the reduced
 * choice; "drama/circle_red_take" answers what it paid in the same form.
 */
public class HomeCircleRedBean {
    private int gold;
    private int yb;
    private int xiao_gold;

    public int getGold() {
        return gold;
    }

    public int getYb() {
        return yb;
    }

    public int getXiao_gold() {
        return xiao_gold;
    }
}
