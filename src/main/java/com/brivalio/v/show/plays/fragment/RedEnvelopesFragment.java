/*
 * Runs a red-envelope page whose content view comes from the presenter. A click on an envelope
 * stores it and asks the presenter for an award; the result arrives in onAwardResult.
 * showAwardByCount then alternates between a reward video and full-screen ad 1013, and both lead
 * to dispatchAward, which picks the normal, double or presenter-side reward. A withdrawal reruns
 * checkWithdraw after each step (account binding, phone verification, captcha) until the presenter
 * withdraws, first with withdrawType 1 and then 2, and a payment dialog follows. Binder callbacks
 * and EventBus events carry each step's result back, and counters stored through SpHelper keep the
 * ad rotation and the coupon-close count.
 */
package com.brivalio.v.show.plays.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter;
import com.garrilix.ad.msdk.presenter.FullScreenPresenter;
import com.garrilix.common.app.CommonApplication;
import com.garrilix.common.base.BaseFragment;
import com.garrilix.common.bean.RewardVideoParam;
import com.garrilix.common.bean.YiDunVerifyErrorBean;
import com.garrilix.common.bean.redenvelope.EnvelopeAwardResultBean;
import com.garrilix.common.bean.redenvelope.EnvelopeWithdrawInfoBean;
import com.garrilix.common.bean.redenvelope.EnvelopeWithdrawResultBean;
import com.garrilix.common.bean.redenvelope.GlobBean;
import com.garrilix.common.bean.redenvelope.HongBaoBean;
import com.garrilix.common.bean.tx.WechatBean;
import com.garrilix.common.dialog.ADTransitionDialog;
import com.garrilix.common.event.DpRewardEvent;
import com.garrilix.common.event.YiDunPhoneVerifyEvent;
import com.garrilix.common.event.EventConstants;
import com.garrilix.common.event.UserVerifyEvent;
import com.garrilix.common.event.YiDunVerifyEvent;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.XPopup;
import com.netease.nis.captcha.Captcha;
import com.netease.nis.captcha.CaptchaConfiguration;
import com.netease.nis.captcha.CaptchaListener;
import com.brivalio.v.auth.yidun.YiDunAuthManager;
import com.brivalio.v.show.R;
import com.brivalio.v.show.plays.dialog.RedCouponResultDialog;
import com.brivalio.v.show.ui.dialog.MakePaymentDialog;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BindResultListener;
import unnamed.WechatAuthEvent;
import unnamed.StatisticsHelper;
import unnamed.GlobRequest;
import unnamed.RewardAdCallback;
import unnamed.FullScreenAdListener;
import unnamed.RedEnvelopePresenter;
import unnamed.DebugLog;
import unnamed.ToastUtils;
import unnamed.AlipayBinder;
import unnamed.DialogHelper;
import unnamed.WechatBinder;
import unnamed.RequestCallback;
import unnamed.GlobRequestNormal;
import unnamed.SpHelper;
import unnamed.RewardVideoRequest;
import unnamed.HongBaoView;
import unnamed.WithdrawView;
import com.bytedance.apm.common.utility.ScreenUtils;
import unnamed.RewardVideoListener;

/**
 * 提现页红包
 */
public class RedEnvelopesFragment extends BaseFragment implements BindResultListener, HongBaoView, WithdrawView {
    /**
     * Fetched lazily in showRewardVideo on first use and kept for later videos.
     */
    private BestInterFullRewardAdPresenter bestInterFullRewardAdPresenter;
    private RedEnvelopePresenter redEnvelopePresenter;
    private AlipayBinder alipayBinder;
    private WechatBinder wechatBinder;
    /**
     * Built on the first startCaptcha and reused by every later captcha run.
     */
    private CaptchaListener captchaListener;
    /**
     * Captured in onCreateView; it is null before then, which several methods check.
     */
    private Activity activity;
    /**
     * The presenter's content view; also used to post the delayed recheck in onUserVerifyEvent.
     */
    private View rootView;


    /**
     * Set by setWithdrawInfo; its bind and verify flags are flipped locally as each step passes,
     * so checkWithdraw moves on to the next step.
     */
    private EnvelopeWithdrawInfoBean withdrawInfo;


    /**
     * Latest award result; dispatchAward returns without it.
     */
    private EnvelopeAwardResultBean awardResult;
    /**
     * Envelope clicked last; its id is the one each reward request and removal refers to.
     */
    private HongBaoBean hongBaoBean;

