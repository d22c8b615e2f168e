package unnamed

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter
import com.garrilix.ad.msdk.presenter.FullScreenPresenter
import com.garrilix.common.app.AppState
import com.garrilix.common.bean.RewardVideoParam

/**
 * Opens the app's ad slots (numbered ids) and reward videos.
 */
object DialogHelper {
    /** Type and position of the reward video of [showRewardAd]; its result goes to the listener only. */
    private const val REWARD_AD_TYPE = 16000
    private const val REWARD_AD_POSITION = 0

    /**
     * Shows ad slot [id]: a tap on the ad calls [onConfirm], closing it calls [onDismiss] (also
     * when the ad cannot show).
     */
    @JvmStatic
    @JvmOverloads
    fun showDialog(activity: Activity?, id: Int, onConfirm: (() -> Unit)? = null, onDismiss: (() -> Unit)? = null) {
        FullScreenPresenter.getInstance(activity).showAd(id, object : FullScreenAdListener {
            private var clicked = false

            override fun onAdFailed() {
                onDismiss?.invoke()
            }

            override fun onAdShow() {
                DebugLog.d("DialogHelper", "ad slot $id shown")
            }

            override fun onAdClick() {
                clicked = true
                onConfirm?.invoke()
            }

            override fun onAdClose() {
                if (!clicked) onDismiss?.invoke()
            }
        }, activity)
    }

    /** Shows ad slot [id] and hands [callback] the id once it is closed (or cannot show). */
    @JvmStatic
    fun showResultDialog(activity: FragmentActivity?, id: Int, param: Any?, callback: (Int) -> Unit) {
        FullScreenPresenter.getInstance(activity).showAd(id, object : FullScreenAdListener {
            override fun onAdFailed() {
                callback(id)
            }

            override fun onAdShow() {
                DebugLog.d("DialogHelper", "result ad slot $id shown")
            }

            override fun onAdClose() {
                callback(id)
            }
        }, activity)
    }

    /** Plays the reward video that [param] describes; its result comes as a DpRewardEvent. */
    @JvmStatic
    fun showRewardVideo(activity: Activity?, param: RewardVideoParam) {
        val request = RewardVideoRequest(activity, param.type)
        request.setParams(param.position, param.taskId.orEmpty(), param.did.orEmpty())
        AppState.rewardVideoState = 0
        BestInterFullRewardAdPresenter.getInstance(activity).show(activity, request.build(), RewardAdCallback(request))
    }

    /**
     * Plays a reward video for [scene]; [listener] gets statusCode 0 and the amount (cents) once it
     * is rewarded, or -1 and the error.
     */
    @JvmStatic
    fun showRewardAd(activity: FragmentActivity, scene: String, listener: BestInterFullRewardAdPresenter.RewardAdListener) {
        val request = RewardVideoRequest(activity, REWARD_AD_TYPE)
        request.setParams(REWARD_AD_POSITION, scene, "")
        request.setListener(object : RewardVideoListener {
            override fun onRewarded(progress: Float, msg: String?) {
                listener.onRewardVerify(0, msg.orEmpty())
            }

            override fun onError(msg: String?) {
                listener.onRewardVerify(-1, msg.orEmpty())
            }
        })
        AppState.rewardVideoState = 0
        BestInterFullRewardAdPresenter.getInstance(activity).show(activity, request.build(), RewardAdCallback(request))
    }
}
