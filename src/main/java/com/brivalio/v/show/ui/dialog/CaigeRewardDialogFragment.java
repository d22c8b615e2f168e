/*
 * Centered reward dialog that shows gold and yb amounts from a CaigeRedInfoBean passed to
 * showWithInfo. The bean is stored before showing so initViews, which runs during onCreateView,
 * can fill the texts. Each button reports a code through the inherited callback before closing.
 */
package com.brivalio.v.show.ui.dialog;

import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.garrilix.common.bean.caige.CaigeRedInfoBean;
import com.brivalio.v.show.R;

import com.garrilix.ad.msdk.presenter.AdPreloader;

public class CaigeRewardDialogFragment extends BaseAdDialogFragment implements View.OnClickListener {
    private ImageView closeImage;
    private ImageView allTakeImage;
    private TextView ybDescText;
    private TextView goldNumText;
    private TextView ybNumText;
    /**
     * Set by showWithInfo; when null the texts keep their inflated values.
     */
    CaigeRedInfoBean redInfo;


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_caige_reward_layout;
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void initViews(View rootView) {
        //覆盖基类的顶部对齐，居中显示
        Window window = getDialog().getWindow();
        // Gravity changes only when the dialog has a window; sizes and dimming from the base class
        // stay.
        if (null != window) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
        }
        closeImage = rootView.findViewById(R.id.closeIv);
        allTakeImage = rootView.findViewById(R.id.allTakeIv);
        ybDescText = rootView.findViewById(R.id.ybDesTv);
        goldNumText = rootView.findViewById(R.id.goldNumTv);
        ybNumText = rootView.findViewById(R.id.ybNumTv);

        // Listeners are attached before the null check, so the buttons work even without data.
        closeImage.setOnClickListener(this);
        allTakeImage.setOnClickListener(this);
        if (null == redInfo) return;

        goldNumText.setText("+" + redInfo.getGold());
        ybNumText.setText("+" + redInfo.getYb());
        ybDescText.setText(Html.fromHtml(getString(R.string.home_dp_dialog_des), Html.FROM_HTML_MODE_COMPACT));
    }


    @Override
    public void onClick(View view) {


        int id = view.getId();
        // Close reports 3 and then, through dismissDialog(true), 0; take-all reports 1; the
        // noAdGoldTv branch reports 2.
        if (id == R.id.closeIv) {
            if (null != callback) callback.onReward(3);
            dismissDialog(true);
        } else if (id == R.id.allTakeIv) {
            if (null != callback) callback.onReward(1);
            dismissDialog(false);
        } else if (view.getId() == R.id.noAdGoldTv) {
            if (null != callback) callback.onReward(2);
            dismissDialog(false);

        }
    }


    /**
     * 展示弹框
     *
     * @param manager FragmentManager
     * @param tag     标签
     */
    public void showWithInfo(FragmentManager manager, String tag, CaigeRedInfoBean  redInfo) {
        // Stored before super.show so the value is in place when the view is created.
        this.redInfo = redInfo;
        //预载入广告

        AdPreloader.preload(getActivity());
        super.show(manager, tag);
    }
}
