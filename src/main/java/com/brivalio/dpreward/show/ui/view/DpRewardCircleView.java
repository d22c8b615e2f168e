/*
 * Shows a draggable floating circle in the host activity's window. The circle fills a progress
 * ring over a countdown, counts finished rounds up to a target, and lets the user claim a reward
 * once every round is done. initData supplies the round length in seconds, the target round count,
 * the rounds already done and the auto-claim switch; setDpStatus then drives a small state machine
 * that starts, pauses, advances or resets the ring. When a round's CountDownTimer finishes it
 * advances a round. Reaching the target shows the end image and loops an end Lottie animation; if
 * the switch is nonzero, it also starts a five-second timer that claims the reward through the
 * listener. Touches move the window with the finger, and a background thread slides it to the
 * nearer side edge on release.
 */
package com.brivalio.dpreward.show.ui.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.garrilix.common.bean.HomePageBean;
import com.garrilix.common.widget.CustomCircleProgressBar;
import com.brivalio.v.show.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import unnamed.ClickAspect;
import unnamed.DelayUtils;
import unnamed.DebugLog;
import unnamed.DpRewardListener;
import unnamed.LoginUtils;
import com.bytedance.apm.common.utility.ScreenUtils;
import unnamed.SingleClick;
import unnamed.Task;
import unnamed.ToastUtils;

/**
 * Not a View itself: it owns an inflated layout that it adds to the activity's window manager as
 * its own window, and it handles taps on that layout's content view.
 */
public class DpRewardCircleView implements View.OnClickListener {
    // 提奖状态
    private static final int DP_RESET = -1;
    /**
     * Status codes for setDpStatus. DP_RESET clears the round count, DP_PROGRESS_ADD and
     * DP_COMPLETE both advance one round, and DP_RESET_VIEW refills the ring without clearing the
     * count.
     */
    private static final int DP_PAUSE = 0;
    private static final int DP_RUNNING = 1;
    private static final int DP_COMPLETE = 2;
    private static final int DP_PROGRESS_ADD = 3;
    private static final int DP_RESET_VIEW = 4;
    /**
     * Describes onClick as a join point for the click aspect and is built once for the class.
     */
    private static final Factory JP_FACTORY = new Factory("DpRewardCircleView.java", DpRewardCircleView.class);
    private static final JoinPoint.StaticPart onClickStaticPart = JP_FACTORY.makeSJP("method-execution",
            JP_FACTORY.makeMethodSig("1", "onClick", "com.brivalio.dpreward.show.ui.view.DpRewardCircleView",
                    "android.view.View", "v", "", "void"), 248);

    private Activity activity;
    private View rootView;
    private View contentView;
    /**
     * Last status accepted by setDpStatus; initViews sets it to DP_RESET.
     */
    private int dpStatus; //提奖的状态
    private CustomCircleProgressBar progressBar;
    private TextView progressNumTv;
    private TextView tipsTextTv;
    private ImageView endProgressImg;
    private ImageView redPacketImg;
    private ImageView animationView;
    private TextView addGoldAnimTv;
    private DpRewardListener listener;
    private LottieDrawable lottieDrawable;
    /**
     * Time left in the current round in milliseconds. resetView fills it and each tick lowers it,
     * so a pause followed by a resume continues from the same point.
     */
    private long remainMillis;
    /**
     * Rounds completed; advanceProgress caps it at zqjNum.
     */
    private int circlesDone;
    /**
     * When 0, startAutoClose does nothing, so the reward is only claimed by a tap.
     */
    private int zjSwitch;
    private ObjectAnimator dpAnimator;
    /**
     * Round length in seconds (multiplied by 1000 wherever it is used) and, below it, the number
     * of rounds needed for the reward.
     */
    private int zqjTime;
    private int zqjNum;
    private String rewardText;
    /**
     * 0 for the per-round animation, 1 for the end animation; playLottie sets it and the Lottie
     * listener reads it later.
     */
    private int animType;
    private CountDownTimer progressTimer;
    private CountDownTimer autoCloseTimer;
    /**
     * Guard flags that stop a second auto-claim or progress timer from starting while one is
     * running.
     */
    private boolean autoCloseActive;
    private boolean progressRunning;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private int screenWidth;
    /**
     * Last position reached by a snap. addToWindow reuses it when the view is added again, but
     * only if it is positive.
     */
    private int lastX;
    private int lastY;
    /**
     * Pixels moved on each 10 ms step of a snap: -80 toward the left edge, 80 toward the right.
     */
    private int dragStep;
    private float touchRawX;
    private float touchRawY;
    /**
     * Where the current touch began; it is compared with the latest position to tell a tap from a
     * drag, using a 20 px threshold.
     */
    private float downRawX;
    private float downRawY;
    private Runnable snapRunnable;
    private ObjectAnimator translateAnimator;
    /**
     * Volatile because the snap thread loops on it while the UI thread clears it on touch-down,
     * hide or destroy.
     */
    private volatile boolean dragging;
    private OrientationEventListener orientationListener;

