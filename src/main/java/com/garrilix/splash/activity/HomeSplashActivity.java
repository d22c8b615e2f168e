/*
 * Runs the launch splash. It animates a text-and-bar progress indicator, shows a splash ad, then
 * routes to the agreement screen, a login screen, the main screen or a bundled web page. Handler
 * message 1002 drives the progress ticks; onPause stops them and onResume restarts them. The ad
 * flow starts in initView unless the guide flag is set, and AdLoader events and the ad SDK's group
 * initialisation callback both lead into loadSplashAd and proceedToNext. The stored
 * KEY_TO_MAIN_ACTIVITY value, 1 by default, picks the store or feed look and the final
 * destination, while adRequested and exiting keep the ad from being requested twice and hold off
 * navigation during exit.
 */
package com.garrilix.splash.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.ad.msdk.AdSdk;
import com.garrilix.ad.msdk.presenter.AdPreloader;
import com.garrilix.ad.msdk.presenter.SplashAdPresenter;
import com.garrilix.common.app.CommonApplication;
import com.garrilix.common.app.ExitHelper;
import com.garrilix.common.bean.AppConfigBean;
import com.garrilix.common.bean.RtaIsTargetBean;
import com.garrilix.common.widget.bar.StripeProgressBar;
import com.garrilix.mvvm.base.BaseNoDbActivity;
import com.garrilix.splash.R;
import com.garrilix.splash.viewmodel.HomeSplashViewModel;
import com.garrilix.tool.ToolWebActivity;
import com.brivalio.v.show.ui.activity.LoginActivity;

import unnamed.AdEventListener;
import unnamed.AdLoader;
import unnamed.AdRetry;
import unnamed.AppConfigHolder;
import unnamed.AppFlags;
import unnamed.DelayUtils;
import unnamed.RtaChecker;
import unnamed.RtaListener;
import unnamed.Router;
import unnamed.SpHelper;
import unnamed.SplashAd;
import unnamed.SplashListener;
import unnamed.SplashTexts;
import unnamed.StatisticsHelper;
import unnamed.Task;
import unnamed.WeakHandler;

/**
 * Registered with ARouter under this path, so it can be opened by route as well as by class.
 */
