/*
 * Keeps the id of the drama last passed to play, plus a watch history stored as a Gson JSON list
 * under one preference key. play drops earlier entries with the same id, puts the drama first,
 * trims to MAX_HISTORY, writes the list back and pushes it to a shared LiveData. getHistory reads
 * the preferences on each call and returns a new mutable list, so callers can change it without
 * touching what is stored. The LiveData is built lazily from the stored history and rebuilt when
 * the application instance changes.
 */
package com.garrilix.common.helper;

import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bytedance.sdk.dp.DPDrama;
import com.garrilix.common.app.CommonApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import unnamed.SpHelper;

/**
 * The drama being played and the watch history (latest first, one entry per drama, kept in the
 * preferences).
 */
public final class DramaPlayHelper {
    private static final String KEY_HISTORY = "KEY_DRAMA_WATCH_HISTORY";
    private static final int MAX_HISTORY = 20;

    private static long playingDramaId;
    private static MutableLiveData<List<DPDrama>> historyLive;
    private static Object historyApp;

    private DramaPlayHelper() {
    }

    /** Marks the drama as playing and puts it first in the history. */
    public static void play(DPDrama drama) {
        playingDramaId = drama.id;
        List<DPDrama> history = getHistory();
        // Walks backwards so that removing at i does not shift the entries still to be checked;
        // every earlier entry with this id is removed, leaving the drama once.
        for (int i = history.size() - 1; i >= 0; i--) {
            if (history.get(i).id == drama.id) {
                history.remove(i);
            }
        }
        history.add(0, drama);
        // Trims from the tail, where the oldest plays sit: with 20 stored and a new drama played,
        // the list reaches 21 and the last entry goes.
        while (history.size() > MAX_HISTORY) {
            history.remove(history.size() - 1);
        }
        SpHelper.putString(KEY_HISTORY, new Gson().toJson(history));
        MutableLiveData<List<DPDrama>> live = live();
        // setValue may only be called on the main thread; other threads use postValue, which
        // delivers the list later on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            live.setValue(history);
        } else {
            live.postValue(history);
        }
    }

    public static long getPlayingDramaId() {
        return playingDramaId;
    }

    public static List<DPDrama> getHistory() {
        String json = SpHelper.getString(KEY_HISTORY, "");
        // With no stored history the list is null, and an empty ArrayList is returned.
        List<DPDrama> list = TextUtils.isEmpty(json) ? null
                : new Gson().<List<DPDrama>>fromJson(json, new TypeToken<List<DPDrama>>() {
                }.getType());
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** The history, updated on each play. */
    public static LiveData<List<DPDrama>> getHistoryLive() {
        return live();
    }

    private static synchronized MutableLiveData<List<DPDrama>> live() {
        // One history per application: the preferences it mirrors belong to it.
        if (historyLive == null || historyApp != CommonApplication.instance) {
            historyApp = CommonApplication.instance;
            historyLive = new MutableLiveData<>(getHistory());
        }
        return historyLive;
    }
}
