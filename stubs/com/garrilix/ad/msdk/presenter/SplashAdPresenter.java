// Stand-in for the ad mediation SDK's splash ad: a plain ad view in the splash container and a
// "跳过 N" countdown on the skip text; skipping or reaching 0 ends the ad.
package com.garrilix.ad.msdk.presenter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import unnamed.SplashAd;
import unnamed.SplashListener;

public class SplashAdPresenter implements SplashAd {
    private static final int SECONDS = 3;

    private final Activity activity;
    private final FrameLayout container;
    private final SplashListener listener;
    private final TextView skip;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (--secondsLeft <= 0) {
                dismiss();
            } else {
                showSecondsLeft();
                handler.postDelayed(this, 1000);
            }
        }
    };
    private View adView;
    private int secondsLeft = SECONDS;
    private boolean showing;
    private boolean ended;

    public SplashAdPresenter(Activity activity, FrameLayout container, SplashListener listener, TextView skip) {
        this.activity = activity;
        this.container = container;
        this.listener = listener;
        this.skip = skip;
    }

    @Override
    public void show() {
        if (showing || ended) {
            return;
        }
        if (activity.isFinishing() || container == null) {
            dismiss();
            return;
        }
        TextView view = new TextView(activity);
        view.setText("广告 · 开屏");
        view.setTextSize(30);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xFF00897B);
        adView = view;
        container.removeAllViews();
        container.addView(adView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.setVisibility(View.VISIBLE);
        if (skip != null) {
            skip.setVisibility(View.VISIBLE);
            skip.setOnClickListener(v -> dismiss());
        }
        showing = true;
        showSecondsLeft();
        handler.postDelayed(tick, 1000);
    }

    @Override
    public void pause() {
        handler.removeCallbacks(tick);
    }

    @Override
    public void resume() {
        if (showing) {
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, 1000);
        }
    }

    /** A finishing activity ends the ad without callbacks; otherwise the countdown waits for resume. */
    @Override
    public void stop() {
        if (activity.isFinishing()) {
            end();
        } else {
            pause();
        }
    }

    private void showSecondsLeft() {
        if (skip != null) {
            skip.setText("跳过 " + secondsLeft);
        }
    }

    private void dismiss() {
        if (ended) {
            return;
        }
        end();
        listener.onProgressFinish();
        listener.onAdDismiss();
    }

    private void end() {
        ended = true;
        showing = false;
        handler.removeCallbacks(tick);
        if (adView != null && container != null) {
            container.removeView(adView);
        }
        if (skip != null) {
            skip.setOnClickListener(null);
            skip.setVisibility(View.GONE);
        }
    }
}