    //连续关闭礼券后弹出提示的次数
    private int continueCloseCouponCount;


    /**
     * Picks how the award is shown from a stored counter that cycles 1, 2, 1, 2. Stored 0 gives 1
     * and a reward video behind a transition dialog; stored 1 gives 2 and full-screen ad 1013;
     * stored 2 wraps to 0 and so gives 1 again. The new count is only saved when a reward request
     * succeeds or withdraw info arrives, so until then repeated calls take the same branch.
     */
    private void showAwardByCount() {

        tookRedCount = SpHelper.getInt("KEY_ENVELOPE_TOOK_RED_COUNT", 0);

        if (tookRedCount >= 2) {
            tookRedCount = 0;
        }

        tookRedCount++;

        switch (tookRedCount) {
            case 1:
                DebugLog.d("领红包了111", "");
                ADTransitionDialog.show(activity, activity.getString(R.string.sending_award_for_you), () -> watchVideoForAward());
                break;
            case 2:
                DebugLog.d("领红包了222", "");
                showFullScreenAd(1013);
                break;
        }
    }

    /**
     * Reached after a reward video (DpRewardEvent) or after full-screen ad 1013 closes. It needs
     * the award result from onAwardResult and the clicked hongBaoBean from onHongBaoClick.
     */
    private void dispatchAward() {

        if (isFragmentDestroy()) {
            return;
        }

        if (this.awardResult == null) {
            return;
        }

        // On the second pass, after the user chose the video on the coupon dialog, the double
        // reward is requested whatever the envelope type.
        if (hasWatchedVideo) {
            DebugLog.d("领红包了5555", hasWatchedVideo + "");
            requestDoubleReward(hongBaoBean.getHongbao_id());
            return;
        }


        // Type 0 is granted here by a server request and type 1 is handed to the presenter; any
        // other type grants nothing.
        switch (awardResult.getHongbao_type()) {
            case 0:
                DebugLog.d("领红包了666", hasWatchedVideo + "");
                requestNormalReward(hongBaoBean.getHongbao_id());
                break;
            case 1:
                DebugLog.d("领红包了777", hasWatchedVideo + "");
                redEnvelopePresenter.receiveHongBao(hongBaoBean.getHongbao_id());
                break;
        }
    }

    //插屏广告，关闭后发放奖励
    private void showFullScreenAd(final int adId) {
        // Only closing the ad continues the flow; a failed ad calls nothing, so no award follows
        // from this click.
        FullScreenPresenter.Companion.getInstance(activity).showAd(adId, new FullScreenAdListener() {
            @Override
            public void onAdFailed() {

            }

            @Override
            public void onAdClose() {
                onCloseAdResult(adId);
            }

            @Override
            public void onAdShow() {

            }
        }, activity);
    }

    /**
     * Only id 1013 leads to an award. The 1008 result dialog's callback also lands here with its
     * own code, which is dispatched only when it equals 1013.
     */
    private void onCloseAdResult(int adId) {
        if (adId == 1013) {
            DebugLog.d("领红包了333", "");
            dispatchAward();
        }
    }

    /**
     * Reacts to the payment dialog's button code: 0 or 1 opens dialog 1014, and any other code
     * does nothing.
     */
    private Unit onPaymentAction(Integer code) {

        if (code == 1 || code == 0) {
            DialogHelper.showDialog(activity, 1014);
        }


        return null;
    }

    private void showPaymentDialog(String money, int payType) {

        if (activity == null) {
            return;
        }
        if (isFragmentDestroy()) {
            return;
        }

        // A null or empty amount is shown as 0.00.
        String money2Send = TextUtils.isEmpty(money) ? "0.00" : money;

        XPopup.Builder builder = new XPopup.Builder(activity);
        // Lets the popup span the whole screen over a dark translucent backdrop.
        builder.maxWidth(ScreenUtils.getScreenWidth(activity));
        builder.maxHeight(ScreenUtils.getScreenHeight(activity));
        builder.shadowBgColor(Color.parseColor("#cc000000"));

        // Any pay type other than 1 is passed as 0.
        BasePopupView view = new MakePaymentDialog(
                activity,
                money2Send,
                payType == 1 ? 1 : 0,
                "开心收下",
                "同城红包群提现打款",
                true,
                1,
                false,
                "",
                false,
                type -> {
                    return onPaymentAction(type);
                });
        builder.asCustom(view);
        view.show();
    }