    /**
     * Inflates and attaches the floating view at once. With a null activity, initViews returns
     * early and every view field stays null.
     */
    public DpRewardCircleView(Activity activity, DpRewardListener listener) {
        this.activity = activity;
        this.listener = listener;
        initViews();
    }

    private void initViews() {
        if (activity == null) {
            return;
        }
        // Inflated without a parent because the layout becomes the root of its own window.
        rootView = LayoutInflater.from(activity).inflate(R.layout.view_dp_reward_circle, null);
        contentView = rootView.findViewById(R.id.contentLay);
        redPacketImg = rootView.findViewById(R.id.red_packet_img);
        animationView = rootView.findViewById(R.id.animation_view);
        progressBar = rootView.findViewById(R.id.progressbar);
        progressNumTv = rootView.findViewById(R.id.progressNumTv);
        tipsTextTv = rootView.findViewById(R.id.tipsTextTv);
        endProgressImg = rootView.findViewById(R.id.endProgressIv);
        addGoldAnimTv = rootView.findViewById(R.id.addGoldAnimXTv);
        // The tips text comes from an HTML string resource; it stays invisible until all rounds
        // are complete.
        tipsTextTv.setText(Html.fromHtml(activity.getString(R.string.home_reward_tips), Html.FROM_HTML_MODE_COMPACT));
        dpStatus = DP_RESET;
        // Must follow the findViewById calls, because the animator targets addGoldAnimTv.
        initTranslateAnimator();
        addToWindow();
    }

