/*
 * Reward dialog variant with its own layout and no background switch or show helper. Callers in
 * this package must assign redInfo before the view is created. initViews then fills the gold, yb
 * and gold-only texts, and the three buttons report 3, 1 or 2 to the callback, log a click event
 * and close.
 */
package com.brivalio.v.show.ui.dialog;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrilix.common.app.CommonApplication;
import com.garrilix.common.bean.HomeCircleRedBean;
import com.brivalio.v.show.R;

import unnamed.StatisticsHelper;

public class DpRewardDialogFragment2 extends BaseAdDialogFragment implements View.OnClickListener {
    private ImageView closeImage;
    private ImageView allTakeImage;
    private TextView ybDescText;
    private TextView goldNumText;
    private TextView ybNumText;
    /**
     * Package-visible with no setter; if it is still null when the view is created, the texts keep
     * their inflated values.
     */
    HomeCircleRedBean redInfo;
    private TextView noAdGoldText;



    @Override
    protected int getLayoutId() {
        return R.layout.dialog_dp_reward_layout2;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initViews(View rootView) {
        closeImage = rootView.findViewById(R.id.closeIv);
        allTakeImage = rootView.findViewById(R.id.allTakeIv);
        ybDescText = rootView.findViewById(R.id.ybDesTv);
        goldNumText = rootView.findViewById(R.id.goldNumTv);
        ybNumText = rootView.findViewById(R.id.ybNumTv);
        noAdGoldText = rootView.findViewById(R.id.noAdGoldTv);
        closeImage.setOnClickListener(this);
        allTakeImage.setOnClickListener(this);
        // Listeners are set before the null check, so the buttons work without data.
        noAdGoldText.setOnClickListener(this);
        if (null == redInfo) return;
        goldNumText.setText("+" + redInfo.getGold());
        ybNumText.setText("+" + redInfo.getYb());
        noAdGoldText.setText("只领" + redInfo.getXiao_gold() + "红包");
        ybDescText.setText(Html.fromHtml(getString(R.string.home_dp_dialog_des), Html.FROM_HTML_MODE_COMPACT));
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Close passes true to dismissDialog, so the callback gets 0 right after 3; the other two
        // choices report only their own code.
        if (id == R.id.closeIv) {
            if (null != callback) callback.onReward(3);
            StatisticsHelper.getInstance().trackEvent(CommonApplication.instance, "close_click");
            dismissDialog(true);
        } else if (id == R.id.allTakeIv) {
            if (null != callback) callback.onReward(1);
            StatisticsHelper.getInstance().trackEvent(CommonApplication.instance, "allreceive_click");
            dismissDialog(false);
        } else if (view.getId() == R.id.noAdGoldTv) {
            if (null != callback) callback.onReward(2);
            StatisticsHelper.getInstance().trackEvent(CommonApplication.instance, "only200_click");
            dismissDialog(false);

        }

    }

}
