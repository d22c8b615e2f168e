/*
 * Base for full-width reward dialogs that sit at the top of a dimmed, transparent window and can
 * carry a bottom ad. Callers go through show(), which records the tag and falls back to
 * showWithReflection when a normal show throws. onCreateView then styles the window, inflates
 * getLayoutId(), runs the subclass hooks onPrepareLayout, initViews and onSetupViews around
 * loading the bottom ad, and takes over the back key. Subclasses report user choices through the
 * shared callback and close through dismissDialog, which also reports 0 when mustClick is true;
 * isShowing follows the dialog from view creation to dismissal.
 */
package com.brivalio.v.show.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter;
import com.garrilix.ad.msdk.presenter.BottomAdPresenter;
import com.garrilix.common.app.CommonApplication;
import com.brivalio.v.show.R;

import java.lang.reflect.Field;

import unnamed.AppConfigHolder;
import unnamed.DebugLog;
import unnamed.RewardCallback;
import unnamed.RewardVideoListener;

/**
 * 弹框基类
 */
public abstract class BaseAdDialogFragment extends DialogFragment implements RewardVideoListener {
    protected String logTag = "BaseDialogFragment";
    protected Activity activity;
    //弹窗显示状态
    protected boolean isShowing;
    /**
     * Animation a subclass may assign; dismissDialog cancels it and drops the reference.
     */
    protected LottieAnimationView lottieView;
    /**
     * When true the back key dismisses the dialog; when false, the default, back presses are
     * swallowed and nothing happens.
     */
    protected boolean dismissible;
    /**
     * Ad slot name passed with adTag to the bottom ad presenter; it stays null unless a subclass
     * sets it before loadExpressAd runs, for example in onPrepareLayout.
     */
    protected String adPosition;

    protected View contentView;
    /**
     * Tag last given to show(), passed on as the bottom ad tag.
     */
    protected String adTag;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final Dialog dialog = getDialog();
        // Captured before styling, because applyDialogWindowStyle leaves the window untouched when
        // it is null and the ad presenters are built from it.
        activity = getActivity();
        applyDialogWindowStyle(dialog);

        contentView = inflater.inflate(getLayoutId(), container, false);
        // Both hooks run before the bottom ad loads, so fields the ad reads can be filled here.
        onPrepareLayout();
        initViews(contentView);
        isShowing = true;
        loadExpressAd(contentView);

