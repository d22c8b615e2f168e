package unnamed;

import com.garrilix.common.bean.redenvelope.HongBaoBean;

/**
 * Presenter of one hongbao's dialog: its receive button hands the hongbao to the page.
 */
public class RedPacketPresenter {
    private final HongBaoView view;
    private final HongBaoBean hongBaoBean;

    public RedPacketPresenter(HongBaoView view, HongBaoBean hongBaoBean) {
        this.view = view;
        this.hongBaoBean = hongBaoBean;
    }

    public void onReceiveClick() {
        view.onHongBaoClick(hongBaoBean);
    }
}
