/*
 * Shows a floating reward widget in its own window over the activity. The widget runs a timed
 * progress ring for each round, counts finished rounds and lets the user collect a reward once all
 * rounds are done. Callers supply round settings through initData and then drive the widget with
 * setDpStatus: status 1 starts a CountDownTimer from remainingTime, 0 pauses it, 2 and 3 advance
 * the round count, and -1 and 4 reset the display. When a round's timer finishes, the status moves
 * to 2. After the last round the end view appears, and an optional five-second timer reports
 * collection to the listener. Taps pass through ClickAspect before reaching handleClick, and the
 * widget can be dragged, hidden, re-attached or destroyed.
 */
package com.brivalio.dpreward.show.ui.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieDrawable;
import com.hjq.shape.view.ShapeTextView;
import com.garrilix.common.bean.HomePageBean;
import com.garrilix.common.widget.CustomCircleProgressBar;
import com.brivalio.v.show.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import unnamed.ClickAspect;
import unnamed.DebugLog;
import unnamed.DelayUtils;
import unnamed.DpRewardListener;
import unnamed.LoginUtils;
import com.bytedance.apm.common.utility.ScreenUtils;
import unnamed.Task;
import unnamed.ToastUtils;

public class DpRewardDramaView implements View.OnClickListener {

    /**
     * Static join-point description for onClick, built once in initJoinPoints; every onClick turns
     * it into a runtime join point.
     */
    private static JoinPoint.StaticPart onClickStaticPart;

    static {
        // Runs at class load, so onClickStaticPart exists before the first click.
        initJoinPoints();
    }

    /**
     * Can be replaced by attachActivity; isActivityGone checks this field, so timer and animation
     * callbacks stop acting once it finishes or is destroyed.
     */
    private Activity activity;
    private DpRewardListener listener;

    /** 可拖动、可点击的内容布局 */
    private View contentLay;
    /**
     * 根布局
     */
    private View rootView;
    private Animation scaleAnimation = null;
    private CountDownTimer progressTimer;
    /**
     * Stops startProgressTimer from starting a second, parallel countdown; stopProgressTimer
     * clears it.
     */
    private boolean countdownRunning;
    private CountDownTimer autoCloseTimer;
    /**
     * Keeps startAutoCloseTimer from stacking timers; cancelAutoCloseTimer clears it so a later
     * last round can start one again.
     */
    private boolean autoCloseRunning;
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;

    /** 悬浮动画控件 */
    private LottieDrawable lottieDrawable;

    private ImageView redPacketImg;
    private ImageView animationImg;
    private int screenWidth;
    /**
     * Last position set by dragging; zero or below makes addToWindow fall back to its default
     * spot.
     */
    private int xOffset;
    private int yOffset;
    private float lastRawX;
    private float lastRawY;
    private float downRawX;
    private float downRawY;
    /**
     * Length of one round in seconds; remainingTime is derived from it as zqjTime * 1000
     * milliseconds.
     */
    private int zqjTime;
    /**
     * Rounds needed for the reward; circlesNum counts finished rounds and is capped at this value.
     */
    private int totalCircles;
    private int circlesNum;
    // 剩余时间
    private long remainingTime;
    private OrientationEventListener orientationListener;
    private CustomCircleProgressBar progressBar;
    private TextView progressNumText;
    private TextView tipsText;
    private ShapeTextView endProgressView;
    private TextView addGoldView;
    /**
     * A non-zero value enables the auto-close timer after the last round; zero leaves collection
     * to a tap.
     */
    private int zjKaiGuan;

    /**动画效果*/
    private ObjectAnimator translateAnimator;
    private ObjectAnimator progressAnimator;

    /**
     * Starts at -1, so a first setDpStatus(-1) is ignored by the same-status check.
     */
    private int dpStatus;

    /**
     * Inflates the view and adds it to the window at once; initData must still run before a round
     * can start, otherwise every count is zero.
     */
    public DpRewardDramaView(Activity activity, DpRewardListener listener) {
        this.activity = activity;
        this.listener = listener;
        initViews();
    }

