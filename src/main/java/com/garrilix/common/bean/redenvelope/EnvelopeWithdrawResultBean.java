package com.garrilix.common.bean.redenvelope;

/**
 * The answer to a withdraw step: the amount and the channel it is paid to (1 = WeChat, 0 = Alipay).
 */
public class EnvelopeWithdrawResultBean {
    private String money;
    private int payType;

    public String getMoney() {
        return money;
    }

    public int getPayType() {
        return payType;
    }
}
