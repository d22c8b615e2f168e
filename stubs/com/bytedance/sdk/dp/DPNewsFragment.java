// Part of the content SDK stand-in: the news feed page of DPNewsWidget. Lists the channel's items
// from the catalogue, each with a favor and a like toggle, and reports to the widget's listener.
package com.bytedance.sdk.dp;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DPNewsFragment extends Fragment {
    DPNewsWidget widget;
    private LinearLayout list;
    private TextView loadingView;

    /** An item's data with its favor and like state, handed to the listener. */
    static final class NativeData implements IDPNativeData {
        final Catalogue.NewsItem item;
        boolean favor;
        boolean like;

        NativeData(Catalogue.NewsItem item) {
            this.item = item;
        }

        @Override
        public boolean isFavor() {
            return favor;
        }

        @Override
        public boolean isLike() {
            return like;
        }

        @NonNull
        @Override
        public String toString() {
            return "NativeData{" + item.group_id + " " + item.title + ", favor=" + favor + ", like=" + like + "}";
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(inflater.getContext());
        list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        loadingView = text("正在加载…", 14, Color.GRAY);
        return scroll;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (widget == null) {
            return;
        }
        if (widget.params.mShowRefreshAnim) {
            list.addView(loadingView);
        }
        IDPNewsListener listener = widget.listener();
        if (listener != null) {
            listener.onDPRequestStart(null);
        }
        new Handler(Looper.getMainLooper()).post(this::load);
    }

    private void load() {
        if (getView() == null || widget == null) {
            return;
        }
        list.removeView(loadingView);
        String category = widget.params.mChannelCategory;
        Catalogue catalogue = DPSdk.isStartSuccess() ? Catalogue.get() : null;
        List<Catalogue.NewsItem> items = catalogue == null ? null : catalogue.news.get(category);
        IDPNewsListener listener = widget.listener();
        if (items == null) {
            if (listener != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("category", category);
                listener.onDPRequestFail(-3, catalogue == null ? "DPSdk not started" : "unknown channel " + category, map);
                listener.onDPRefreshFinish();
            }
            return;
        }
        // The channel's whole list is shown in one pass, with no pull-to-refresh or load-more
        // request after it, unlike the SDK's feed, which fetches further items as the user
        // refreshes or scrolls.
        List<Map<String, Object>> maps = new ArrayList<>();
        for (Catalogue.NewsItem item : items) {
            maps.add(toMap(item, category));
        }
        List<Long> dropped = listener == null ? null : listener.onDPNewsFilter(maps);
        List<Map<String, Object>> shown = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (dropped != null && dropped.contains(items.get(i).group_id)) {
                continue;
            }
            Catalogue.NewsItem item = items.get(i);
            NativeData data = widget.states.get(item.group_id);
            if (data == null) {
                data = new NativeData(item);
                widget.states.put(item.group_id, data);
            }
            shown.add(maps.get(i));
            list.addView(row(data, maps.get(i)));
        }
        listener = widget.listener();
        if (listener != null) {
            listener.onDPRequestSuccess(shown);
            listener.onDPRefreshFinish();
        }
    }

    private static Map<String, Object> toMap(Catalogue.NewsItem item, String category) {
        Map<String, Object> map = new HashMap<>();
        map.put("group_id", item.group_id);
        map.put("title", item.title);
        map.put("source", item.source);
        map.put("category", category);
        return map;
    }

    private View row(NativeData data, Map<String, Object> map) {
        LinearLayout row = new LinearLayout(requireContext());
        row.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(12);
        row.setPadding(pad, pad, pad, pad);
        TextView title = text(data.item.title, 16, Color.BLACK);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        row.addView(title);
        row.addView(text(data.item.source, 12, Color.GRAY));
        // A tap only reports onDPNewsItemClick in this stub and opens no article, so
        // onDPNewsDetailEnter and onDPNewsDetailExit are never called, whereas the SDK's feed
        // opens the item's detail page on a tap.
        row.setOnClickListener(v -> {
            IDPNewsListener listener = widget.listener();
            if (listener != null) {
                listener.onDPNewsItemClick(map);
            }
        });

        LinearLayout actions = new LinearLayout(requireContext());
        TextView favor = text("", 13, Color.WHITE);
        TextView like = text("", 13, Color.WHITE);
        favor.setPadding(pad, dp(4), pad, dp(4));
        like.setPadding(pad, dp(4), pad, dp(4));
        showToggle(favor, data.favor, "收藏", "已收藏", 0xFFFB8C00);
        showToggle(like, data.like, "点赞", "已点赞", 0xFFE53935);
        favor.setOnClickListener(v -> {
            data.favor = !data.favor;
            showToggle(favor, data.favor, "收藏", "已收藏", 0xFFFB8C00);
            IDPNewsListener listener = widget.listener();
            if (listener != null) {
                listener.onDPNewsFavor(map, data);
            }
        });
        like.setOnClickListener(v -> {
            data.like = !data.like;
            showToggle(like, data.like, "点赞", "已点赞", 0xFFE53935);
            IDPNewsListener listener = widget.listener();
            if (listener != null) {
                listener.onDPNewsLike(map, data);
            }
        });
        actions.addView(favor);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = pad;
        actions.addView(like, lp);
        row.addView(actions);
        return row;
    }

    private static void showToggle(TextView view, boolean on, String offText, String onText, int onColor) {
        view.setText(on ? onText : offText);
        view.setBackgroundColor(on ? onColor : 0xFF9E9E9E);
    }

    private TextView text(String s, int sp, int color) {
        TextView view = new TextView(requireContext());
        view.setText(s);
        view.setTextSize(sp);
        view.setTextColor(color);
        return view;
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