    /**
     * Builds one animator that moves the gold text 80 px down over 600 ms at constant speed; its
     * listener shows the text when the animation starts and hides it when it ends.
     */
    private void initTranslateAnimator() {
        if (translateAnimator == null) {
            translateAnimator = ObjectAnimator.ofFloat(addGoldAnimTv, "translationY", 0f, 80f);
            translateAnimator.setDuration(600);
            translateAnimator.setInterpolator(new LinearInterpolator());
        }
        translateAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (!isActivityDestroyed() && addGoldAnimTv != null) {
                    addGoldAnimTv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (!isActivityDestroyed() && addGoldAnimTv != null) {
                    addGoldAnimTv.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void addToWindow() {
        // Returns early if the view is already added or rootView is gone after onDestroy. As a
        // result, updateActivity only re-adds the view after hideView or a failed add has cleared
        // windowManager.
        if (windowManager != null || rootView == null) {
            return;
        }
        screenWidth = ScreenUtils.getScreenWidth(activity);
        layoutParams = new WindowManager.LayoutParams();
        // The field is typed Activity, so any non-null activity takes this branch and gets an
        // application window attached to that activity.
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
        layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        // Example: on a 1080 x 1920 screen the first placement is x = 36, y = 960. A saved value
        // of 0 counts as unset, so a ball snapped to the left edge returns at screenWidth / 30.
        layoutParams.x = lastX > 0 ? lastX : screenWidth / 30;
        layoutParams.y = lastY > 0 ? lastY : ScreenUtils.getScreenHeight(activity) / 2;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Measuring with UNSPECIFIED makes getMeasuredWidth and getMeasuredHeight available, which
        // the touch handler uses to center the window under the finger before any layout pass.
        rootView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        try {
            Log.e("DpRewardView", "initView addView mRootLay mContext = " + activity);
            windowManager.addView(rootView, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DpRewardView", "initView addView Exception  e = " + e.getMessage());
            // Clearing windowManager after a failed add lets a later addToWindow try again.
            windowManager = null;
        }
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float rawX = event.getRawX();
                float rawY = event.getRawY();
                // Computed on every event so the view is centered on the finger and 25 px above
                // it, but only MOVE past the threshold, or a snap, applies it.
                layoutParams.x = (int) event.getRawX() - rootView.getMeasuredWidth() / 2;
                layoutParams.y = (int) event.getRawY() - rootView.getMeasuredHeight() / 2 - 25;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A new touch stops a snap still under way.
                        dragging = false;
                        touchRawX = rawX;
                        touchRawY = rawY;
                        downRawX = rawX;
                        downRawY = rawY;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        touchRawX = rawX;
                        touchRawY = rawY;
                        // Movement under 20 px on both axes leaves the window where it is, so an
                        // ordinary tap does not shift it.
                        if ((Math.abs(touchRawX - downRawX) > 20f) || (Math.abs(touchRawY - downRawY) > 20f)) {
                            if (rootView != null) {
                                // Adds the view back if it is not attached before updating the
                                // window's position.
                                if (!isRootAttached()) {
                                    windowManager.addView(rootView, layoutParams);
                                }
                                windowManager.updateViewLayout(rootView, layoutParams);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // touchRawX and touchRawY hold the last MOVE position. Example: down at x
                        // 100 and last move at 115 on both axes gives offsets under 20, so this
                        // counts as a tap and no snap runs.
                        if (!(Math.abs(touchRawX - downRawX) < 20f) || !(Math.abs(touchRawY - downRawY) < 20f)) {
                            snapToEdge((int) rawX);
                        }
                        break;
                }
                return false;//这里必须返回false，不然点击事件无效，只有按下事件
            }
        });
        contentView.setOnClickListener(this);
    }

    /**
     * isAttachedToWindow requires API 19.
     */
    @TargetApi(19)
    private boolean isRootAttached() {
        if (rootView == null) return false;
        return rootView.isAttachedToWindow();
    }


    @Override
    @SingleClick
    public void onClick(View v) {
        // The tap goes through the click aspect, which runs onClickImpl unless it drops a repeat.
        Object[] state = {this, v, Factory.makeJP(onClickStaticPart, this, this, v)};
        ClickAspect.aspectOf().aroundClick(new ViewAdviceClosure(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * Static entry reached through the advice closure; it only forwards to the instance's
     * handleClick.
     */
    static final void onClickImpl(DpRewardCircleView circleView, View v, JoinPoint joinPoint) {
        circleView.handleClick(v);
    }

    /**
     * Taps are ignored without a login. A claim needs both DP_COMPLETE and every round done;
     * otherwise a toast explains the goal. A pending auto-claim is cancelled first so the listener
     * is not told twice.
     */
    private void handleClick(View v) {
        if (!LoginUtils.isLogin()) {
            return;
        }
        if (dpStatus != DP_COMPLETE || circlesDone != zqjNum) {
            ToastUtils.show("转满3圈即可领取高额奖励哦～");
            return;
        }
        if (listener != null) {
            cancelAutoClose();
            listener.onRewardCollected();
        }
    }


    /**
     * Only copies the values. The ring length takes effect when resetView recomputes remainMillis,
     * so a DP_RESET or DP_RESET_VIEW should follow. A null bean throws.
     */
    public void initData(HomePageBean dpRewardBean) {
        DebugLog.d("DpRewardView", "---initData---");
        zqjTime = dpRewardBean.getZqj_time();
        zqjNum = dpRewardBean.getZqj_num();
        circlesDone = dpRewardBean.getCircles_num();
        zjSwitch = dpRewardBean.getZj_kai_guan();
    }


    public void onDestroy() {
        // After this, rootView is null, so updateActivity and addToWindow can no longer show the
        // ball. The progress and auto-close timers stop with it.
        pauseProgress();
        if (orientationListener != null) {
            orientationListener.disable();
            orientationListener = null;
        }
        // Stops the animator so it no longer drives the ball once the view is removed.
        if (dpAnimator != null) {
            dpAnimator.cancel();
            dpAnimator = null;
        }
        try {
            removeRootView();
            DebugLog.e("DpRewardView", "onDestroy removeView mRootLay ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 更换宿主Activity并重新添加悬浮窗
     */
    public void updateActivity(FragmentActivity activity) {
        // Swaps the host and re-adds the view; addToWindow does nothing while the view is still in
        // a window manager.
        try {
            this.activity = activity;
            addToWindow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取当前状态
     *
     * @return 状态
     */
    public int getDpStatus() {
        return dpStatus;
    }


    /**
     * 设置提奖状态
     *
     * @param status 状态值
     */
    public void setDpStatus(int status) {
        // A repeated status is ignored, so two DP_PROGRESS_ADD calls in a row advance only one
        // round.
        if (dpStatus == status) {
            return;
        }
        // Once complete, pause and resume are ignored. Because DP_COMPLETE is also set after an
        // unfinished round, DP_RUNNING is rejected until DP_RESET or DP_RESET_VIEW arrives.
        if (dpStatus == DP_COMPLETE && (status == DP_PAUSE || status == DP_RUNNING)) {
            return;
        }
        DebugLog.d("DpRewardView", "---setDpStatus---status==" + status);
        dpStatus = status;
        switch (status) {
            case DP_RESET:
                circlesDone = 0;
                resetView();
                break;

            case DP_RUNNING:
                resumeProgress();
                break;

            case DP_PAUSE:
                pauseProgress();
                break;

            case DP_PROGRESS_ADD:
            // DP_COMPLETE is what the countdown's onFinish sends, so each finished countdown
            // counts one round.
            case DP_COMPLETE:
                advanceProgress();
                break;

            case DP_RESET_VIEW:
                resetView();
                break;
        }
    }


    /**
     * 设置奖励文案并播放动画
     *
     * @param rewardText 抽中的什么
     */
    public void setRewardText(String rewardText) {
        // Stores the text for showGoldAnimation and plays the per-round animation, whose start
        // shows the text.
        this.rewardText = rewardText;
        playLottie(0);
    }


    private void startProgressTimer() {
        // A second start while running is ignored. The timer runs only for remainMillis, which is
        // what lets a resumed round continue.
        if (progressRunning) return;
        cancelProgressTimer();
        progressRunning = true;
        progressTimer = new CountDownTimer(remainMillis, 100) {
            public void onTick(long millisUntilFinished) {
                if (isActivityDestroyed()) {
                    return;
                }
                remainMillis = millisUntilFinished;
                // Progress is measured against the full round. Example: zqjTime 10 gives 10000 ms;
                // a tick with 2500 ms left gives (10000 - 2500) / 10000 * 100 = 75.
                int progress = (int) ((zqjTime * 1000f - millisUntilFinished) / (zqjTime * 1000f) * 100f);
                setProgress(progress);
            }

            public void onFinish() {
                if (isActivityDestroyed()) {
                    return;
                }
                remainMillis = 0;
                cancelProgressTimer();
                // Forcing DP_RESET first gets past the same-status and completed-state checks, so
                // the round is always counted.
                dpStatus = DP_RESET;
                setDpStatus(DP_COMPLETE);
            }
        }.start();
    }


    /**
     * 暂停
     */
    private void pauseProgress() {
        // Stops the countdown but keeps remainMillis, and also cancels any pending auto-claim.
        DebugLog.d("DpRewardView", "---pauseCircleProgress---");
        cancelProgressTimer();
        cancelAutoClose();
    }


    private void cancelProgressTimer() {
        // The flag is cleared before cancelling so startProgressTimer can run again.
        progressRunning = false;
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }


    /**
     * 开始
     */
    private void resumeProgress() {
        DebugLog.d("DpRewardView", "---startCircleProgress---");
        // With no time left and every round done there is nothing to count down, so the ball goes
        // straight to the completed state instead of starting an empty timer.
        if (remainMillis <= 0 && circlesDone == zqjNum) {
            setDpStatus(DP_COMPLETE);
            return;
        }
        startProgressTimer();
    }


    /**
     * 设置转圈
     */
    private void advanceProgress() {
        // Pre-increment, then cap. Example: with zqjNum 3 and circlesDone 3 the result stays 3, so
        // finishing again reruns the end display without counting past the target.
        circlesDone = Math.min(++circlesDone, zqjNum);
        if (progressNumTv != null) {
            progressNumTv.setText(circlesDone + "/" + zqjNum);
        }
        if (circlesDone == zqjNum) {
            //提奖完成
            setProgress(100);
            if (progressNumTv != null) {
                progressNumTv.setVisibility(View.GONE);
            }
            if (endProgressImg != null) {
                endProgressImg.setVisibility(View.VISIBLE);
            }
            if (tipsTextTv != null) {
                tipsTextTv.setVisibility(View.VISIBLE);
                // The tips text is hidden again after 3 seconds, unless the host is finishing by
                // then.
                DelayUtils.postDelayed(new Task() {
                    @Override
                    public void run() {
                        if (!isActivityDestroyed() && tipsTextTv != null) {
                            tipsTextTv.setVisibility(View.INVISIBLE);
                        }
                    }
                }, 3000);
            }
            // The end animation loops; the auto-claim timer may then claim the reward after five
            // seconds.
            playLottie(1);
            startAutoClose();
        } else {
            // The listener hears only about rounds that do not reach the target.
            if (listener != null) {
                listener.onCircleAdvanced();
            }
        }
    }


    /**
     * 设置确定最后金币自动打开
     */
    private void startAutoClose() {
        // Skipped if a timer is already running or zjSwitch is 0. Ticks are unused; only onFinish,
        // five seconds later, acts.
        if (autoCloseActive || zjSwitch == 0) {
            return;
        }
        cancelAutoClose();
        autoCloseActive = true;
        autoCloseTimer = new CountDownTimer(5000L, 1000L) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                if (isActivityDestroyed()) {
                    return;
                }
                // Clears the flag and timer before notifying so a later completion can start a new
                // countdown.
                cancelAutoClose();
                if (listener != null) {
                    listener.onRewardCollected();
                }
            }
        }.start();
    }


    /**
     * 取消自动打开最后金币
     */
    private void cancelAutoClose() {
        autoCloseActive = false;
        if (autoCloseTimer != null) {
            autoCloseTimer.cancel();
            autoCloseTimer = null;
        }
    }


    /**
     * 重置界面
     */
    private void resetView() {
        DebugLog.d("DpRewardView", "---resetView---");
        setProgress(0);
        // Example: zqjTime 15 gives a round of 15000 ms.
        remainMillis = zqjTime * 1000;
        if (progressNumTv != null) {
            progressNumTv.setVisibility(View.VISIBLE);
            progressNumTv.setText(circlesDone + "/" + zqjNum);
        }
        if (redPacketImg != null) {
            redPacketImg.setVisibility(View.VISIBLE);
        }
        // The animation is paused rather than cleared; the red packet image shows again in its
        // place.
        if (lottieDrawable != null) {
            lottieDrawable.pauseAnimation();
        }
        if (animationView != null) {
            animationView.setVisibility(View.GONE);
        }
        if (endProgressImg != null) {
            endProgressImg.setVisibility(View.INVISIBLE);
        }
        if (tipsTextTv != null) {
            tipsTextTv.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * 设置进度
     *
     * @param progress 进度值
     */
    private void setProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgressNormal(progress);
        }
    }


    /**
     * 播放奖励动画
     *
     * @param animType 0 每圈奖励动画  1 转满结束动画
     */
    private void playLottie(int animType) {
        // Stored before the null check so the listener always sees the latest type. The
        // composition loads asynchronously: the drawable and listener are attached now, and
        // playback starts in the load callback.
        this.animType = animType;
        if (animationView == null || activity == null) {
            return;
        }
        animationView.setVisibility(View.VISIBLE);
        if (lottieDrawable == null) {
            lottieDrawable = new LottieDrawable();
        }
        if (lottieDrawable.isAnimating()) {
            lottieDrawable.cancelAnimation();
        }
        lottieDrawable.clearComposition();
        if (animType == 0) {
            LottieCompositionFactory.fromAsset(activity, "dp_reward.json").addListener(composition -> {
                playStartAnim(composition);
            });
        } else if (animType == 1) {
            LottieCompositionFactory.fromAsset(activity, "dp_reward_end.json").addListener(composition -> {
                playEndAnim(composition);
            });
        }
        animationView.setImageDrawable(lottieDrawable);
        setLottieListener();
    }


    /**
     * 开始动画
     */
    private void playStartAnim(LottieComposition composition) {
        lottieDrawable.setComposition(composition);
        // Plays the per-round animation once, so onAnimationEnd fires and restores the red packet.
        lottieDrawable.setRepeatCount(0);
        lottieDrawable.playAnimation();
    }


    /**
     * 结束动画
     */
    private void playEndAnim(LottieComposition composition) {
        lottieDrawable.setComposition(composition);
        // A repeat count of -1 loops the end animation until it is cancelled or paused.
        lottieDrawable.setRepeatCount(-1);
        lottieDrawable.playAnimation();
    }


    /**
     * 动画监听
     */
    private void setLottieListener() {
        if (lottieDrawable == null) return;
        // One listener at a time, so a replay does not run the handlers twice.
        lottieDrawable.removeAllAnimatorListeners();
        lottieDrawable.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (isActivityDestroyed()) {
                    return;
                }
                // The red packet is hidden whenever either animation plays; for the per-round
                // animation the gold text also floats down.
                if (redPacketImg != null) {
                    redPacketImg.setVisibility(View.GONE);
                }
                if (animType == 0) {
                    showGoldAnimation();
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (isActivityDestroyed()) {
                    return;
                }
                if (animType == 0) {
                    if (animationView != null && lottieDrawable != null) {
                        lottieDrawable.pauseAnimation();
                        animationView.setVisibility(View.GONE);
                    }
                    if (redPacketImg != null) {
                        redPacketImg.setVisibility(View.VISIBLE);
                    }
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


    /**
     * 显示金币动画
     */
    private void showGoldAnimation() {
        // Requires non-empty reward text. Example: rewardText "50" shows "+50".
        if (addGoldAnimTv == null || TextUtils.isEmpty(rewardText) || translateAnimator == null) {
            return;
        }
        addGoldAnimTv.setText("+" + rewardText);
        translateAnimator.start();
    }


    /**
     * 隐藏悬浮球
     */
    public void hideView() {
        // Removes the window but keeps rootView, lastX and lastY, so updateActivity can add the
        // same view back at the same place.
        try {
            Log.e("DpRewardView", "hideView  mWindowManager = " + windowManager + " mRootView = " + rootView);
            dragging = false;
            if (windowManager != null && rootView != null) {
                windowManager.removeViewImmediate(rootView);
                windowManager = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DpRewardView", "hideView Exception = " + e.getMessage());
        }
    }

    /**
     * Unlike hideView, this also drops rootView, so the ball cannot be shown again.
     */
    private void removeRootView() {
        dragging = false;
        if (windowManager != null && rootView != null) {
            windowManager.removeViewImmediate(rootView);
            rootView = null;
            windowManager = null;
        }
    }

    /**
     * The side is chosen from the release x against half the screen width. Example: width 1080 and
     * release at 400 chooses the left side with a step of -80.
     */
    private void snapToEdge(int rawX) {
        if (rawX < screenWidth / 2) {
            //靠左
            dragStep = -80;
        } else {//靠右
            dragStep = 80;
        }
        dragging = true;
        if (snapRunnable == null) {
            snapRunnable = new Runnable() {
                @Override
                public void run() {
                    // Moves the window 80 px every 10 ms until it reaches 0 or screenWidth, or
                    // until dragging is cleared. Example: from x 300 the steps are 220, 140, 60
                    // and -20, clamped to 0, which takes four steps. Layout updates are posted to
                    // the view's thread.
                    while (dragging) {
                        layoutParams.x += dragStep;
                        if (layoutParams.x <= 0) {
                            layoutParams.x = 0;
                            dragging = false;
                        } else if (layoutParams.x >= screenWidth) {
                            layoutParams.x = screenWidth;
                            dragging = false;
                        }
                        if (rootView != null && windowManager != null) {
                            if (!isRootAttached()) {
                                windowManager.addView(rootView, layoutParams);
                            }
                            rootView.post(new Runnable() {
                                @Override
                                public void run() {
                                    // hideView or onDestroy may have run since the post.
                                    if (windowManager != null && rootView != null) {
                                        windowManager.updateViewLayout(rootView, layoutParams);
                                    }
                                }
                            });
                            // Saved so addToWindow places a re-added view where the last snap left
                            // it.
                            lastX = layoutParams.x;
                            lastY = layoutParams.y;
                        } else {
                            break;
                        }
                        try {
                            Thread.sleep(10);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
        }
        new Thread(snapRunnable).start();
    }

    /**
     * Checked by timers, delayed tasks and animation callbacks, which can fire after the host has
     * begun finishing.
     */
    private boolean isActivityDestroyed() {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
