/*
 * Top-aligned reward dialog that fills gold, yb and a smaller gold-only amount from a
 * HomeCircleRedBean. showWithInfo stores the bean and reuses the tag as taskType, so one string
 * names the fragment, becomes the bottom ad tag and chooses the background. Each of the three
 * buttons reports a code to the callback, logs a click event and then closes.
 */
package com.brivalio.v.show.ui.dialog;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.garrilix.common.app.CommonApplication;
import com.garrilix.common.bean.HomeCircleRedBean;
import com.brivalio.v.show.R;

import unnamed.StatisticsHelper;

public class DpRewardDialogFragment extends BaseAdDialogFragment implements View.OnClickListener {
    private ImageView closeImage;
    private ImageView allTakeImage;
    private TextView ybDescText;
    private TextView goldNumText;
    private TextView ybNumText;
    HomeCircleRedBean redInfo;
    private TextView noAdGoldText;
    private FrameLayout contentLayout;
    /**
     * Copied from the show tag; initViews compares it with a fixed daily-task tag.
     */
    private String taskType;


    public static DpRewardDialogFragment newInstance() {
        DpRewardDialogFragment fragment = new DpRewardDialogFragment();
        Bundle args = new Bundle();
        // Attaches an empty arguments Bundle; the bean and tag arrive through showWithInfo
        // instead.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_dp_reward_layout;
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
        contentLayout = rootView.findViewById(R.id.contentLay);
        closeImage.setOnClickListener(this);
        allTakeImage.setOnClickListener(this);
        // Listeners go on before the null check, so the buttons respond even when no bean was
        // supplied.
        noAdGoldText.setOnClickListener(this);
        if (null == redInfo) return;
        //每日任务入口使用不同背景
        if ("每日任务红包任务界面".equals(taskType)) {
            contentLayout.setBackgroundResource(R.mipmap.vs_pic_task_dialog_bg);
        } else {
            contentLayout.setBackgroundResource(R.mipmap.vs_pic_dialog_bg);
        }
        // Amounts get a plus sign, so a gold value of 200 shows as +200.
        goldNumText.setText("+" + redInfo.getGold());
        ybNumText.setText("+" + redInfo.getYb());
        noAdGoldText.setText("只领" + redInfo.getXiao_gold() + "红包");
        ybDescText.setText(Html.fromHtml(getString(R.string.home_dp_dialog_des), Html.FROM_HTML_MODE_COMPACT));
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Each branch notifies the callback first, then records the click event, then closes; only
        // close passes true, so its callback also receives 0 after 3.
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

    /**
     * 展示弹框
     *
     * @param manager FragmentManager
     * @param tag     标签
     */
    public void showWithInfo(FragmentManager manager, String tag, HomeCircleRedBean redInfo) {
        this.redInfo = redInfo;
        // The tag doubles as the task type; only a tag equal to the daily-task string picks the
        // task background.
        this.taskType = tag;
        super.show(manager, tag);
    }
}
