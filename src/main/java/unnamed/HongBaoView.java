package unnamed;

import androidx.annotation.Nullable;

import com.garrilix.common.bean.redenvelope.EnvelopeAwardResultBean;
import com.garrilix.common.bean.redenvelope.HongBaoBean;

/**
 * The page that claims hongbaos: told of a tap on a hongbao's button and of the claim's answer.
 */
public interface HongBaoView {
    void onHongBaoClick(HongBaoBean hongBaoBean);

    void onAwardResult(@Nullable EnvelopeAwardResultBean awardResultBean);
}