    /**
     * Requests the plain reward for one envelope and shows the coupon dialog, whose video button
     * starts the path to the double reward.
     */
    private void requestNormalReward(@NonNull String platformAdHongbaoId) {

        new GlobRequestNormal(new RequestCallback<GlobBean>() {
            @Override
            public void onSuccess(GlobBean globBean, int count) {
                if (isActivityInvalid()) {
                    return;
                }
                if (globBean == null) {
                    return;
                }

                // Repeats the wrap rule of showAwardByCount to predict the next path from the count
                // saved below: 0 or 2 gives 1 (video, so seeVideo is true), and 1 gives 2 (false).
                int nextCount = (tookRedCount >= 2 ? 0 : tookRedCount) + 1;
                globBean.getList().setSeeVideo(nextCount == 1);
                RedCouponResultDialog.show(
                        activity,
                        hasWatchedVideo,
                        globBean.getList(),
                        () -> onWatchVideoConfirmed(),
                        () -> handleCloseCoupon(globBean));

                // Saving the count lets the next showAwardByCount continue the rotation, and the
                // envelope is dropped from the list; both are skipped when there is no presenter.
                if (redEnvelopePresenter != null) {
                    SpHelper.putInt("KEY_ENVELOPE_TOOK_RED_COUNT", tookRedCount);
                    redEnvelopePresenter.removeHongBao(platformAdHongbaoId);
                }
            }

            // Counts coupon closes only when no video was watched; after a video, the counter is
            // left alone.
            private Unit handleCloseCoupon(GlobBean globBean) {
                if (!hasWatchedVideo) {
                    DebugLog.d("领红包了999", hasWatchedVideo + "");

                    int closeCount = SpHelper.getInt("KEY_CLOSE_RED_ENVELOPE_COUPON_COUNT", 0);

                    // The threshold is read from the server result on every close, so a new value
                    // applies at once.
                    continueCloseCouponCount = globBean.getContinue_close_coupon_count();

                    // With a threshold of 3, stored counts go 0, 1, 2, and the third close makes
                    // 3, shows dialog 1008 and stores 0. The test is equality, so a stored count
                    // already above a lowered threshold keeps rising without a dialog.
                    int newCount = closeCount + 1;
                    //达到次数后弹窗并重新计数
                    if (newCount == continueCloseCouponCount) {
                        DialogHelper.showResultDialog(getActivity(), 1008, null, code -> {
                            onCloseAdResult(code);

                            return null;
                        });
                        newCount = 0;
                    }
                    SpHelper.putInt("KEY_CLOSE_RED_ENVELOPE_COUPON_COUNT", newCount);
                }
                return null;
            }

            // Marks the second pass as the double reward and runs the ad rotation again;
            // dispatchAward then goes to requestDoubleReward.
            private Unit onWatchVideoConfirmed() {
                hasWatchedVideo = true;
                DebugLog.d("领红包了888", hasWatchedVideo + "");
                showAwardByCount();
                return null;
            }

            @Override
            public void onError(String msg, int code) {
                if (isActivityInvalid()) {
                    return;
                }
                ToastUtils.show(msg);
            }
        }).request(platformAdHongbaoId);
    }


    /**
     * Requests the doubled reward after the video. Its coupon dialog has an empty video action,
     * and every close is counted because no hasWatchedVideo check applies here.
     */
    private void requestDoubleReward(@NonNull String platformAdHongbaoId) {
        new GlobRequest(new RequestCallback<GlobBean>() {
            @Override
            public void onSuccess(GlobBean globBean, int count) {
                if (isActivityInvalid()) {
                    return;
                }
                if (globBean == null) {
                    return;
                }
                StatisticsHelper.getInstance().trackEvent(CommonApplication.instance, "doublereward_click");
                RedCouponResultDialog.show(
                        activity,
                        hasWatchedVideo,
                        globBean.getList(),
                        () -> null,
                        () -> handleCloseCoupon(globBean));

                if (redEnvelopePresenter != null) {
                    SpHelper.putInt("KEY_ENVELOPE_TOOK_RED_COUNT", tookRedCount);
                    redEnvelopePresenter.removeHongBao(platformAdHongbaoId);
                }

            }

            private Unit handleCloseCoupon(GlobBean globBean) {

                int closeCount = SpHelper.getInt("KEY_CLOSE_RED_ENVELOPE_COUPON_COUNT", 0);

                continueCloseCouponCount = globBean.getContinue_close_coupon_count();

                int newCount = closeCount + 1;
                //达到次数后弹窗并重新计数
                if (newCount == continueCloseCouponCount) {
                    DialogHelper.showResultDialog(getActivity(), 1008, null, code -> {
                        onCloseAdResult(code);

                        return null;
                    });
                    newCount = 0;
                }
                SpHelper.putInt("KEY_CLOSE_RED_ENVELOPE_COUPON_COUNT", newCount);
                return null;
            }

            @Override
            public void onError(String msg, int code) {
                if (isActivityInvalid()) {
                    return;
                }
                ToastUtils.show(msg);
            }
        }).request(platformAdHongbaoId);
    }

