// Stand-in for the ad mediation SDK's reward video presenter: a video "plays" at once (no UI) and
// reports its show, its reward and its close to the app's RewardAdCallback.
package com.garrilix.ad.msdk.presenter

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.garrilix.ad.msdk.RewardAdSlot
import com.garrilix.common.app.AppState
import unnamed.RewardAdCallback
import java.lang.ref.WeakReference

class BestInterFullRewardAdPresenter private constructor() {
    private val handler = Handler(Looper.getMainLooper())
    private var host: WeakReference<Activity>? = null

    /** Plays the video of [slot] in [activity] (else the activity given to getInstance). */
    fun show(activity: Activity?, slot: RewardAdSlot?, callback: RewardAdCallback) {
        val player = activity ?: host?.get()
        handler.post {
            if (player == null || player.isFinishing || player.isDestroyed) {
                callback.onAdError(ERROR_NO_ACTIVITY, "no activity to play the reward video")
                return@post
            }
            if (slot == null || slot.codeId.isNullOrEmpty()) {
                callback.onAdError(ERROR_NO_SLOT, "no reward video slot")
                return@post
            }
            val cached = AdPreloader.takePreloaded()
            Log.d(TAG, "play reward video ${slot.codeId} (${if (cached) "preloaded" else "loaded now"})")
            AppState.rewardVideoState = 1
            callback.onRewardVerify()
            callback.onAdClose()
        }
    }

    interface RewardAdListener {
        fun onRewardVerify(statusCode: Int, msg: String) {}
    }

    companion object {
        private const val TAG = "RewardAd"
        const val ERROR_NO_ACTIVITY = 40010
        const val ERROR_NO_SLOT = 40011
        private val instance = BestInterFullRewardAdPresenter()

        @JvmStatic
        fun getInstance(activity: Activity?): BestInterFullRewardAdPresenter {
            if (activity != null) {
                instance.host = WeakReference(activity)
            }
            return instance
        }
    }
}
