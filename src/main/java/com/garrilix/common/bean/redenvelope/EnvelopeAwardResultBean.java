package com.garrilix.common.bean.redenvelope;

/**
 * The answer to a claim: 0 = a coupon hongbao (normal/double reward), 1 = a cash hongbao (received, then withdrawn).
 */
public class EnvelopeAwardResultBean {
    private int hongbao_type;

    public int getHongbao_type() {
        return hongbao_type;
    }
}