        // Returning true for every back press keeps the dialog from handling it itself, so back
        // closes it only when dismissible; other keys get default handling.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() { //拦截返回键
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (dismissible) {
                        try {
                            dismissAllowingStateLoss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    return true;
                } else {
                    return false; //默认返回 false
                }
            }
        });
        // Last hook, run once the views, bottom ad and key listener are in place.
        onSetupViews();

        // Obtains the shared full-screen ad presenter for this activity; the returned instance is
        // not kept here.
        BestInterFullRewardAdPresenter.Companion.getInstance(activity);
        return contentView;
    }

    /**
     * 准备布局
     */
    protected void onPrepareLayout() {

    }

    /**
     * 初始化控件
     *
     * @param rootView 根布局
     */
    protected abstract void initViews(View rootView);

    /**
     * 设置弹窗窗口尺寸及点击手势处理
     *
     * @param dialog 弹窗对象
     */
    private void applyDialogWindowStyle(Dialog dialog) {

        // With no activity or window the dialog keeps the platform's default window style.
        Window window = dialog.getWindow();
        if (activity == null || window == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(false);//屏蔽点击屏幕消失弹框
        dialog.setCancelable(false); //点击back键不可取消弹框

        WindowManager.LayoutParams wlp = window.getAttributes();
        window.setDimAmount(0.8f);//弹框背景变暗程度
        // Top gravity and full width; initViews runs after this method, so a subclass can change
        // gravity there.
        wlp.gravity = Gravity.TOP;
        window.setBackgroundDrawable(new ColorDrawable(0x00000000)); // 装载透明背景
        window.getDecorView().setBackgroundColor(0x00000000);
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);

    }

    /**
     * 取消对话框显示
     *
     * @param mustClick 为 true 时回调 onReward(0)
     */
    protected void dismissDialog(boolean mustClick) {
        // The callback hears 0 only when mustClick is true; a subclass that already reported its
        // own code then sends two reports, such as 3 followed by 0.
        if (callback != null) {
            if (mustClick) {
                callback.onReward(0);
            }
        }
        if (null != lottieView) {
            lottieView.cancelAnimation();
            lottieView = null;
        }
        // Cleared before dismissing, so isDialogShowing reads false even if
        // dismissAllowingStateLoss throws.
        isShowing = false;
        try {
            dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Covers dismissals that bypass dismissDialog, such as the back key path.
        isShowing = false;
    }

    /**
     * 获取弹窗显示状态
     *
     * @return boolean
     */
    public boolean isDialogShowing() {
        return isShowing;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * 获取弹框布局id
     *
     * @return int
     */
    protected abstract int getLayoutId();
    /**
     * 展示弹框
     *
     * @param manager FragmentManager
     * @param tag     标签
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        DebugLog.i(tag,"===上报模块===");
        // Stored before showing, so loadExpressAd, run later in onCreateView, can pass it on.
        adTag=tag;
        try {
            // Any earlier add of this fragment is removed in its own transaction before super.show
            // adds it again; if either step throws, for example after the host saved its state,
            // the reflective path shows it instead.
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {//展示失败时利用反射展示
            showWithReflection(manager, tag);
        }
    }
    /**
     * 显示广告布局
     *
     * @param rootView 布局
     */
    private void loadExpressAd(View rootView) {

        // Layouts without this container get no bottom ad.
        FrameLayout bottomLayout = rootView.findViewById(R.id.tt_express_container);
        if (bottomLayout == null) {
            return;
        }
        // VIP users and a disabled remote switch both hide the container with INVISIBLE, which
        // keeps its space in the layout.
        boolean isVipStatus= CommonApplication.instance.isVip();
        if (isVipStatus) {//vip 去广告
            bottomLayout.setVisibility(View.INVISIBLE);

            return;
        }
        //弹窗底部广告开关
        boolean openAd = AppConfigHolder.config.isDialog_bottom_ad_switch();
        if (!openAd) {
            bottomLayout.setVisibility(View.INVISIBLE);
            return;
        }
        BottomAdPresenter bottomAdPresenter = BottomAdPresenter.getInstance(activity);
        // Binds with the show() tag and adPosition, then renders into the container;
        // onBottomAdShown runs right after showAd returns.
        bottomAdPresenter.bind(true, adTag, adPosition);
        bottomAdPresenter.showAd(activity, bottomLayout);
        onBottomAdShown();
    }

    /**
     * 底部广告展示完成
     */
    protected void onBottomAdShown() {

    }

    /**
     * 非常手段 利用反射 展示弹框
     *
     * @param manager FragmentManager
     * @param tag     标签
     */
    public void showWithReflection(FragmentManager manager, String tag) {
        try {
            // Sets the private flags DialogFragment.show() itself sets, so the fragment counts as
            // shown by this call; a missing field is only logged.
            Field field = DialogFragment.class.getDeclaredField("mDismissed");
            field.setAccessible(true);
            field.set(this, false);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }

        try {
            Field field = DialogFragment.class.getDeclaredField("mShownByMe");
            field.setAccessible(true);
            field.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }

        // Commits with state loss allowed, so this path still works after the host has saved its
        // state.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onProgress(float progress, String position) {

    }

    /**
     * 广告事件
     *
     * @param event 事件
     */
    @Override
    public void onRewardEvent(String event) {

        // A full-screen reward video error closes the dialog and, through dismissDialog(true),
        // reports 0.
        if ("RewardVideoErrorFull".equals(event)) {
            dismissDialog(true);
        }
    }

    /**
     * Receives the reward codes; it may be null, and every use here is guarded.
     */
    protected RewardCallback callback;

    public void setCallback(RewardCallback callback) {
        this.callback = callback;
    }

    /**
     * 判断 Activity 是否已销毁或弹框未添加
     */
    protected boolean isActivityGone() {
        // True when the activity is missing, destroyed or finishing, or this fragment is not added
        // or is detached.
        return (activity == null ||
                activity.isDestroyed() ||
                activity.isFinishing() ||
                !isAdded() || isDetached());
    }


    /**
     * 设置弹窗内容
     */
    protected void onSetupViews() {
    }
}
