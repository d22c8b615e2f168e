/*
 * Holds the app-wide state that screens query and serves as the ViewModelStoreOwner behind
 * appViewModel(), so the view models in its store live as long as the process. onCreate publishes
 * the static instance first, then tracks each created activity until it is destroyed, which
 * ExitHelper relies on to finish them all. Whether the SDKs start at launch depends on the stored
 * agreement flag. Ending a splash posts ContinueFlowEvent for the pages waiting on it.
 */
package com.garrilix.common.app;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import com.blankj.utilcode.util.Utils;
import com.garrilix.ad.msdk.AdSdk;
import com.garrilix.common.bean.AppConfigBean;
import com.garrilix.common.event.ContinueFlowEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfigHolder;
import unnamed.ScreenUtils;
import unnamed.SpHelper;

/**
 * The application: app-wide state that the screens read, and the store of the app-wide view models.
 */
public class CommonApplication extends Application implements ViewModelStoreOwner {
    /**
     * Null until onCreate runs; appViewModel() and ExitHelper dereference it, so neither works
     * before the application is created.
     */
    public static CommonApplication instance;

    private final ViewModelStore viewModelStore = new ViewModelStore();
    /**
     * Holds activities in creation order from onActivityCreated until onActivityDestroyed;
     * ExitHelper finishes the ones present when exitApp runs.
     */
    private final List<Activity> activities = new ArrayList<>();
    private boolean exiting;
    private boolean splashing;
    private boolean captchaShowing;
    private int adScene;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the callbacks are registered and the SDKs start, so any code they trigger can
        // already reach the instance.
        instance = this;
        Utils.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }
        });
        // Later launches start the SDKs at once; a first launch waits for the agreement.
        if (isAgreed()) {
            ScreenUtils.initSdk(this);
        }
    }

    @NonNull
    @Override
    public ViewModelStore getViewModelStore() {
        return viewModelStore;
    }

    public List<Activity> getActivities() {
        return activities;
    }

    public boolean isAdInitialized() {
        return AdSdk.isInitialized();
    }

    public boolean isAgreed() {
        // The guide flag defaults to true, so a fresh install with nothing stored counts as not
        // agreed until onAgreed writes false.
        return !SpHelper.getBoolean("KEY_SHOW_GUIDE", true);
    }

    /** Records the agreement, so the next launch skips the guide. */
    public void onAgreed() {
        SpHelper.putBoolean("KEY_SHOW_GUIDE", false);
    }

    public boolean isExiting() {
        return exiting;
    }

    public void setExiting(boolean exiting) {
        this.exiting = exiting;
    }

    public boolean isSplashShow() {
        return splashing;
    }

    /** The end of a splash lets the pages go on with their start-up flow. */
    public void setSplashing(boolean splashing) {
        // Only a change from splashing to not splashing posts the event: calling with false twice
        // posts once, and starting a splash posts nothing.
        if (this.splashing && !splashing) {
            EventBus.getDefault().post(new ContinueFlowEvent());
        }
        this.splashing = splashing;
    }

    public boolean isVip() {
        AppConfigBean.UserDataBean userData = AppConfigHolder.config.getUserData();
        // A config without user data counts as not VIP.
        return userData != null && userData.isVip();
    }

    /** Store (review) mode, KEY_TO_MAIN_ACTIVITY 1, is the audit mode without ads. */
    public boolean isAuditMode() {
        // With nothing stored, the default 1 applies, so the app is in audit mode until another
        // value is saved.
        return SpHelper.getInt("KEY_TO_MAIN_ACTIVITY", 1) == 1;
    }

    public boolean isDebug() {
        // True when the installed build is marked debuggable, read from the application's flag
        // bits rather than from a build constant.
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public void setCaptchaShowing(boolean captchaShowing) {
        this.captchaShowing = captchaShowing;
    }

    public void setAdScene(int adScene) {
        this.adScene = adScene;
    }
}
