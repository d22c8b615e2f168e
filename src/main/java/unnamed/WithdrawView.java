package unnamed;

import androidx.annotation.Nullable;

import com.garrilix.common.bean.YiDunVerifyErrorBean;
import com.garrilix.common.bean.redenvelope.EnvelopeWithdrawInfoBean;
import com.garrilix.common.bean.redenvelope.EnvelopeWithdrawResultBean;

/**
 * The page that withdraws a cash hongbao: told of the withdraw info, each withdraw step's answer and
 * a reported captcha failure.
 */
public interface WithdrawView {
    void setWithdrawInfo(@Nullable EnvelopeWithdrawInfoBean withdrawInfo);

    void onWithdrawResult(Boolean isSuccess, EnvelopeWithdrawResultBean withdrawResultBean);

    void onYiDunVerifyErrorReported(YiDunVerifyErrorBean.Result result);
}
