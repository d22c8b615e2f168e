/*
 * Base for the app's centered popup dialogs. onCreateView styles the window, builds the subclass
 * layout through getLayoutId and initView, loads a bottom banner ad, installs back-key handling
 * and can start a three-second countdown that hides closeButton. Subclasses must set adSlotId,
 * rewardKey and closeButton before or during initView, because the ad load and the countdown read
 * them right after it returns. AppState's no-dialog flag is cleared in onCreate and set again in
 * onDismiss. closeDialog is the shared exit: it notifies the RewardCallback, posts a
 * DialogDismissEvent with the tag saved by show, releases the Lottie view and timer, then
 * dismisses. requestRewardVideo starts a reward video, and its events come back here through
 * RewardVideoListener.
 */
package com.brivalio.v.show.plays.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter;
import com.garrilix.ad.msdk.presenter.BottomAdPresenter;
import com.garrilix.common.app.AppState;
import com.garrilix.common.app.CommonApplication;
import com.garrilix.common.bean.RewardVideoParam;
import com.garrilix.common.event.DialogDismissEvent;
import com.brivalio.v.show.R;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

import unnamed.AppConfigHolder;
import unnamed.DebugLog;
import unnamed.RewardCallback;
import unnamed.RewardAdCallback;
import unnamed.RewardVideoListener;
import unnamed.RewardVideoRequest;

public abstract class BaseDialogFragment extends DialogFragment implements RewardVideoListener {
    /**
     * 是否显示状态
     */
    protected boolean showing;
    /**
     * 日志Tag
     */
    protected String logTag = "BaseDialogFragment";
    /**
     * When false, the back key is still consumed by the key listener but does nothing, so the
     * dialog can only be closed through its own buttons.
     */
    protected boolean dismissOnBackKey;
    /**
     * Inflated layout; startCloseCountDown looks up the countdown text in it, so it must be set
     * before the countdown starts.
     */
    protected View rootView;
    /**
     * Set by subclasses in initView. The countdown hides it and shows it again when it ends; with
     * no button, no countdown runs.
     */
    protected ImageView closeButton;
    /**
     * Passed with rewardKey to the bottom ad presenter in loadExpressAd, so it must be set before
     * the view is created.
     */
    protected String adSlotId;
    /**
     * 弹框关闭事件 用于对外回调
     */
    private RewardCallback callback;
    /**
     * 广告相关
     */
    private BestInterFullRewardAdPresenter adPresenter;

    protected Activity activity;
    /**
     * 显示图片动画
     */
    protected LottieAnimationView lottieView;
    /**
     * 奖励key
     */
    protected String rewardKey;
    /**
     * Tag given to show, reused as the DialogDismissEvent tag in closeDialog; it stays null if the
     * dialog was added without show.
     */
    private String showTag;
    private Object eventData;
    private CountDownTimer closeTimer;
    /**
     * Number written to the countdown text; it starts at 3 and drops by one on each tick.
     */
    private int countDownSeconds;
    /**
     * Stops a second countdown from starting while one runs; cancelCloseTimer clears it.
     */
    private boolean countDownRunning;

    /**
     * Stops and drops any running timer and clears the running flag; with no timer it only clears
     * the flag.
     */
    private void cancelCloseTimer() {
        DebugLog.d(logTag, "cancelTimerOut");
        countDownRunning = false;
        if (closeTimer != null) {
            closeTimer.cancel();
            closeTimer = null;
        }
    }

    private void startCloseCountDown() {
        final TextView countDownText = rootView.findViewById(R.id.closeCountDownTv);
        // Without a close button there is nothing to hide, and a countdown that is already running
        // is not restarted.
        if (closeButton == null || countDownRunning) {
            return;
        }
        // Clears any leftover timer before the new one replaces the field.
        cancelCloseTimer();
        countDownRunning = true;
        closeButton.setVisibility(View.INVISIBLE);
        countDownSeconds = 3;
        if (countDownText != null) {
            countDownText.setVisibility(View.VISIBLE);
            countDownText.setText(String.valueOf(countDownSeconds));
        }
        // Example: the text first shows 3. The first tick writes 3 and lowers the counter to 2,
        // the next writes 2, and so on. onFinish, after about 3.5 seconds, brings the button back
        // and hides the text.
        closeTimer = new CountDownTimer(3500, 1000) {

            @Override
            public void onFinish() {
                if (closeButton != null) {
                    closeButton.setVisibility(View.VISIBLE);
                }
                if (countDownText != null) {
                    countDownText.setVisibility(View.GONE);
                }
                // Clears the field and the flag so a later call can start a new countdown.
                cancelCloseTimer();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                if (countDownText != null) {
                    countDownText.setText(String.valueOf(countDownSeconds));
                    countDownSeconds--;
                }
            }
        };
        closeTimer.start();
    }

    /**
     * 返回dialog的布局
     *
     * @return int
     */
    protected abstract int getLayoutId();

    /**
     * 初始化View
     *
     * @param view View
     */
    protected abstract void initView(final View view);

