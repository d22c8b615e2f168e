/*
 * Gold reward popup. setRewardInfo stores the amount, count and ad slot. initView, run when the
 * base class builds the view, adds the amount to the gold total in SpHelper, shows the new total
 * and its money value, picks the plain or doubling button based on rewardKey, and posts a
 * RefreshGoldEvent after 300 ms. Clicks reach handleCloseClick through AspectOfNeedShow around
 * advice. There, both buttons close with the callback, post an ad-closed event when an ad slot is
 * set, and post a GoldDialogClosedEvent carrying the count.
 */
package com.brivalio.v.show.plays.dialog;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrilix.common.event.AdDialogClosedEvent;
import com.garrilix.common.event.GoldDialogClosedEvent;
import com.garrilix.common.event.RefreshGoldEvent;
import com.brivalio.v.show.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

import unnamed.AspectOfNeedShow;
import unnamed.DelayUtils;
import unnamed.GoldUtils;
import unnamed.SpHelper;
import unnamed.Task;

public class ShowGoldDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Static join point for onClick, built once when the class loads.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    private ImageView doubleIcon;
    private String goldAmount;
    private String goldHtmlText;
    /**
     * Sent in GoldDialogClosedEvent; the stored and displayed amount comes from goldAmount
     * instead.
     */
    private int goldCount;

    static {
        initJoinPoints();
    }

    public static ShowGoldDialogFragment newInstance() {
        ShowGoldDialogFragment fragment = new ShowGoldDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ShowGoldDialogFragment.java", ShowGoldDialogFragment.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.brivalio.v.show.plays.dialog.ShowGoldDialogFragment", "android.view.View", "v", "", "void"), 125);
    }

    private void closeAndDismiss() {
        super.closeDialog(true);
    }

    static final void handleCloseClick(ShowGoldDialogFragment fragment, View v, JoinPoint joinPoint) {
        int id = v.getId();
        // The close icon and the main button take the same path; the doubling label on the button
        // does not change what happens here.
        if (id == R.id.closeIv || id == R.id.doubleBtnIv) {
            // Closing first means the base callback and the DialogDismissEvent are posted before
            // the two events below.
            fragment.closeAndDismiss();
            if (!TextUtils.isEmpty(fragment.adSlotId)) {
                EventBus.getDefault().post(new AdDialogClosedEvent(fragment.adSlotId,true));
            }
            EventBus.getDefault().post(new GoldDialogClosedEvent(true, fragment.goldCount));
        }

    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        AspectOfNeedShow aspectOfNeedShow = AspectOfNeedShow.aspectOf();
        Object[] args = {this, v, joinPoint};
        aspectOfNeedShow.aroundClick(new ShowGoldClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_gold_base;
    }

    @Override
    protected void initView(View rootView) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Runs after the base class sets 0.82, so this dialog ends up dimmed at 0.85.
            getDialog().getWindow().setDimAmount(0.85f);
        }
        logTag = "ShowGoldDialogFragment";
        TextView goldTv = rootView.findViewById(R.id.goldTv);
        TextView doubleBtnIv = rootView.findViewById(R.id.doubleBtnIv);
        doubleIcon = rootView.findViewById(R.id.ivDouble);
        TextView userGoldTv = rootView.findViewById(R.id.userGoldTv);
        closeButton = rootView.findViewById(R.id.closeIv);
        TextView userMoneyTv = rootView.findViewById(R.id.userMoneyTv);
        closeButton.setOnClickListener(this);
        doubleBtnIv.setOnClickListener(this);
        //没有奖励key，说明是默认弹框
        if (TextUtils.isEmpty(rewardKey)) {
            doubleBtnIv.clearAnimation();
            doubleIcon.clearAnimation();
            doubleBtnIv.setText("开心收下");
            doubleIcon.setVisibility(View.GONE);
        } else {
            doubleBtnIv.setText("金币翻倍");
            doubleIcon.setVisibility(View.VISIBLE);
            doubleBtnIv.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.dialog_double_btn_anim);
            doubleBtnIv.setAnimation(animation);
            doubleIcon.setAnimation(animation);
        }
        // Without preset HTML text, the amount is formatted into the dialog_gold string.
        if (TextUtils.isEmpty(goldHtmlText)) {
            goldTv.setText(Html.fromHtml(getString(R.string.dialog_gold, goldAmount + "")));
        } else {
            goldTv.setText(Html.fromHtml(goldHtmlText));
        }

        // Example: a stored total of "120" and an amount of "30" give 150, which is saved and
        // shown. The addition happens in initView, so it runs each time the view is created.
        int userGold = GoldUtils.toInt(SpHelper.getString("KEY_USER_GOLD", "0"))
                + GoldUtils.toInt(goldAmount);
        //更新金币数量
        SpHelper.putString("KEY_USER_GOLD",String.valueOf(userGold));
        userGoldTv.setText(String.valueOf(userGold));
        //根据规则计算出余额
        userMoneyTv.setText(getString(R.string.dialog_user_money, GoldUtils.goldToMoney(userGold)));
        // Lets listeners reread the updated total 300 ms later.
        DelayUtils.postDelayed(new Task() {
            @Override
            public void run() {
                EventBus.getDefault().post(new RefreshGoldEvent());
            }
        }, 300);
    }

    /**
     * Must be called before show, because initView reads the amount and loadExpressAd reads the
     * slot.
     */
    public void setRewardInfo(String amount, int count, boolean showTipsAd, String slotId) {
        this.goldAmount = amount;
        this.goldCount = count;
        this.adSlotId = slotId;
    }
}