    /**
     * Shows the done/total counter again, hides the end, tips and animation views and refills
     * remainingTime to a whole round, so the next status 1 starts a fresh countdown. For status
     * -1, circlesNum is already zero, so the counter reads e.g. 0/3.
     */
    private void resetView() {
        DebugLog.d("DpRewardDramaView", "---resetView---");
        updateCircleProgress(0);
        remainingTime = zqjTime * 1000;
        if (progressNumText != null){
            progressNumText.setVisibility(View.VISIBLE);
            progressNumText.setText(circlesNum + "/" + totalCircles);
        }
        if (endProgressView != null){
            endProgressView.setVisibility(View.GONE);
        }
        if (redPacketImg != null){
            redPacketImg.setVisibility(View.VISIBLE);
        }
        if (lottieDrawable != null){
            lottieDrawable.pauseAnimation();
        }
        if (animationImg != null){
            animationImg.setVisibility(View.GONE);
        }
        if (tipsText != null){
            tipsText.setVisibility(View.GONE);
        }
    }

    private void advanceProgress() {
        //更新圈数
        circlesNum = Math.min(++circlesNum, totalCircles);
        if (progressNumText != null){
            if (totalCircles <= 0){
                progressNumText.setVisibility(View.GONE);
            }
            progressNumText.setText(circlesNum + "/" + totalCircles);
        }
        //圈数已满
        if (circlesNum == totalCircles){
            updateCircleProgress(100);
            if (progressNumText != null){
                progressNumText.setVisibility(View.GONE);
            }
            if (endProgressView != null){
                endProgressView.setVisibility(View.VISIBLE);
            }
            if (tipsText != null){
                tipsText.setVisibility(View.VISIBLE);
                // The delayed task checks the activity first, because it may have finished during
                // the three seconds.
                DelayUtils.postDelayed(new Task() {
                    @Override
                    public void run() {
                        if (isActivityGone()){
                            return;
                        }
                        playScaleAnimation();
                        if (tipsText != null){
                            tipsText.setVisibility(View.GONE);
                        }
                    }
                },3000);
            }
            startAutoCloseTimer();
        }else {
            if (listener != null){
                listener.onCircleAdvanced();
            }
        }
    }

    private void startCircleProgress() {
        DebugLog.d("DpRewardDramaView","---startCircleProgress---");
        // A round that already ran out with all rounds done goes straight to status 2, which keeps
        // the count at the total and shows the end state. The call passes the same-status check
        // because dpStatus is 1 at this point.
        if (remainingTime <= 0 && circlesNum == totalCircles){
            setDpStatus(2);
            return;
        }
        startProgressTimer();
    }

    private void cancelAutoCloseTimer() {
        autoCloseRunning = false;
        if (autoCloseTimer != null){
            autoCloseTimer.cancel();
            autoCloseTimer=null;
        }
    }

