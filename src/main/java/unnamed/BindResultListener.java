package unnamed;

import com.garrilix.common.bean.tx.WechatBean;

/**
 * Told how binding a WeChat or Alipay account for withdrawals went.
 */
public interface BindResultListener {
    void onWechatBindFailed(String msg);

    void onAlipayBindFailed(String msg);

    void onWechatBound(WechatBean wechatBean);

    void onAlipayBound();
}
