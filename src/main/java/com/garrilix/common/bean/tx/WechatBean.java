package com.garrilix.common.bean.tx;

/**
 * The WeChat account the backend bound to the user.
 */
public class WechatBean {
    private String openid;
    private String nickname;
}