    /**
     * Guards UI work in the request callbacks: the host activity must be alive and the fragment
     * attached.
     */
    private boolean isActivityInvalid() {
        if (activity == null) return true;
        if (activity.isFinishing()) return true;
        if (activity.isDestroyed()) return true;
        if (!isAdded()) return true;
        if (isDetached()) return true;
        return false;
    }


    /**
     * Passes the phone verification result to the presenter when the permission had to be
     * requested first.
     */
    private Unit submitAuthResult(String sign, String privateId) {

        if (isFragmentDestroy()) {
            return null;
        }

        redEnvelopePresenter.verifyPhone(sign, privateId);
        return null;
    }

    /**
     * Same as submitAuthResult; used when the permission was already granted.
     */
    private Unit submitAuthResultNotice(String sign, String privateId) {

        if (isFragmentDestroy()) {
            return null;
        }

        redEnvelopePresenter.verifyPhone(sign, privateId);
        return null;
    }

    /**
     * 检测提现
     */
    private void checkWithdraw() {
        if (withdrawInfo == null) {
            return;
        }

        EnvelopeWithdrawInfoBean.Tixian_gui_ze rule = withdrawInfo.getTixian_gui_ze();

        // Pay type 1 needs a bound WeChat account, and any other pay type or a missing rule needs
        // a bound Alipay account. Binding reports back through onWechatBound or onAlipayBound,
        // which set the flag and call this again.
        if (rule != null && rule.getPay_type() == 1) {//微信
            if (!Boolean.TRUE.equals(withdrawInfo.getBind_wx())) {
                // The type sent here is the one onBindWXEvent matches before handing the auth code
                // to the binder.
                wechatBinder.bind(EventConstants.WECHAT_BIND + "");
                return;
            }
        } else if (!Boolean.TRUE.equals(withdrawInfo.getBind_zfb())) {
            alipayBinder.bind();
            return;
        }

        // A missing rule reads as an empty one.
        boolean verifyPhone = rule != null && Boolean.TRUE.equals(rule.is_verify_phone());
        // Phone verification ends in a YiDunPhoneVerifyEvent or UserVerifyEvent, which clears this
        // flag and calls back here.
        if (verifyPhone) {//一键验证
            requestPhonePermission();
            return;
        }

        // withdrawType is 1 on the first pass and 2 after a successful first withdraw, so a
        // recheck after the captcha sends the second withdraw.
        redEnvelopePresenter.withdraw(withdrawInfo.getMoney(), rule != null ? rule.getType() : 0,
                String.valueOf(0),
                String.valueOf(withdrawType),
                String.valueOf(rule != null ? rule.getPay_type() : 0));
    }