@Route(path = "/library_mvvm/HomeSplashActivity")
public class HomeSplashActivity extends BaseNoDbActivity<HomeSplashViewModel> implements WeakHandler.HandlerCallback, AdEventListener,
                                                                                         RtaListener,
                                                                                         SplashListener {

    private String logTag = "JLHomeSplashPresenter";

    /**
     * Passed to SplashAdPresenter as the skip view.
     */
    private TextView skipText;
    /**
     * Null on the guide path, where loadSplashAd then shows nothing.
     */
    private SplashAd splashAd;
    private FrameLayout adContainer;

    private RelativeLayout progressLayout;

    private StripeProgressBar progressBar;

    private TextView descText;
    private ImageView bgImage;

    /**
     * Current progress from 0 to 100, advanced by updateProgress and passed back in as its
     * argument on each tick.
     */
    private int progress;
    private WeakHandler handler = new WeakHandler(this);
    /**
     * Delay before the next tick, worked out again on each tick.
     */
    private int intervalTime = 100;

    /**
     * Copy of the stored mode value, refreshed in initView and loadSplashAd.
     */
    private int mainFlag;

    /**
     * Fills the bar, hides the progress row and clears every pending handler message, which ends
     * the tick chain. Returns early if any of the three views is unbound.
     */
    private void finishProgress() {
        if (isDestroy()) {
            return;
        }
        if (descText == null) {
            return;
        }
        if (progressBar == null || progressLayout == null) {
            return;
        }
        progressBar.setProgress(100);
        progressLayout.setVisibility(View.GONE);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Skips the ad and moves on when the splash switch for the current mode is off: mode 1 reads
     * the store switch and mode 0 the feed switch. In mode 0 the activity closes if the app is
     * exiting. Any other mode value falls through to showing the ad. adRequested is set before
     * show so that onSplashNext and onAdEvent do not request the ad again.
     */
    private void loadSplashAd() {
        mainFlag = SpHelper.getInt("KEY_TO_MAIN_ACTIVITY",1);
        if (mainFlag == 1 && !AppConfigHolder.config.isStoreKpSwitch()) {
            proceedToNext();
            return;
        }
        if (mainFlag == 0 && !AppConfigHolder.config.isXxlKpSwitch()) {
            proceedToNext();
            return;
        }
        if (mainFlag == 0 && CommonApplication.instance.isExiting()) {
            finish();
            return;
        }
        if (splashAd != null) {
            adRequested = true;
            splashAd.show();
            CommonApplication.instance.setSplashing(true);
            StatisticsHelper.getInstance().trackEvent(CommonApplication.instance.getApplicationContext(),"count_splash_load");
        }
    }

    /**
     * 开屏广告结束
     */
    @Override
    public void onAdDismiss() {
        proceedToNext();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Saves under is_click_logo whether the launching intent carried source bounds.
        if (getIntent() != null) {
            SpHelper.putBoolean("is_click_logo", getIntent().getSourceBounds() != null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing messages and nulling the handler stops ticks after destroy, and the app-wide
        // splashing flag is cleared.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        CommonApplication.instance.setSplashing(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, and Home if it is delivered, so these keys cannot close
        // the splash.
        if (keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the pending tick freezes progress until onResume posts a new one.
        if (handler.hasMessages(1002)) {
            handler.removeMessages(1002);
        }
        if (splashAd != null) {
            splashAd.pause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initView already posts 1002 before the first onResume, so the hasMessages check keeps
        // the tick chain to a single one.
        if (!handler.hasMessages(1002)) {
            handler.sendEmptyMessage(1002);
        }
        // The checker is created here rather than in initView, and showRtaOrMain falls back to
        // goToMain while it is still null.
        if (rtaChecker == null) {
            rtaChecker = new RtaChecker(this);
        }
        if (splashAd != null) {
            splashAd.resume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (splashAd != null) {
            splashAd.stop();
        }
    }

    /**
     * Opens LoginActivity when shouldShowLoginPage holds and otherwise routes to the main screen
     * by path. This activity finishes either way.
     */
    private void goToMain() {
        AppConfigHolder.config.getUserData();
        if (shouldShowLoginPage()) {
            startActivity(new Intent(this, LoginActivity.class));

        } else {
            Router.instance.navigate("/library_mvvm/MainActivity");
        }
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
        finish();
    }

    /**
     * Every condition must hold: user data is present, both sign-in options are enabled in config,
     * the stored jump flag is false (its default), isNew is 1, the new-money text is non-empty and
     * the login page switch is 1.
     */
    private boolean shouldShowLoginPage() {
        AppConfigBean.UserDataBean userDataBean = AppConfigHolder.config.getUserData();
        return userDataBean != null && AppConfigHolder.config.isIs_show_zfb_sign_in() && AppConfigHolder.config.isIs_show_wechat_sign_in() &&
                !SpHelper.getBoolean("KEY_IS_JUMP_LOGIN_PAGE", false) &&
                userDataBean.getIsNew() == 1 && !TextUtils.isEmpty(userDataBean.getNew_money_text()) &&
                AppConfigHolder.config.getLogin_page_switch() == 1;
    }

    /**
     * In feed mode it also restyles the progress text and bar. descText and progressBar must
     * already be bound, which initView does before calling this.
     */
    private void updateBackground() {
        boolean storeMode = SpHelper.getInt("KEY_TO_MAIN_ACTIVITY",1) == 1;
        if (bgImage == null) {
            return;
        }
        if (storeMode) {
            bgImage.setImageResource(R.drawable.splash_bg_img);
        } else {
            descText.setTextSize(13);
            descText.setText(SplashTexts.getProgressText(this, 0));
            descText.setTextColor(getColor(R.color.feed_splash_text_color));
            descText.getPaint().setFakeBoldText(true);
            progressBar.setProgressImage(AppCompatResources.getDrawable(this, R.drawable.feed_splash_progress_foreground));
            progressBar.setProgressBackground(getColor(R.color.feed_splash_progress_background_color));
            bgImage.setImageResource(R.drawable.feed_splash_bg_img);
        }
    }

    private RtaChecker rtaChecker;

    /**
     * When isRta_is_tx is true it goes straight to main. Otherwise it waits for the checker's
     * onRtaResult or onRtaError, and both of those also end in goToMain.
     */
    private void showRtaOrMain() {
        if (AppConfigHolder.config.isRta_is_tx()) {
            goToMain();
        } else  {
            if (rtaChecker != null) {
                rtaChecker.check();
            } else {
                goToMain();
            }
        }
    }

    @Override
    public void onRtaResult(@Nullable RtaIsTargetBean bean) {
        if (isDestroy()) {
            return;
        }
        goToMain();
    }

    @Override
    public void onRtaError(@NonNull String msg) {
        if (isDestroy()) {
            return;
        }
        goToMain();
    }

    /**
     * Set once the splash ad is shown and never cleared in this class.
     */
    private boolean adRequested;
    private boolean showGuide;
    /**
     * Set by the "exit" ad event to hold off proceedToNext, and cleared again by onSplashNext.
     */
    private boolean exiting;
    private AdLoader adLoader;
    /**
     * Number of ad events received, which caps the default reload in onAdEvent.
     */
    private int loadCount;

    /**
     * Called from several places: progress reaching 100, ad dismiss, ad events, the init callback
     * and initView. Each call that passes the guards starts its own navigation. With the guide
     * flag set, the agreement screen opens at once. Otherwise routing waits 100 ms when fastSplash
     * is on and 2500 ms when it is off, then checks for destroy again.
     */
    private void proceedToNext() {
        if (isDestroy() || exiting) {
            return;
        }
        if (!isTaskRoot()) {
            //如果 !isTaskRoot 说明不单单只有当前activity，没必要再走一些后续流程
            finish();
            overridePendingTransition(0, 0);
            return;
        }
        if (showGuide) {
            Intent intent = new Intent(HomeSplashActivity.this, AgreementActivity.class);
            intent.putExtras(new Bundle());
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
        } else {
            DelayUtils.postDelayed(new Task() {
                @Override
                public void run() {
                    if (isDestroy()) {
                        return;
                    }
                    // Mode 1 opens the bundled H5 page from assets in ToolWebActivity. Other modes
                    // go to main, through the RTA check when isZfb_rta_switch is on.
                    if (SpHelper.getInt("KEY_TO_MAIN_ACTIVITY",1) != 1) {
                        if (AppConfigHolder.config.isZfb_rta_switch() ) {
                            showRtaOrMain();
                        } else {
                            goToMain();
                        }
                    } else {
                        ToolWebActivity.open(HomeSplashActivity.this, "file:///android_asset/h5/index.html");
                        finish();
                        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
                    }
                }
            }, AppFlags.fastSplash ? 100 : 2500);
        }
    }

    /**
     * Each call replaces adLoader with a new loader whose events come back to onAdEvent.
     */
    private void initAdLoader() {
        adLoader = new AdLoader(this);
        adLoader.load();
    }

    /**
     * Callback for initAdWithGroup. The follow-up goes through runOnUiThread so the view changes
     * in onSplashNext happen on the UI thread.
     */
    private void onInitFinished(int code, String msg) {
        Log.d("GMAd-Init", "next() called with: code = [" + code + "], msg = [" + msg + "]");
        if (isDestroy()) {
            return;
        }
        runOnUiThread(() -> onSplashNext());
    }

    /**
     * If no ad was requested yet, it tries to show one and preloads. Outside store mode it also
     * moves on at once without waiting for the ad or the progress. Clearing exiting afterwards
     * allows navigation again.
     */
    private void onSplashNext() {
        updateBackground();
        if (!adRequested) {
            loadSplashAd();
            preloadAd();
            if (mainFlag != 1) {
                proceedToNext();
            }
        }
        exiting = false;
    }

    protected void initImmersionBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.transparentStatusBar();
        immersionBar.statusBarDarkFont(true);
        immersionBar.statusBarColor("#ffffff");
        immersionBar.navigationBarColor("#ffffff");
        immersionBar.init();
    }

    /**
     * mainFlag is read before the first tick because updateProgress depends on it. With the guide
     * flag set (true when unset), no ad is loaded and proceedToNext opens the agreement screen if
     * this is the task root. Otherwise the splash presenter gets the ad container and skip view,
     * and the first AdLoader starts.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        initImmersionBar();
        adContainer = findViewById(R.id.ad_splash_content);
        descText = findViewById(R.id.desTv);
        skipText = findViewById(R.id.skip_tv);
        progressBar = findViewById(R.id.progress);
        progressLayout = findViewById(R.id.progressLay);
        progressBar.setMax(100);
        mainFlag = SpHelper.getInt("KEY_TO_MAIN_ACTIVITY",1);
        handler.sendEmptyMessage(1002);
        showGuide = SpHelper.getBoolean("KEY_SHOW_GUIDE", true);
        loadCount = 0;
        bgImage = findViewById(R.id.image_bg);
        updateBackground();
        if (showGuide) {
            proceedToNext();
        } else {
            StatisticsHelper.getInstance().trackEvent(CommonApplication.instance.getApplicationContext(),"count_splash");
            splashAd = new SplashAdPresenter(this, adContainer,this, skipText);
            initAdLoader();
        }
    }

    @Override
    public int layoutId() {
        return R.layout.home_splash_activity;
    }

    @Override
    public void handleMsg(Message msg) {
        Log.e(logTag, "msg = " + msg.what + " INTERVAL_TIME = " + intervalTime);
        // Only message 1002 is handled. It passes the current field value to updateProgress, which
        // posts the next 1002.
        if (msg.what == 1002) {
            updateProgress(progress);
        }
    }

    private void updateProgress(int progress) {
        if (isDestroy() || descText == null || progressBar == null) {
            return;
        }
        if (progressLayout == null) {
            return;
        }
        // Outside store mode (mainFlag read before the first tick) the ticking stops past 50. It
        // moves on here only if the intent was brought to front, otherwise the ad path must.
        if (progress > 50 && mainFlag != 1) {
            Intent intent = getIntent();
            if (intent != null) {
                if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
                    proceedToNext();
                }
            }
            return;
        }
        // Starting at 0: 0 is even, so +5 gives 5. From there every value is odd and grows by 4
        // (9, 13, up to 81, which takes 19 ticks). Once above 80 it grows by 1 (82, 83, ...) and
        // reaches 100 after 19 more ticks.
        if (this.progress <= 80) {
            if (progress % 2 == 0) {
                this.progress = progress + 5;
            } else {
                this.progress = progress + 4;
            }
        } else {
            this.progress = progress + 1;
        }
        // Reaching 100 ends the chain: finishProgress clears pending ticks and navigation starts.
        if (this.progress >= 100) {
            finishProgress();
            proceedToNext();
        } else {
            progressLayout.setVisibility(View.VISIBLE);
            descText.setText(SplashTexts.getProgressText(this, this.progress));
            progressBar.setProgress(this.progress);
            // Delay for the next tick: 50 ms below 10, 100 ms up to 86, 1000 ms at 87 and 88, 3000
            // ms from 89 to 96, and 10000 ms at 97 and 98. At 99 no branch matches and the
            // previous delay is kept.
            if (this.progress < 10) {
                intervalTime = 50;
            } else if (this.progress < 30) {
                intervalTime = 100;
            } else if (this.progress < 60) {
                intervalTime = 100;
            } else if (this.progress < 85) {
                intervalTime = 100;
            } else if (this.progress < 87) {
                intervalTime = 100;
            } else if (this.progress < 89) {
                intervalTime = 1000;
            } else if (this.progress < 94) {
                intervalTime = 3000;
            } else if (this.progress < 97) {
                intervalTime = 3000;
            } else if (this.progress < 99) {
                intervalTime = 10000;
            }
            if (handler != null) {
                handler.sendEmptyMessageDelayed(1002, intervalTime);
            }
        }
    }

    private void preloadAd() {
        // Preloads only while the app reports that ads are not yet initialised.
        if (!CommonApplication.instance.isAdInitialized()) {
            AdPreloader.preload(this);
        }
    }

    @Override
    public void onProgressFinish() {
        finishProgress();
    }

    @Override
    public void onAdEvent(String event) {
        // Every event calls AdSdk.initAd first and adds to loadCount. If no ad was requested yet,
        // it then shows the splash ad and moves on. After that the event name picks the follow-up.
        // "exit" and "YDFailExit" both quit the app after 2000 ms, but only "exit" sets exiting to
        // hold off later navigation. "reLoad" retries and starts a new loader with no cap.
        AdSdk.initAd(CommonApplication.instance, null, false);
        if (isDestroy()) {
            return;
        }
        ++loadCount;
        if (!adRequested) {
            loadSplashAd();
            preloadAd();
            proceedToNext();
        }
        if ("exit".equals(event)) {
            exiting = true;
            DelayUtils.postDelayed(new Task() {
                @Override
                public void run() {
                    if (isDestroy()) {
                        return;
                    }
                    ExitHelper.getInstance().exitApp();
                }
            }, 2000);
        } else if(TextUtils.equals("YDFailExit",event)) {
            DelayUtils.postDelayed(new Task() {
                @Override
                public void run() {
                    if (isDestroy()) {
                        return;
                    }
                    ExitHelper.getInstance().exitApp();
                }
            }, 2000);
        }
        else if ("reLoad".equals(event)) {
            AdRetry.getInstance().retry();
            initAdLoader();
        } else {
            // loadCount has already been incremented, so the first and second such events reload
            // and the third and later do not.
            if (loadCount < 3) {
                //回调次数超过3次就不请求广告了
                initAdLoader();
            }
        }
    }

    @Override
    public void onAdFailed(int code, String message) {
            // A failure initialises the ad SDK again with the group key and value from config, and
            // onInitFinished then resumes the splash flow.
            String group = AppConfigHolder.config.getLiuliang_group_key();
            String appid = AppConfigHolder.config.getLiuliang_group_value();
            AdSdk.initAdWithGroup(CommonApplication.instance, group, appid, this::onInitFinished, false);
    }
}
