package com.garrilix.common.bean.redenvelope;

/**
 * A hongbao message of the red envelope group: who sent it and how much it holds.
 */
public class HongBaoBean {
    private String hongbao_id;
    private String name;
    /** Sender avatar, an image url (file:///android_asset/...). */
    private String touxiang;
    private String money;

    public String getHongbao_id() {
        return hongbao_id;
    }

    public String getName() {
        return name;
    }

    public String getTouxiang() {
        return touxiang;
    }

    public String getMoney() {
        return money;
    }
}
