/*
 * Decodes the drama from its argument and records it in the history. It then loads the drama's
 * unlocked episodes and the reward-ring config from the local backend before creating the content
 * SDK's detail widget in a child container. Playback events from the widget drive the floating
 * reward ring through status codes, and those codes are held back while the ring's reward dialog
 * is open. Before a blocked episode the SDK asks for the unlock dialog, which adds the new
 * episodes to the unlocked set and lets playback go on through the SDK callback.
 */
package com.brivalio.v.show.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.GsonUtils
import com.brivalio.dpreward.show.ui.view.DpRewardDramaView
import com.brivalio.v.show.R
import com.brivalio.v.show.ui.dialog.DpRewardDialogFragment
import com.brivalio.v.show.ui.dialog.DramaUnlockDialog
import com.brivalio.v.show.ui.dialog.DramaUnlockSuccessDialog
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDramaDetailParams
import com.bytedance.sdk.dp.IDPDramaListener
import com.bytedance.sdk.dp.IDPWidget
import com.garrilix.common.bean.HomeCircleRedBean
import com.garrilix.common.bean.HomePageBean
import com.garrilix.common.bean.RewardVideoParam
import com.garrilix.common.event.DpRewardEvent
import com.garrilix.common.helper.DramaPlayHelper
import com.garrilix.server.LocalServer
import com.lxj.xpopup.XPopup
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DialogHelper
import unnamed.DpRewardListener
import unnamed.ToastUtils

/**
 * Plays the drama of the argument "key_drama" (JSON) in the content SDK's detail widget, with the
 * floating reward ring over it; a locked episode is unlocked through DramaUnlockDialog.
 */
class DPDramaDetailFragment : Fragment() {

    /**
     * Backend answer of drama/unlock_info: ji_shu holds the unlocked episode indexes, and the
     * other fields are handed on to DramaUnlockDialog.
     */
    private class UnlockInfo(
        var ji_shu: List<Int>? = null,
        var unlock_count: Int = 0,
        var des: String? = null,
        var tip: String? = null
    )

