/*
 * Shows the user agreement dialog and, once the user agrees, prepares the app and loads ads before
 * handing over to HomeSplashActivity. initView parses the agreement text from a string resource
 * and schedules the dialog. Agreeing either initialises at once or first asks for phone-state and
 * storage permissions; their result, under request code 1000, runs the same initialisation. loadAd
 * then creates an AdLoader with this activity as its listener, and the ad callbacks decide between
 * reloading and moving on. The stateSaved flag, kept by the save, restore and resume callbacks,
 * stops the delayed dialog task from showing a fragment after state is saved.
 */
package com.garrilix.splash.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.common.app.CommonApplication;
import com.garrilix.common.bean.AgreementBean;
import com.garrilix.common.widget.bar.StripeProgressBar;
import com.garrilix.mvvm.base.BaseNoDbActivity;
import com.garrilix.splash.R;
import com.garrilix.splash.dialog.UserAgreementDialog;
import com.garrilix.splash.viewmodel.AgreementViewModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdEventListener;
import unnamed.AdLoader;
import unnamed.AgreementCallback;
import unnamed.AgreementTracker;
import unnamed.DebugLog;
import unnamed.DelayUtils;
import unnamed.LoginUtils;
import unnamed.SpHelper;
import unnamed.SplashTexts;
import unnamed.StatisticsHelper;
import unnamed.Task;
import unnamed.ScreenUtils;

public class AgreementActivity extends BaseNoDbActivity<AgreementViewModel> implements AdEventListener {

    private String logTag = "JLAgreementActivity";

    /**
     * Progress row, made visible only once the permission result arrives.
     */
    private View progressLayout;

    private StripeProgressBar progressBar;

    private TextView descText;

    private UserAgreementDialog userAgreementDialog;
    private PopupWindow permissionsPopup;
    private ImageView backgroundImage;

    /**
     * True from onSaveInstanceState until the next onResume or onRestoreInstanceState, and read by
     * the delayed dialog task.
     */
    private boolean stateSaved;
    /**
     * Replaced on every loadAd run, so only the latest loader is referenced.
     */
    private AdLoader adLoader;
    private AgreementBean agreementBean;

    /**
     * Counts ad events for the life of the activity and drives the reload-or-leave choice in
     * onAdEvent.
     */
    private int adEventCount;

    /**
     * The agreement is kept as JSON in a string resource and read with Gson into AgreementBean
     * before the dialog is scheduled, so the bean is set by the time the delayed task passes it to
     * show.
     */
    private void parseAgreement() {
        String json = getString(R.string.user_agreement);
        agreementBean = new Gson().fromJson(json, AgreementBean.class);
        showAgreementDialog();
    }

    /**
     * Ad callbacks can arrive after the activity has closed, so this returns early once it is
     * finishing or destroyed. The bar is filled to 100 only when the mode flag is 1 (its default
     * when unset) and the ad SDK reports it is initialised. Otherwise the bar keeps its last
     * value. finish() takes this screen off the back stack after the home splash starts.
     */
    private void goToHome() {
        if (isDestroy() || isFinishing()) {
            return;
        }
        updateBackground();
        if (SpHelper.getInt("KEY_TO_MAIN_ACTIVITY",1) == 1 && CommonApplication.instance.isAdInitialized()) {
            progressBar.setProgress(100);
        }
        startActivity(new Intent(this, HomeSplashActivity.class));
        finish();
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
        StatisticsHelper.getInstance().trackEvent(CommonApplication.instance.getApplicationContext(),"count_xieyi_to_home");
    }

    /**
     * A mode value of 1, or no stored value, picks the store background, and any other value picks
     * the feed background. Nothing happens while backgroundImage is still unbound.
     */
    private void updateBackground() {
        boolean storeMode = SpHelper.getInt("KEY_TO_MAIN_ACTIVITY",1) == 1;
        if (backgroundImage == null) {
            return;
        }
        if (storeMode) {
            backgroundImage.setImageResource(R.drawable.splash_bg_img);
        } else {
            backgroundImage.setImageResource(R.drawable.feed_splash_bg_img);
        }
    }

    /**
     * The dialog is created once and shown again only if it is not already showing. The callback
     * is set again on each run either way.
     */
    private void showAgreementDialog() {
        DelayUtils.postDelayed(new Task() {
            @Override
            public void run() {
                // The task runs 200 ms later. stateSaved is set in onSaveInstanceState, and a
                // fragment dialog must not be shown after state is saved. A skipped run is not
                // re-posted by onResume.
                if (stateSaved || isFinishing() || isDestroyed()) {
                    return;
                }
                // When LoginUtils reports that no dialog may be shown, the activity closes instead
                // of going on.
                if (!LoginUtils.canShowDialog()) {
                    finish();
                    return;
                }
                if (userAgreementDialog == null) {
                    userAgreementDialog = UserAgreementDialog.newInstance();
                    userAgreementDialog.show(getSupportFragmentManager(), "UserAgreementDialog", agreementBean);
                } else if (!userAgreementDialog.isShowing()) {
                    userAgreementDialog.show(getSupportFragmentManager(), "UserAgreementDialog", agreementBean);
                }
                userAgreementDialog.setCallback(new AgreementCallback() {
                    @Override
                    public void onAgree() {
                        AgreementTracker.trackAgree();
                        // If the app reports it is already agreed, it initialises the app state
                        // and SDK and loads ads at once. Otherwise the permission step comes
                        // first, and initialisation runs from requestStartupPermissions or
                        // onRequestPermissionsResult.
                        if (CommonApplication.instance.isAgreed()) {
                            CommonApplication.instance.onAgreed();
                            ScreenUtils.initSdk(CommonApplication.instance.getApplicationContext());
                            loadAd();
                        } else {
                            requestStartupPermissions();
                        }
                    }

                    @Override
                    public void onRefuse() {
                        // Refusing closes the activity without any initialisation.
                        finish();
                    }
                });
            }
        }, 200);
    }

