// Stand-in for the content SDK's drama detail widget: its fragment "plays" the drama episode by
// episode (title, "第N集/共M集", play/pause, next episode). An episode lasts 10 seconds on the main
// looper, then its end is reported and the next one starts; a locked episode (isNeedBlock) is not
// played: the widget stops there and hands it to showAdIfNeeded, whose callback plays it.
package com.bytedance.sdk.dp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

public class DramaDetailWidget implements IDPWidget {
    static final long EPISODE_MS = 10_000L;

    private final DPWidgetDramaDetailParams params;
    private final PlayerFragment fragment = new PlayerFragment();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable episodeEnd = this::onEpisodeEnd;
    private int index;
    private boolean playing;
    private boolean blocked;
    private boolean destroyed;
    private long remaining = EPISODE_MS;
    private long startedAt;

    public DramaDetailWidget(DPWidgetDramaDetailParams params) {
        this.params = params;
        fragment.widget = this;
        index = params.mDrama != null && params.mDrama.index > 0 ? params.mDrama.index : 1;
    }

    @Override
    public Fragment getFragment() {
        return fragment;
    }

    @Override
    public void destroy() {
        destroyed = true;
        playing = false;
        handler.removeCallbacks(episodeEnd);
    }

    private int total() {
        return params.mDrama == null ? 0 : params.mDrama.total;
    }

    /** Plays episode [episode] from its start, unless it is locked. */
    void play(int episode) {
        if (destroyed || params.mDrama == null) {
            return;
        }
        handler.removeCallbacks(episodeEnd);
        playing = false;
        index = episode;
        remaining = EPISODE_MS;
        IDPDramaListener listener = params.mListener;
        blocked = listener != null && listener.isNeedBlock(params.mDrama, episode);
        if (blocked) {
            fragment.render();
            listener.showAdIfNeeded(params.mDrama, () -> {
                if (index == episode) {
                    play(episode);
                }
            }, info());
            return;
        }
        resume();
    }

    private void resume() {
        if (destroyed || playing || blocked) {
            return;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(episodeEnd, remaining);
        fragment.render();
        if (params.mListener != null) {
            params.mListener.onDPVideoPlay(info());
        }
    }

    void pause() {
        if (!playing) {
            return;
        }
        handler.removeCallbacks(episodeEnd);
        remaining = Math.max(0, remaining - (SystemClock.uptimeMillis() - startedAt));
        playing = false;
        fragment.render();
        if (params.mListener != null) {
            params.mListener.onDPVideoPause(info());
        }
    }

    void toggle() {
        if (playing) {
            pause();
        } else if (blocked || remaining <= 0) {
            play(index);
        } else {
            resume();
        }
    }

    void next() {
        if (index < total()) {
            pause();
            play(index + 1);
        }
    }

    private void onEpisodeEnd() {
        playing = false;
        remaining = 0;
        if (params.mListener != null) {
            params.mListener.onDPVideoCompletion(info());
        }
        if (index < total()) {
            play(index + 1);
        } else {
            fragment.render();
        }
    }

    private Map<String, Object> info() {
        Map<String, Object> map = new HashMap<>();
        map.put("drama_id", params.mDrama.id);
        map.put("title", params.mDrama.title);
        map.put("index", index);
        map.put("total", total());
        return map;
    }

    /** The player page: what is playing and its two buttons. */
    public static class PlayerFragment extends Fragment {
        DramaDetailWidget widget;
        private TextView titleTv;
        private TextView episodeTv;
        private TextView stateTv;
        private Button toggleBtn;
        private Button nextBtn;
        private boolean started;
        private boolean pausedByPage;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            LinearLayout root = new LinearLayout(inflater.getContext());
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER);
            titleTv = addText(root);
            episodeTv = addText(root);
            stateTv = addText(root);
            toggleBtn = new Button(inflater.getContext());
            toggleBtn.setOnClickListener(v -> widget.toggle());
            nextBtn = new Button(inflater.getContext());
            nextBtn.setText("下一集");
            nextBtn.setOnClickListener(v -> widget.next());
            root.addView(toggleBtn);
            root.addView(nextBtn);
            return root;
        }

        private TextView addText(LinearLayout root) {
            TextView tv = new TextView(root.getContext());
            root.addView(tv);
            return tv;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            render();
        }

        @Override
        public void onResume() {
            super.onResume();
            if (widget == null) {
                return;
            }
            if (!started) {
                started = true;
                widget.play(widget.index);
            } else if (pausedByPage) {
                pausedByPage = false;
                widget.resume();
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            if (widget != null && widget.playing) {
                pausedByPage = true;
                widget.pause();
            }
        }

        void render() {
            if (titleTv == null || widget == null || widget.params.mDrama == null) {
                return;
            }
            DramaDetailWidget w = widget;
            titleTv.setText(w.params.mDrama.title);
            episodeTv.setText("第" + w.index + "集/共" + w.total() + "集");
            if (w.blocked) {
                stateTv.setText("第" + w.index + "集未解锁");
            } else if (w.playing) {
                stateTv.setText("播放中");
            } else if (w.remaining <= 0 && w.index >= w.total()) {
                stateTv.setText("已播完");
            } else {
                stateTv.setText("已暂停");
            }
            toggleBtn.setText(w.playing ? "暂停" : "播放");
            nextBtn.setEnabled(w.index < w.total());
        }
    }
}
