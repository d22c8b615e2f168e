/*
 * Red-packet popup that shows the sender's avatar and name from a HongBaoBean. The pulsing claim
 * button calls the RedPacketPresenter's onReceiveClick and then closes; the close icon closes and
 * then shows a full-screen ad. setData must run before show, because initView reads the bean and
 * the click handler uses the presenter. Clicks reach handleClick through AspectOfNeedShow around
 * advice.
 */
package com.brivalio.v.show.plays.dialog;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garrilix.ad.msdk.presenter.FullScreenPresenter;
import com.garrilix.common.bean.redenvelope.HongBaoBean;
import com.garrilix.common.widget.RoundedImageView;
import com.brivalio.v.show.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import unnamed.AspectOfNeedShow;
import unnamed.RedPacketPresenter;

public class SportRedDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private static JoinPoint.StaticPart onClickStaticPart = null;
    TextView nameView;
    RoundedImageView avatarView;
    ImageView closeView;
    private RedPacketPresenter presenter;
    HongBaoBean redPacketBean;

    public void setData(HongBaoBean bean, RedPacketPresenter presenter) {
        this.redPacketBean = bean;
        this.presenter = presenter;
    }

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SportRedDialogFragment.java", SportRedDialogFragment.class);
        // Static join point for onClick, built once when the class loads.
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.brivalio.v.show.plays.dialog.SportRedDialogFragment", "android.view.View", "v", "", "void"), 79);
    }

    private void dismissDialog() {
        super.closeDialog(true);
    }

    static final void handleClick(SportRedDialogFragment fragment, View v, JoinPoint joinPoint) {
        int id = v.getId();
        // Both branches close through the base closeDialog, which notifies the callback and posts
        // the dismiss event.
        if (id == R.id.iv_close) {
            fragment.dismissDialog();
            fragment.showInterstitialAd();
        } else if (id == R.id.btnIv) {
            // Claims first, then closes; the presenter passed to setData must not be null at this
            // point.
            fragment.presenter.onReceiveClick();
            fragment.dismissDialog();
        }
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        AspectOfNeedShow aspectOfNeedShow = AspectOfNeedShow.aspectOf();
        Object[] args = {this, v, joinPoint};
        aspectOfNeedShow.aroundClick(new SportRedClickClosure(args).linkClosureAndJoinPoint(69648));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_sport_red;
    }

    @Override
    protected void initView(View rootView) {
        logTag = "SportRedDialogFragment";
        ImageView btnIv = rootView.findViewById(R.id.btnIv);
        // The close icon is kept in closeView, not in the base closeButton, so the base countdown
        // finds no button and does not run.
        closeView = rootView.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);
        nameView = rootView.findViewById(R.id.tv_name);
        avatarView = rootView.findViewById(R.id.user_avatar);
        // Without a bean, the name and avatar views are left unfilled.
        if (redPacketBean != null) {
            if (getActivity() != null) {
                Glide.with(getActivity()).load(redPacketBean.getTouxiang()).into(avatarView);
            }
            nameView.setText(redPacketBean.getName());
        }
        btnIv.setOnClickListener(this);
        btnIv.setVisibility(View.VISIBLE);
        // Same pulsing animation as the gold dialog's double button.
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.dialog_double_btn_anim);
        btnIv.setAnimation(animation);
    }

    /**
     * 展示插屏广告
     */
    private void showInterstitialAd() {
        // Skips the ad when the fragment is detached or its activity has been destroyed.
        if (getActivity() == null) {
            return;
        }
        if (getActivity().isDestroyed()) {
            return;
        }
        FullScreenPresenter.Companion.getInstance(getActivity()).showAd(1070, null, getActivity());
    }
}