    private void startAutoCloseTimer(){
        // Does nothing while a timer is running or when zjKaiGuan is 0.
        if (autoCloseRunning)return;
        if (zjKaiGuan==0){
            return;
        }
        cancelAutoCloseTimer();
        autoCloseRunning=true;
        // Five seconds in total; ticks are ignored, and only onFinish acts, by reporting the
        // reward as collected.
        autoCloseTimer=new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (isActivityGone()){
                    return;
                }
                // Clearing the flag first lets a later last round start a new auto-close timer.
                cancelAutoCloseTimer();
                if (listener != null){
                    listener.onRewardCollected();
                }
            }
        };
        autoCloseTimer.start();
    }

    private void stopProgressTimer(){
        countdownRunning = false;
        if (progressTimer != null){
            progressTimer.cancel();
            progressTimer=null;
        }
    }

    /**
     * 初始化动画在窗口中的显示
     */
    private void initViews() {
        // Without an activity nothing is inflated, rootView stays null and addToWindow adds
        // nothing.
        if (activity == null) {
            return;
        }

        // Inflated with no parent because it becomes the root of its own window.
        rootView = LayoutInflater.from(activity).inflate(R.layout.view_dp_reward_drama, null);
        contentLay = rootView.findViewById(R.id.contentLay);
        //红包图标
        redPacketImg = rootView.findViewById(R.id.red_packet_img);
        //图标动画
        animationImg = rootView.findViewById(R.id.animation_view);
        //转圈圈
        progressBar = rootView.findViewById(R.id.progressbar);
        progressNumText = rootView.findViewById(R.id.progressNumTv);
        tipsText = rootView.findViewById(R.id.tipsTextTv);
        endProgressView = rootView.findViewById(R.id.endProgressTv);
        addGoldView = rootView.findViewById(R.id.addGoldAnimXTv);
        // The tip string is HTML and is rendered in compact mode; tipsText must exist in the
        // layout.
        tipsText.setText(Html.fromHtml(activity.getString(R.string.home_reward_tips),Html.FROM_HTML_MODE_COMPACT));

        // Set before any caller can run; see dpStatus.
        dpStatus = -1;
        setupTranslateAnimator();
        addToWindow(false);
    }

    /**
     * Reached through ClickAdviceClosure. Nothing happens for a logged-out user. With status 2 and
     * all rounds done, the auto-close timer is cancelled and the reward is reported at once, as
     * long as a listener is set. Any other state shows a toast naming the required round count.
     */
    static final void handleClick(DpRewardDramaView dramaView, View view, JoinPoint joinPoint) {
        if (!LoginUtils.isLogin()){
            return;
        }
        if (dramaView.dpStatus == 2 && dramaView.circlesNum == dramaView.totalCircles){
            if (dramaView.listener != null){
                dramaView.cancelAutoCloseTimer();
                dramaView.listener.onRewardCollected();
            }
            return;
        }
        ToastUtils.show("转满"+dramaView.totalCircles+"圈即可领取奖励哦～");
    }

    private void updateCircleProgress(int progress){
        if (progressBar != null){
            // Callers pass a percentage: 0 on reset, 100 when full, and the elapsed share of the
            // round while ticking.
            progressBar.setProgressNormal(progress);
        }
    }

    private static void initJoinPoints() {
        // Describes onClick as a method-execution join point; the signature strings and the
        // position number are fixed data for the AspectJ runtime.
        Factory factory = new Factory("DpRewardDramaView.java", DpRewardDramaView.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.brivalio.v.show.ui.view.DpRewardDramaView",
                        "android.view.View", "v", "", "void"), 703);
    }

    private void playScaleAnimation() {
        // Reloads the animation on each call and attaches it to contentLay; setDpStatus cancels it
        // on -1 and 4.
        scaleAnimation = AnimationUtils.loadAnimation(contentLay.getContext(),R.anim.btn_scale_anim);
        contentLay.setAnimation(scaleAnimation);
        scaleAnimation.start();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void addToWindow(boolean isManualAdd){
        // Adds only when the widget is not already in a window and the view exists. After
        // removeFromWindow, rootView is null and this does nothing. After hideView only
        // windowManager is null, so the same view is added again.
        if (windowManager == null && rootView != null){
            screenWidth = ScreenUtils.getScreenWidth(activity);
            layoutParams = new WindowManager.LayoutParams();
            if (activity instanceof Activity) {
                windowManager = activity.getWindowManager();
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            } else {
                windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                } else {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                }
            }
            layoutParams.format = PixelFormat.RGBA_8888;
            // Not focusable, so key input stays with the activity window underneath; the layout
            // flag places the widget against the whole screen.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
            // Defaults when no drag position is saved: on a 1080 px wide screen the widget sits 36
            // px from the right edge, halfway down the screen.
            layoutParams.x = xOffset > 0 ? xOffset : screenWidth / 30;
            layoutParams.y = yOffset > 0 ? yOffset : ScreenUtils.getScreenHeight(activity) / 2;
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Measuring with unspecified specs gives a measured width and height before layout,
            // which the drag math below uses to centre the widget under the finger.
            rootView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // A failed add is logged and leaves windowManager unset, so a later attach adds it again.
            try {
                Log.e("DpRewardDramaView","initView addView mRootLay mContext = " + activity);
                windowManager.addView(rootView, layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("DpRewardDramaView","initView addView Exception  e = " + e.getMessage());
                windowManager = null;
            }
            contentLay.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    float rawX = event.getRawX();
                    float rawY = event.getRawY();
                    // With RIGHT gravity x counts from the right edge.
                    layoutParams.x = screenWidth - (int) event.getRawX() - rootView.getMeasuredWidth() / 2;
                    // Example: screen width 1080, rawX 900 and measured width 200 give x = 1080 -
                    // 900 - 100 = 80. RawY 600 and measured height 160 give y = 600 - 80 - 25 =
                    // 495, so the widget sits slightly above the touch.
                    layoutParams.y = (int) event.getRawY() - rootView.getMeasuredHeight() / 2 - 25;
                    // The new position is computed for every event but applied only on a move.
                    switch (event.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            lastRawX = rawX;
                            lastRawY = rawY;
                            downRawX = rawX;
                            downRawY = rawY;
                            break;
                        case MotionEvent.ACTION_UP:
                            break;
                        case  MotionEvent.ACTION_MOVE:
                            lastRawX = rawX;
                            lastRawY = rawY;
                            // The window follows the finger and a re-attach keeps the place.
                            if (windowManager != null) {
                                windowManager.updateViewLayout(rootView, layoutParams);
                                xOffset = layoutParams.x;
                                yOffset = layoutParams.y;
                            }
                            break;
                    }
                    // Returning false leaves the event unconsumed, so the click listener still
                    // fires on a tap.
                    return false;
                }
            });

            contentLay.setOnClickListener(this);

            // A re-attach while the round is finished replays the pulse, so the collect prompt
            // shows again.
            if (isManualAdd && (dpStatus == 2 || dpStatus == 3)){
                playScaleAnimation();
            }
        }
    }

    private void removeFromWindow() {
        if (windowManager != null && rootView != null) {
            // Clearing rootView makes the removal final; only destroy calls this.
            windowManager.removeViewImmediate(rootView);
            rootView = null;
            windowManager = null;
        }
    }

    private void pauseCircleProgress() {
        DebugLog.d("DpRewardDramaView","---pauseCircleProgress---");
        // Stops both timers but keeps remainingTime, so a later status 1 continues the round.
        stopProgressTimer();
        cancelAutoCloseTimer();
    }

    private void setupTranslateAnimator() {
        // Created once: it moves addGoldView 80 px down over 600 ms at constant speed.
        if (translateAnimator == null){
            translateAnimator = ObjectAnimator.ofFloat(addGoldView,"translationY",0f,80f);
            translateAnimator.setDuration(600);
            translateAnimator.setInterpolator(new LinearInterpolator());
        }
        // Shows the gold view while the animation runs and hides it at the end; both callbacks
        // check the activity first.
        translateAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (isActivityGone()) return;
                if (addGoldView != null){
                    addGoldView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isActivityGone()) return;
                if (addGoldView != null){
                    addGoldView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private boolean isActivityGone(){
        // The activity can be swapped by attachActivity, so this checks the current one.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    private void startProgressTimer(){
        // A running countdown is left alone; otherwise a new one starts from remainingTime and
        // ticks every 100 ms.
        if (countdownRunning)return;
        stopProgressTimer();
        countdownRunning=true;
        progressTimer = new CountDownTimer(remainingTime, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isActivityGone()){
                    return;
                }
                remainingTime = millisUntilFinished;
                // Progress is elapsed time over the whole round, not over the resumed part: with
                // zqjTime 30 and 21000 ms left, (30000 - 21000) / 30000 * 100 = 30.
                int progress = (int) ((zqjTime * 1000f - millisUntilFinished) / (zqjTime * 1000f) * 100);
                updateCircleProgress(progress);
            }

            @Override
            public void onFinish() {
                if (isActivityGone()){
                    return;
                }
                remainingTime = 0;
                stopProgressTimer();
                // Setting the field directly skips the -1 reset branch. It also gets past the
                // same-status check, so setDpStatus(2) advances the round even when the status is
                // already 2.
                dpStatus = -1;
                setDpStatus(2);
            }
        };
        progressTimer.start();
    }

    @Override
    public void onClick(View view) {
        // 点击经切面处理后再执行 handleClick
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
        ClickAspect aspect = ClickAspect.aspectOf();
        Object[] state = {this, view, joinPoint};
        aspect.aroundClick(new ClickAdviceClosure(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * Removing from the window also clears rootView and windowManager, so later attach calls add
     * nothing. The round and auto-close timers stop with it.
     */
    public void destroy() {
        pauseCircleProgress();
        if (orientationListener != null) {
            orientationListener.disable();
            orientationListener = null;
        }
        // 清除进度条动画
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
        // 从窗口移除视图
        try {
            removeFromWindow();
            DebugLog.i("DpRewardDramaView","onDestroy removeView mRootLay ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Points the widget at a new activity and adds the kept view back to its window. If the view
     * is still attached or was destroyed, nothing is added. Exceptions are printed, not thrown.
     */
    public void attachActivity(FragmentActivity activity) {
        try {
            this.activity = activity;
            addToWindow(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the round length, round target, rounds done and the auto-close switch from the bean,
     * and refills remainingTime: a zqj_time of 30 gives 30000 ms. It touches neither the display
     * nor the timers.
     */
    public void initData(HomePageBean bean) {
        DebugLog.d("DpRewardDramaView","---initData---");
        zqjTime = bean.getZqj_time();
        totalCircles = bean.getZqj_num();
        circlesNum = bean.getCircles_num();
        remainingTime = zqjTime * 1000;
        zjKaiGuan = bean.getZj_kai_guan();
    }

    /**
     * Removes the window but keeps rootView, so attachActivity can add the same view again at the
     * saved drag position. The timers keep running.
     */
    public void hideView() {
        try {
            Log.e("DpRewardDramaView","hideView  mWindowManager = " + windowManager + " mRootView = " + rootView);
            if (windowManager != null && rootView != null) {
                windowManager.removeViewImmediate(rootView);
                windowManager = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DpRewardDramaView","hideView Exception = " + e.getMessage());
        }
    }

    public int getDpStatus() {
        return dpStatus;
    }

    /**
     * Setting the current status again does nothing. -1 and 4 cancel the pulse before the guard
     * below, so they stop it even from status 2.
     */
    public void setDpStatus(int status) {
        if (this.dpStatus == status)return;
        if (status == -1 || status == 4){
            if (scaleAnimation != null){
                scaleAnimation.cancel();
                scaleAnimation = null;
                contentLay.setAnimation(null);
            }
        }
        // A finished round ignores pause and start requests; only -1, 3 or 4 move it on.
        if (dpStatus == 2 && (status == 0 || status == 1)){
            return;
        }

        DebugLog.d("DpRewardDramaView","---setDpStatus---status==" + status);
        dpStatus = status;
        // -1: 清零并重置, 0: 暂停计时, 1: 开始计时, 2/3: 推进圈数, 4: 重置
        switch (dpStatus){
            case 2:
            case 3:
                advanceProgress();
                break;
            case 0:
                pauseCircleProgress();
                break;
            case 1:
                startCircleProgress();
                break;
            case -1:
                // Zeroing the count before resetView makes the counter start from 0.
                circlesNum = 0;
                resetView();
                break;
            case 4:
                resetView();
                break;
        }
    }
}
