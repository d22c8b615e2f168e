package com.garrilix.common.bean.caige;

/**
 * A red envelope won in the lottery: its gold and yb, claimed by its id.
 */
public class CaigeRedInfoBean {
    private String gold;
    private String yb;
    private String red_id;

    public String getGold() {
        return gold;
    }

    public String getYb() {
        return yb;
    }

    public String getRed_id() {
        return red_id;
    }
}