    /**
     * Shows a tip at top centre, 50 dp down, that explains the permission request while the system
     * prompt is up; onRequestPermissionsResult dismisses it. Returns early when the activity has
     * no window.
     */
    private void showPermissionsTips() {
        if(getWindow() == null) {
            return;
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.window_permissions_tips, null);
        TextView textTv = contentView.findViewById(R.id.textTv);
        textTv.setText("为了能正常读取设备号码，保证您能正常保存图片、视频或者缓存信息到手机上使用，我们会向系统申请“读取手机状态和写入外部存储卡权限”。");
        permissionsPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        permissionsPopup.setTouchable(true);
        // Returning false passes every touch on to the popup's normal handling.
        permissionsPopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // Colour 0 makes the background fully transparent, so only the inflated layout is visible.
        permissionsPopup.setBackgroundDrawable(new ColorDrawable(0));
        // Any exception from showing is printed and ignored, so the permission request that
        // follows still goes out.
        try {
            permissionsPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, ScreenUtils.dp2px(this, 50.0F));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Waits 1000 ms, then creates a fresh AdLoader that reports back through onAdEvent or
     * onAdFailed. The load is skipped if the activity is destroyed by then.
     */
    private void loadAd() {
        DelayUtils.postDelayed(new Task() {
            @Override
            public void run() {
                if (isDestroy()) {
                    return;
                }
                adLoader = new AdLoader(AgreementActivity.this);
                adLoader.load();
            }
        }, 1000);
    }

    /**
     * White status and navigation bars with dark status-bar icons.
     */
    protected void initImmersionBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.transparentStatusBar();
        immersionBar.statusBarDarkFont(true);
        immersionBar.statusBarColor("#ffffff");
        immersionBar.navigationBarColor("#ffffff");
        immersionBar.init();
    }

    /**
     * Views are bound before updateBackground runs, and parseAgreement schedules the dialog after
     * that.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        initImmersionBar();
        progressLayout = findViewById(R.id.progressLay);
        progressBar = findViewById(R.id.progress);
        descText = findViewById(R.id.desTv);
        backgroundImage = findViewById(R.id.image_bg);
        updateBackground();
        parseAgreement();
        StatisticsHelper.getInstance().trackEvent(CommonApplication.instance.getApplicationContext(),"count_xieyi");
        descText.setText(SplashTexts.getAgreementText(this));
    }

    @Override
    public int layoutId() {
        return R.layout.activity_agree;
    }

    /**
     * The window feature and fullscreen flags are set before super.onCreate, because
     * requestWindowFeature must come before the content view is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request 1000 from requestStartupPermissions is handled. grantResults are not read,
        // so the flow goes on whether or not the permissions were granted.
        if (requestCode == 1000) {
            CommonApplication.instance.onAgreed();
            // SDK initialisation is posted to run after this callback returns, while the progress
            // changes below happen right away.
            DelayUtils.post(new Task() {
                @Override
                public void run() {
                    ScreenUtils.initSdk(CommonApplication.instance.getApplicationContext());
                }
            });
            if (progressLayout != null) {
                progressLayout.setVisibility(View.VISIBLE);
            }
            if (progressBar != null) {
                // The bar shows 1 at once and 4 after 700 ms while the ad load, delayed by 1000
                // ms, is pending.
                progressBar.setProgress(1);
            }
            loadAd();
            DelayUtils.postDelayed(new Task() {
                @Override
                public void run() {
                    if (progressBar != null) {
                        progressBar.setProgress(4);
                    }
                }
            }, 700);
            DebugLog.d(logTag, "onRequestPermissionsResult ");
            if (permissionsPopup != null) {
                permissionsPopup.dismiss();
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Clearing the flag lets later dialog tasks show again after a restore.
        stateSaved = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        stateSaved = false;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        stateSaved = true;
    }

    /**
     * Collects only the permissions not yet granted. For example, if READ_PHONE_STATE is granted
     * and storage is not, the array holds only WRITE_EXTERNAL_STORAGE. With none missing, the same
     * initialisation as the already-agreed path runs at once. Otherwise the tip appears and the
     * result comes back to onRequestPermissionsResult with code 1000.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void requestStartupPermissions() {
        List<String> needPermissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            needPermissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            needPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (needPermissions.size() == 0) {
            CommonApplication.instance.onAgreed();
            ScreenUtils.initSdk(CommonApplication.instance.getApplicationContext());
            loadAd();
        } else {
            showPermissionsTips();
            String[] permissions = new String[needPermissions.size()];
            needPermissions.toArray(permissions);
            requestPermissions(permissions, 1000);
        }
    }

    @Override
    public void onAdEvent(String event) {
        // Each ad event increments adEventCount, and it is never reset here. Events one to three
        // reload the ad, and the fourth (adEventCount 4 > 3) goes home.
        if (++adEventCount > 3) {
            goToHome();
        } else {
            loadAd();
        }
    }

    /**
     * Any load failure goes straight to the home splash screen.
     */
    @Override
    public void onAdFailed(int code, String message) {
        goToHome();
    }
}