    private var drama: DPDrama? = null
    private var widget: IDPWidget? = null
    private var rewardView: DpRewardDramaView? = null
    private var info = UnlockInfo()
    /**
     * Episode indexes the SDK may play without blocking; this set only grows, on the first answer
     * and on each unlock.
     */
    private val unlocked = mutableSetOf<Int>()
    /**
     * Follows the SDK's play, pause and completion events, so a restarted ring runs again only
     * while a video plays.
     */
    private var playing = false
    /**
     * True from the moment the reward dialog opens until it reports a final code; while true,
     * ring() passes nothing on.
     */
    private var rewardOpen = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.dramaDetailContainer }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        // When decoding gives null the page stays empty, yet the EventBus registration above is
        // still paired with the unregister in onDestroyView.
        val drama = GsonUtils.fromJson(arguments?.getString("key_drama"), DPDrama::class.java) ?: return
        this.drama = drama
        DramaPlayHelper.play(drama)
        // The unlocked episodes and the ring's settings must be known before the first episode plays.
        LocalServer.call<UnlockInfo>("drama/unlock_info", mapOf("drama_id" to drama.id), UnlockInfo::class.java,
            onError = { _, msg -> ToastUtils.show(msg) }) { unlockInfo ->
            info = unlockInfo
            unlocked.addAll(unlockInfo.ji_shu.orEmpty())
            // The answer can come after the user has left, so the widget is built only while the
            // fragment is added and still has a view.
            LocalServer.call<HomePageBean>("drama/reward_config", emptyMap(), HomePageBean::class.java,
                onError = { _, msg -> ToastUtils.show(msg) }) { bean ->
                if (isAdded && this@DPDramaDetailFragment.view != null) startPlaying(drama, bean)
            }
        }
    }

    private fun startPlaying(drama: DPDrama, bean: HomePageBean) {
        rewardView = DpRewardDramaView(requireActivity(), rewardListener).apply { initData(bean) }
        val params = DPWidgetDramaDetailParams.obtain().drama(drama).listener(dramaListener)
        widget = DPSdk.factory().createDramaDetail(params).also {
            // The answer arrives asynchronously and may come after the state was saved, where
            // commit would throw and commitAllowingStateLoss does not.
            childFragmentManager.beginTransaction().replace(R.id.dramaDetailContainer, it.fragment).commitAllowingStateLoss()
        }
    }

    private val dramaListener = object : IDPDramaListener() {
        override fun onDPVideoPlay(map: Map<String, Any>?) {
            playing = true
            ring(1)
            // The history keeps the episode reached.
            (map?.get("index") as? Int)?.let { index -> drama?.let { DramaPlayHelper.play(it.apply { this.index = index }) } }
        }

        override fun onDPVideoPause(map: Map<String, Any>?) {
            playing = false
            ring(0)
        }

        override fun onDPVideoCompletion(map: Map<String, Any>?) {
            playing = false
            // The round's timer stops with the episode; the episode's end counts as a circle.
            ring(0)
            ring(3)
        }

        // Any index not in the unlocked set is blocked; for example, with ji_shu [1, 2], index 2
        // plays and index 3 is blocked.
        override fun isNeedBlock(drama: DPDrama?, index: Int): Boolean = index !in unlocked

        override fun showAdIfNeeded(drama: DPDrama?, callback: IDPDramaListener.Callback?, map: Map<String, Any>?) {
            (map?.get("index") as? Int)?.let { showUnlockDialog(it, callback) }
        }
    }

    /** Playback moves the ring, which stands still while its reward dialog is open. */
    private fun ring(status: Int) {
        if (!rewardOpen) rewardView?.setDpStatus(status)
    }

    private val rewardListener = object : DpRewardListener {
        override fun onCircleAdvanced() {
            // A new round starts with the circles done so far.
            rewardView?.setDpStatus(4)
            // Only a running video restarts the ring; while paused, the ring waits for the next
            // play event.
            if (playing) rewardView?.setDpStatus(1)
        }

        override fun onRewardCollected() {
            // The answer can come after the fragment has left, so the dialog is shown only while
            // the fragment is added.
            LocalServer.call<HomeCircleRedBean>("drama/circle_red", emptyMap(), HomeCircleRedBean::class.java,
                onError = { _, msg -> ToastUtils.show(msg) }) { bean ->
                if (isAdded) showRewardDialog(bean)
            }
        }
    }

    private fun showRewardDialog(bean: HomeCircleRedBean) {
        rewardOpen = true
        val dialog = DpRewardDialogFragment.newInstance()
        dialog.setCallback { code ->
            when (code) {
                // Code 1 plays a reward video at CIRCLE_RED_POSITION; onDpRewardEvent takes the
                // whole packet when a DpRewardEvent with this position arrives.
                1 -> DialogHelper.showRewardVideo(activity, RewardVideoParam().apply {
                    position = CIRCLE_RED_POSITION
                    type = 16000
                })
                2 -> takeCircleRed(false)
            }
            // Close reports 3 and then 0: the ring starts over once, on the last code.
            if (code != 3) {
                rewardOpen = false
                rewardView?.setDpStatus(-1)
                if (playing) rewardView?.setDpStatus(1)
            }
        }
        dialog.showWithInfo(childFragmentManager, "短剧转圈红包", bean)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDpRewardEvent(event: DpRewardEvent?) {
        if (event?.position == CIRCLE_RED_POSITION) takeCircleRed(true)
    }

    private fun takeCircleRed(all: Boolean) {
        // all is sent as 1 or 0; for example, gold 20 with yb 0 toasts "+20金币", and yb 5 adds "
        // +5元宝".
        LocalServer.call<HomeCircleRedBean>("drama/circle_red_take", mapOf("all" to if (all) 1 else 0),
            HomeCircleRedBean::class.java, onError = { _, msg -> ToastUtils.show(msg) }) { paid ->
            ToastUtils.show("+${paid.gold}金币" + if (paid.yb > 0) " +${paid.yb}元宝" else "")
        }
    }

    private fun showUnlockDialog(index: Int, callback: IDPDramaListener.Callback?) {
        val activity = activity ?: return
        // A JSON round trip gives a separate DPDrama that carries the blocked index, so the
        // fragment's own drama keeps its index.
        val current = GsonUtils.fromJson(GsonUtils.toJson(drama), DPDrama::class.java).apply { this.index = index }
        // The dialog gets a snapshot of the unlocked set, so the set's later growth does not
        // change what the dialog was given.
        DramaUnlockDialog.show(activity, current, unlocked.toSet(), info.unlock_count, info.des.orEmpty(), info.tip.orEmpty()) { bean ->
            unlocked.addAll(bean.getJiShu().orEmpty())
            // Playback goes on once the success dialog is closed.
            XPopup.Builder(activity).asCustom(DramaUnlockSuccessDialog(activity, bean) {
                // By now the unlocked set holds the new episodes, so isNeedBlock lets them through
                // when playback goes on.
                callback?.onDramaRewardArrived()
                Unit
            }).show()
        }
    }

    override fun onResume() {
        super.onResume()
        // The ring is tied to the activity: it is attached on each resume and hidden on each
        // pause.
        rewardView?.attachActivity(requireActivity())
    }

    override fun onPause() {
        super.onPause()
        rewardView?.hideView()
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onDestroy() {
        // The widget and the ring outlive the view and are released only with the fragment.
        widget?.destroy()
        rewardView?.destroy()
        super.onDestroy()
    }

    companion object {
        /** Position of the reward video that takes the ring's whole red packet. */
        private const val CIRCLE_RED_POSITION = 1088
    }
}