    private void startCaptcha() {
        CommonApplication.instance.setCaptchaShowing(true);
        if (captchaListener == null) {
            captchaListener = new CaptchaListener() {
                @Override
                public void onReady() {
                    DebugLog.d("ToolRedEnvelopesFragment", "YiDunVerify onReady");
                }

                @Override
                public void onValidate(String result, String validate, String msg) {
                    DebugLog.d("ToolRedEnvelopesFragment", "YiDunVerify result = $result validate = $validate msg = $msg");
                    // A non-empty validate token goes to the presenter with the captcha id; an
                    // empty one is reported as a captcha error.
                    if (!TextUtils.isEmpty(validate)) {
                        DebugLog.d("ToolRedEnvelopesFragment", "YiDunVerify 验证成功 ");
                        if (withdrawInfo != null) {
                            redEnvelopePresenter.checkCaptcha(validate, withdrawInfo.getTixian_gui_ze().getCaptcha_id());
                        }
                    } else {
                        DebugLog.d("ToolRedEnvelopesFragment", "YiDunVerify 验证失败 ");
                        redEnvelopePresenter.reportCaptchaError();
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    DebugLog.d("ToolRedEnvelopesFragment", "YiDunVerify code = $code msg = $msg");
                }

                @Override
                public void onClose(Captcha.CloseType type) {
                    DebugLog.d("ToolRedEnvelopesFragment", "Guide 8874 onClose 用户关闭验证码 ");
                    if (type == Captcha.CloseType.USER_CLOSE) {
                        //用户手动关闭验证弹窗
                        DebugLog.d("ToolRedEnvelopesFragment", "YiDunVerify onClose 用户关闭验证码 ");
                    } else if (type == Captcha.CloseType.VERIFY_SUCCESS_CLOSE) {
                        //验证成功自动关闭验证弹窗
                        DebugLog.d("ToolRedEnvelopesFragment", "YiDunVerify onClose 校验通过，流程自动关闭 ");
                    } else if (type == Captcha.CloseType.TIP_CLOSE) {
                        //loading关闭
                        DebugLog.d("ToolRedEnvelopesFragment", "YiDunVerify onClose loading关闭");
                    }
                }
            };
        }

        String captchaId = withdrawInfo.getTixian_gui_ze().getCaptcha_id();
        Boolean isModeCaptcha = withdrawInfo.getTixian_gui_ze().is_verify_captcha();

        // With no captcha id nothing starts, and the withdrawal stops here.
        if (!TextUtils.isEmpty(captchaId)) {
            DebugLog.d("ToolRedEnvelopesFragment", "YiDunVerify captchaId = $captchaId isModeCaptcha = $isModeCaptcha");
            CaptchaConfiguration.ModeType modeType;
            // The captcha mode follows is_verify_captcha, with the no-sense intelligent mode
            // otherwise; the timeout is 10000 ms.
            if (Boolean.TRUE.equals(isModeCaptcha)) {
                modeType = CaptchaConfiguration.ModeType.MODE_CAPTCHA;
            } else {
                modeType = CaptchaConfiguration.ModeType.MODE_INTELLIGENT_NO_SENSE;
            }
            CaptchaConfiguration configuration = new CaptchaConfiguration.Builder()
                    .captchaId(captchaId)
                    .mode(modeType)
                    .listener(captchaListener)
                    .timeout(10000)
                    .debug(CommonApplication.instance.isDebug())
                    .build(activity);

            Captcha.getInstance().init(configuration).validate();
        }
    }


    /**
     * Sets up the envelope's reward video; its position is the one onWatchVideoEvent checks before
     * calling dispatchAward.
     */
    private Unit watchVideoForAward() {
        RewardVideoParam rewardVideoParam = new RewardVideoParam();
        rewardVideoParam.setPosition(EventConstants.RED_ENVELOPE_VIDEO);
        rewardVideoParam.setType(20060);
        showRewardVideo(rewardVideoParam);
        return null;
    }

    private void showRewardVideo(RewardVideoParam param) {
        if (activity == null) {
            return;
        }

        if (null == this.bestInterFullRewardAdPresenter) {
            this.bestInterFullRewardAdPresenter = BestInterFullRewardAdPresenter.Companion.getInstance(activity);
        }

        // A null or empty taskId or did is sent as an empty string.
        String taskId = param.getTaskId();
        if (TextUtils.isEmpty(taskId)) {
            taskId = "";
        }
        String did = param.getDid();
        if (TextUtils.isEmpty(did)) {
            did = "";
        }
        RewardVideoRequest request = new RewardVideoRequest(activity, param.getType());
        request.setParams(param.getPosition(), taskId, did);
        // This listener does nothing; the award goes on from the DpRewardEvent handled in
        // onWatchVideoEvent.
        request.setListener(new RewardVideoListener() {
            @Override
            public void onError(String msg) {
            }

            @Override
            public void onRewarded(float progress, String msg) {
            }
        });


        CommonApplication.instance.setAdScene(0);
        this.bestInterFullRewardAdPresenter.show(activity, request.build(), new RewardAdCallback(request));
    }

    @Override
    public void onHongBaoClick(HongBaoBean hongBaoBean) {
        // Starts a new claim: it stores the envelope, clears the double-reward flag and asks for
        // the award; onAwardResult ignores a result while no envelope is stored.
        this.hongBaoBean = hongBaoBean;
        //埋点（红包群的领取按钮）
        StatisticsHelper.getInstance().trackEvent(CommonApplication.instance, "hongbao_click");
        hasWatchedVideo = false;
        redEnvelopePresenter.requestAward();
    }

    /**
     * Position in the video and full-screen ad rotation; showAwardByCount sets it, and the reward
     * callbacks and setWithdrawInfo save it.
     */
    private int tookRedCount = 0;

    /**
     * Starts a withdrawal: it saves the rotation count, removes the envelope stored by
     * onHongBaoClick, resets withdrawType to 1 and runs checkWithdraw.
     */
    public void setWithdrawInfo(@Nullable EnvelopeWithdrawInfoBean withdrawInfo) {
        if (isFragmentDestroy()) {
            return;
        }

        if (withdrawInfo == null)
            return;

        SpHelper.putInt("KEY_ENVELOPE_TOOK_RED_COUNT", tookRedCount);

        redEnvelopePresenter.removeHongBao(hongBaoBean.getHongbao_id());

        this.withdrawInfo = withdrawInfo;
        this.withdrawType = 1;

        checkWithdraw();
    }

    /**
     * Moves the two-step withdrawal on after a success; a failed result changes nothing here.
     */
    public void onWithdrawResult(Boolean isSuccess, EnvelopeWithdrawResultBean withdrawResultBean) {

        if (isFragmentDestroy()) {
            return;
        }

        if (withdrawResultBean == null) {
            return;
        }

        if (isSuccess) {
            switch (withdrawType) {
                case 1://第一次提现
                    withdrawType = 2;
                    // The first success sets withdrawType to 2, then either shows the captcha or
                    // sends the second withdraw at once. After a captcha, onYiDunVerifyEvent calls
                    // checkWithdraw, which sends the withdraw with type 2.
                    boolean verify = Boolean.TRUE.equals(withdrawInfo.getTixian_gui_ze().is_verify_captcha());
                    if (verify) {//易盾验证
                        startCaptcha();
                    } else {
                        redEnvelopePresenter.withdraw(withdrawInfo.getMoney(), withdrawInfo.getTixian_gui_ze().getType(),
                                String.valueOf(0),
                                String.valueOf(withdrawType),
                                String.valueOf(withdrawInfo.getTixian_gui_ze().getPay_type()));
                    }
                    break;
                case 2: //第二次提现
                    if (isFragmentDestroy()) {
                        return;
                    } else {
                        StatisticsHelper.getInstance().trackEvent(CommonApplication.instance, "daozhang_show");
                        // The second success shows the payment dialog with the amount and pay type
                        // from the result.
                        showPaymentDialog(withdrawResultBean.getMoney() + "",
                                withdrawResultBean.getPayType());
                    }
                    break;
                default:
            }
        }
    }

    /**
     * 易盾结果
     */
    public void onYiDunVerifyErrorReported(YiDunVerifyErrorBean.Result result) {
        DebugLog.d("ToolRedEnvelopesFragment", "YiDunVerify reportYiDunVerifyErrorSuccess");
        if (isFragmentDestroy()) {
            return;
        }
        if (result != null) {
            // When captcha_verify_out is set, the captcha instance is destroyed; an exception from
            // destroy is only printed.
            boolean isCaptchaVerifyOut = result.getCaptcha_verify_out();
            if (isCaptchaVerifyOut) {
                try {
                    Captcha.getInstance().destroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // The server text is shown only when it is not empty.
            if (!TextUtils.isEmpty(result.getCaptcha_verify_out_text())) {
                ToastUtils.showLong(result.getCaptcha_verify_out_text());
            }
            DebugLog.d("ToolRedEnvelopesFragment", "YiDunVerify isCaptchaVerifyOut = " + isCaptchaVerifyOut + " tips = " + result.getCaptcha_verify_out_text());
        }
    }

    /**
     * 领取结果
     */
    public void onAwardResult(@Nullable EnvelopeAwardResultBean awardResultBean) {
        if (isFragmentDestroy()) {
            return;
        }

        // A result without a clicked envelope is dropped, since dispatchAward needs its id.
        if (awardResultBean == null || this.hongBaoBean == null) {
            return;
        }

        this.awardResult = awardResultBean;
        // Types 0 and 1 both start the ad rotation, and type 0 also clears hasWatchedVideo; other
        // types show nothing.
        switch (awardResultBean.getHongbao_type()) {
            case 0:
                this.hasWatchedVideo = false;

                showAwardByCount();

                break;
            case 1:
                showAwardByCount();
                break;
        }
    }

    @Override
    public void onWechatBindFailed(final String msg) {
        if (isFragmentDestroy()) {
            return;
        }
        ToastUtils.show("绑定微信失败！");
    }

    @Override
    public void onAlipayBindFailed(final String msg) {
        if (isFragmentDestroy()) {
            return;
        }
        ToastUtils.show("绑定支付宝失败！");
    }

    @Override
    public void onWechatBound(final WechatBean wechatBean) {
        if (isFragmentDestroy()) {
            return;
        }
        if (withdrawInfo == null) {
            return;
        }

        // Marks the account bound locally and reruns the checks so the withdrawal continues.
        withdrawInfo.setBind_wx(true);
        checkWithdraw();
        ToastUtils.show("绑定微信成功");
    }

    @Override
    public void onAlipayBound() {
        if (isFragmentDestroy()) {
            return;
        }
        if (withdrawInfo == null) {
            return;
        }
        withdrawInfo.setBind_zfb(true);
        checkWithdraw();
        ToastUtils.show("绑定支付宝成功");
    }

    /**
     * 1 for the first withdraw request and 2 for the second; setWithdrawInfo resets it.
     */
    private int withdrawType = 1;
    private boolean hasWatchedVideo = false;//看完视频领双倍

    private Handler handler = new Handler(Looper.getMainLooper());

    public static RedEnvelopesFragment newInstance(boolean hideBack) {
        Bundle args = new Bundle();
        args.putBoolean("hideBack", hideBack);
        RedEnvelopesFragment fragment = new RedEnvelopesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * White status and navigation bars with dark icons; onVisible calls this again so the colors
     * come back when the page is shown.
     */
    @Override
    public void initStatusBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.fitsSystemWindows(false);
        immersionBar.keyboardEnable(true);
        immersionBar.statusBarDarkFont(true);
        immersionBar.statusBarColor("#ffffff");
        immersionBar.navigationBarColor("#ffffff");
        immersionBar.autoDarkModeEnable(true, 0.2f);
        immersionBar.init();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A view made again after onDestroyView registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        StatisticsHelper.getInstance().trackEvent(CommonApplication.instance, "hbqpage_show");
        StatisticsHelper.getInstance().onPageStart(null, "hongbaoqunpage_view");
        StatisticsHelper.getInstance().onPageStart(null, "hongbaoqun_view");
    }

    @Override
    public void onPause() {
        super.onPause();

        StatisticsHelper.getInstance().onPageEnd(null, "hongbaoqunpage_view");
        StatisticsHelper.getInstance().onPageEnd(null, "hongbaoqun_view");
    }

    @Override
    public void onVisible() {
        super.onVisible();
        initStatusBar();

        // The presenter is null until onCreateView has run.
        if (redEnvelopePresenter != null) {
            redEnvelopePresenter.refresh();
        }
    }

    @Override
    public void onDestroyView() {
        // onViewCreated registers again when the view is recreated.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    /**
     * Releases the presenter and drops the EventBus registration in case onDestroyView did not
     * already do so.
     */
    @Override
    public void onDestroy() {
        if (redEnvelopePresenter != null) {
            redEnvelopePresenter.onDestroy();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Handles the WeChat auth code only for the bind request made in checkWithdraw; other types
     * and empty codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindWXEvent(WechatAuthEvent event) {
        if (activity.isDestroyed()) {
            return;
        }
        if (wechatBinder == null) {
            return;
        }
        if (event == null) {
            return;
        }
        if (TextUtils.isEmpty(event.getCode())) {
            return;
        }
        if (TextUtils.equals(event.getType(), EventConstants.WECHAT_BIND + "")) {
            wechatBinder.onAuthCode(event.getCode());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWatchVideoEvent(DpRewardEvent event) {

        if (isFragmentDestroy()) {
            return;
        }

        // Only the red-envelope video position continues the award.
        if (event.getPosition() != EventConstants.RED_ENVELOPE_VIDEO) {
            return;
        }
        DebugLog.d("领红包了444", "");
        dispatchAward();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserVerifyEvent(UserVerifyEvent event) {

        if (isFragmentDestroy()) {
            return;
        }

        if (event == null) {
            return;
        }

        if (withdrawInfo == null) {
            return;
        }

        // Only verification started under this fragment's tag counts; it clears the phone step and
        // rechecks after 300 ms.
        if (TextUtils.equals("ToolRedEnvelopesFragment", event.getTag())) {
            withdrawInfo.getTixian_gui_ze().set_verify_phone(false);
            rootView.postDelayed(() -> checkWithdraw(), 300);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onYiDunPhoneVerifyEvent(YiDunPhoneVerifyEvent event) {
        if (event == null) {
            return;
        }

        if (isFragmentDestroy()) {
            return;
        }

        // Success clears the phone step and reruns checkWithdraw. Failure shows a message (the
        // event's own message for code 657226) and reports the failure under this fragment's tag.
        if (event.isSuccess()) {
            if (withdrawInfo == null) {
                return;
            }

            withdrawInfo.getTixian_gui_ze().set_verify_phone(false);
            checkWithdraw();
        } else {
            if (event.getCode() == 657226) {
                ToastUtils.show(event.getMessage());
            } else {
                ToastUtils.show("一键验证失败！");
            }
            YiDunAuthManager.Companion.getInstance().onVerifyFailed(activity, "ToolRedEnvelopesFragment");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onYiDunVerifyEvent(YiDunVerifyEvent event) {
        if (event == null) {
            return;
        }

        if (isFragmentDestroy()) {
            return;
        }

        if (event.isSuccess()) {
            if (withdrawInfo == null) {
                return;
            }

            // Clears the captcha step; checkWithdraw then sends the withdraw with the current
            // withdrawType.
            withdrawInfo.getTixian_gui_ze().set_verify_captcha(false);
            checkWithdraw();
        } else {
            ToastUtils.show("验证失败，请重新验证!");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here as well lets events arrive before the view exists; onViewCreated skips
        // the call when already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1000 is the request code from requestPhonePermission; verification starts whatever the
        // user chose, since grantResults is not read.
        if (requestCode == 1000) {
            YiDunAuthManager.Companion.getInstance().startVerify(activity, this::submitAuthResult, "ToolRedEnvelopesFragment");
        }
    }

    @TargetApi(23)
    private void requestPhonePermission() {
        List<String> permissions = new ArrayList<>();
        if (activity == null) {
            return;
        }
        String permission = null;
        // API level R and later use READ_PHONE_NUMBERS; earlier levels use READ_PHONE_STATE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            permission = Manifest.permission.READ_PHONE_NUMBERS;
        } else {
            permission = Manifest.permission.READ_PHONE_STATE;
        }

        try {
            int checkSelfPermission = ContextCompat.checkSelfPermission(activity, permission);
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(permission);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // If the permission is already granted, verification starts at once; otherwise it starts
        // from onRequestPermissionsResult.
        if (permissions.size() == 0) {
            YiDunAuthManager.Companion.getInstance().startVerify(activity, this::submitAuthResultNotice, "ToolRedEnvelopesFragment");

        } else {
            requestPermissions(permissions.toArray(new String[0]), 1000);
        }
    }

    private void initYiDunVerify() {
        YiDunAuthManager.Companion.getInstance().init(activity, false, "ToolRedEnvelopesFragment");
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // activity and the presenter are set here, so methods that use them must not run before
        // the view is created.
        this.activity = getActivity();
        initStatusBar();

        FrameLayout layout = (FrameLayout) inflater.inflate(R.layout.fragment_tool_red_envelopes, container, false);

        //初始化presenter
        redEnvelopePresenter = new RedEnvelopePresenter(this.activity, this, this);
        redEnvelopePresenter.onCreate(savedInstanceState);

        // Both binders report back to this fragment through BindResultListener.
        alipayBinder = new AlipayBinder(this.activity, this);
        wechatBinder = new WechatBinder(this.activity, this);

        initYiDunVerify();

        // The presenter supplies the page content; when it returns none, the frame stays empty.
        rootView = redEnvelopePresenter.getContentView();
        if (null != rootView) {
            layout.addView(rootView);
        }
        return layout;

    }
}