    /**
     * Shows a bottom banner ad in tt_express_container. The container is hidden for VIP users or
     * when the dialog_bottom_ad_switch config is off, and nothing happens when the layout has no
     * such container.
     */
    private void loadExpressAd(View rootView) {
        final FrameLayout expressContainer = rootView.findViewById(R.id.tt_express_container);
        if (expressContainer == null) {
            return;
        }
        if (CommonApplication.instance.isVip()) {
            expressContainer.setVisibility(View.INVISIBLE);
            return;
        }
        //广告开关
        if (AppConfigHolder.config.isDialog_bottom_ad_switch()) {
            BottomAdPresenter expressAdPresenter = BottomAdPresenter.getInstance(activity);
            expressAdPresenter.bind(true, adSlotId, rewardKey);
            expressAdPresenter.showAd(activity, expressContainer);
        } else {
            expressContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hook for subclasses. It runs after initView and the back-key listener, and before the reward
     * presenter and the countdown are set up.
     */
    protected void onAfterInflate() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Marks a dialog as showing before the fragment is created; onDismiss sets the flag back.
        AppState.INSTANCE.setNoDialogShowing(false);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        activity = getActivity();
        Window window = dialog.getWindow();
        // Window styling needs both an attached activity and a window; otherwise the dialog keeps
        // its default look. Turning off outside-touch cancel and cancelable leaves only the
        // buttons and the key listener to close it.
        if (activity != null && window != null) {
            //设置点击外部区域不可取消
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.gravity = Gravity.CENTER;
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // This runs before initView, so a subclass can override the dim there, as the gold
            // dialog does with 0.85.
            window.setDimAmount(0.82f);
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(wl);
        }
        // Order matters: initView must fill closeButton and the ad fields before loadExpressAd and
        // startCloseCountDown read them.
        rootView = inflater.inflate(getLayoutId(), container, false);
        initView(rootView);
        showing = true;
        loadExpressAd(rootView);
        // Back presses are always consumed (the listener returns true), so the dialog's own cancel
        // handling never sees them; other keys pass through.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {//按下向后鍵 返回
                    if (dismissOnBackKey) {
                        dismissAllowingStateLoss();
                    }
                    return true;
                }
                return false;
            }

        });
        onAfterInflate();
        // Fetched here; requestRewardVideo also fetches it lazily in case the view was never
        // created.
        adPresenter = BestInterFullRewardAdPresenter.Companion.getInstance(activity);
        if (AppState.INSTANCE.isCloseCountDownEnabled()) {
            startCloseCountDown();
        }
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, including the one from closeDialog, so the timer and the
        // AppState flag are reset whenever the dialog goes away.
        super.onDismiss(dialog);
        showing = false;
        cancelCloseTimer();
        AppState.INSTANCE.setNoDialogShowing(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        DebugLog.i(tag, "===上报模块===");
        showTag = tag;
        //先移除再显示，失败时改用反射方式添加
        try {
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            showByReflection(manager, tag);
        }
    }

    /**
     * 通过反射重置mDismissed和mShownByMe标识后，以commitAllowingStateLoss方式添加弹框
     */
    public void showByReflection(FragmentManager manager, String tag) {
        // Sets the DialogFragment flags that super.show would normally set, so the fragment acts
        // as if it were shown by show. If a field cannot be found, the error is printed and the
        // add still goes ahead.
        Class dialogFragmentClass = DialogFragment.class;
        try {
            Field mDismissedField = dialogFragmentClass.getDeclaredField("mDismissed");
            mDismissedField.setAccessible(true);
            mDismissedField.set(this, false);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        try {
            Field mShownByMeField = dialogFragmentClass.getDeclaredField("mShownByMe");
            mShownByMeField.setAccessible(true);
            mShownByMeField.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }

        // commitAllowingStateLoss lets the add go through even after the host's state is saved,
        // unlike the plain commit used in show.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    public boolean isShowing() {
        return showing;
    }

    @Override
    public void onProgress(float progress, String label) {

    }

    @Override
    public void onRewardEvent(String label) {
        // A full-screen reward video error closes the dialog and still notifies the callback.
        if ("RewardVideoErrorFull".equals(label)) {
            closeDialog(true);
        }
    }

    /**
     * 关闭弹框
     * @param callBack 是否通知回调
     */
    protected void closeDialog(boolean callBack) {
        // Runs in order: callback, dismiss event, then release and dismissal. Any exception is
        // printed and swallowed, so a throwing callback skips everything after it.
        try {
            if (callback != null && callBack) {
                // Always reports 0 to the callback, whatever the reward was.
                callback.onReward(0);
            }
            EventBus.getDefault().post(new DialogDismissEvent(showTag, eventData));
            //释放内存
            if (lottieView != null) {
                lottieView.cancelAnimation();
                lottieView = null;
            }
            // onDismiss repeats the timer cancel and the flag reset; running them twice has no
            // further effect.
            cancelCloseTimer();
            showing = false;
            dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setCallback(RewardCallback callback) {
        this.callback = callback;
    }

    /**
     * Builds a RewardVideoRequest from param, sending a null or empty taskId or did as an empty
     * string. It registers this dialog as the listener so onRewardEvent can close it on error,
     * resets the reward video state to 0 and asks the shared presenter to show the ad.
     */
    protected void requestRewardVideo(RewardVideoParam param) {
        // Covers calls made before onCreateView assigned the presenter.
        if (adPresenter == null) {
            adPresenter = BestInterFullRewardAdPresenter.Companion.getInstance(activity);
        }
        String taskId = param.getTaskId();
        String did = param.getDid();
        RewardVideoRequest request = new RewardVideoRequest(activity, param.getType());
        request.setParams(param.getPosition(),
                TextUtils.isEmpty(taskId)?"":taskId,
                TextUtils.isEmpty(did)?"":did);
        request.setListener(this);
        AppState.INSTANCE.setRewardVideoState(0);
        adPresenter.show(activity, request.build(), new RewardAdCallback(request));
    }
}
