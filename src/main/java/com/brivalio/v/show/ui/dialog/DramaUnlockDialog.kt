/*
 * Shows a centred popup that unlocks drama episodes in exchange for a reward video. The watch
 * button starts a video at position 1089. The matching DpRewardEvent, which arrives over EventBus,
 * asks DramaRedViewModel for a red packet. The observer of redBeanLiveData then requests the
 * unlock for the chosen episodes, and on a later bean it merges them into the result, calls the
 * listener and closes. The companion's show keeps only one popup open at a time.
 */
package com.brivalio.v.show.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.text.Html
import android.view.animation.AnimationUtils
import androidx.databinding.DataBindingUtil
import com.bytedance.sdk.dp.DPDrama
import com.garrilix.common.app.CommonApplication
import com.garrilix.common.bean.BottomADParam
import com.garrilix.common.bean.RewardVideoParam
import com.garrilix.common.bean.drama.DramaRedBean
import com.garrilix.common.event.DpRewardEvent
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.brivalio.v.show.R
import com.brivalio.v.show.databinding.DialogUnlockDramaBinding
import com.brivalio.v.show.viewmodel.DramaRedViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DialogHelper
import unnamed.ScreenUtils
import unnamed.StatisticsHelper

/**
 * jiShu holds the episode numbers that the selection loop skips, and unlockCount caps how many
 * episodes one unlock opens, the current one included.
 */
@SuppressLint("ViewConstructor")
class DramaUnlockDialog(
    mActivity: Activity,
    private val drama: DPDrama?,
    private var jiShu: Set<Int>,
    private val unlockCount: Int,
    private val unlockCountDes: String,
    private val tip:String,
    private val unlockSuccessListener: (DramaRedBean) -> Unit
) : BaseCenterPopup(mActivity) {


    private var binding: DialogUnlockDramaBinding? = null
    private val activity = mActivity
    /**
     * Holds the episodes chosen for the pending unlock; it is filled when a red packet arrives and
     * is appended to the result bean.
     */
    private val alreadyUnlocked = mutableListOf<Int>()

    private val vm: DramaRedViewModel by lazy { DramaRedViewModel() }

    override fun getImplLayoutId(): Int = R.layout.dialog_unlock_drama

    override fun onCreate() {
        super.onCreate()
        // EventBus throws if an object registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        binding = DataBindingUtil.bind(getPopupImplView())
        binding?.let { b -> b.click = UnlockClickHandler()
            showBottomAd(b.templateContainer, BottomADParam(true, "解锁剧情弹窗底部", ""))
            // 启动缩放动画
            val scaleAnim = AnimationUtils.loadAnimation(activity, R.anim.btn_scale_anim)
            b.btnWatchVideoUnlock.animation = scaleAnim
            // The ad area is shown only outside audit mode.
            b.adshow = !CommonApplication.instance.isAuditMode()
        }
        // 设置解锁说明 + 提示语
        bindHtmlText()

        // 监听红包解锁结果
        observeUnlockResult()
    }

    @SuppressLint("SetTextI18n")
    private fun bindHtmlText() {
        binding?.let {
            //设置解锁集数说明文案
            it.tvUnlockCount.text = Html.fromHtml(
                unlockCountDes,
                Html.FROM_HTML_MODE_COMPACT
            )
            //设置提示语文案
            it.tvUnlockHint.text = Html.fromHtml(
                tip,
                Html.FROM_HTML_MODE_COMPACT
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDpRewardEvent(event: DpRewardEvent?) {
        // Position 1089 is the one set in onWatchVideo, so only this dialog's reward video leads
        // to a red packet request, which carries the ad's eCPM.
        if (!activity.isDestroyed && event != null) {
            when (event.position) {
                1089 ->{
                    vm.requestRedPacket("1","0.9","0",event.adEcpm,"")
                }
            }

        }
    }


    private fun observeUnlockResult() {
        vm.redBeanLiveData.observe(this) { dramaBean ->
            if (!activity.isDestroyed && dramaBean != null) {
                // getGetRedId() picks the branch: true sends the unlock request, and any other
                // bean is treated as the final result and passed on.
                if (dramaBean.getGetRedId()) {
                    // 当前剧集
                    alreadyUnlocked.add(drama?.index ?: 1)
                    var startIndex = drama?.index?: 1
                    // 继续解锁剩下的剧情，跳过已解锁的集数
                    // No more are picked than episodes are still locked, so none comes twice.
                    val lockedLeft = (1..(drama?.total ?: 0)).count { it !in jiShu }
                    // The current episode is already in the list, hence the minus one. Example:
                    // total 10, jiShu {1,2}, index 3 and unlockCount 3 give lockedLeft 8 and two
                    // passes, which add 4 and 5, so the list reads 3,4,5. With no drama the total
                    // is 0 and the range is empty.
                    for (i in 0 until minOf(unlockCount, lockedLeft) - 1) {
                        do {
                            // Past the last episode the search wraps to 1, so episodes before the
                            // current one can be picked.
                            startIndex = if (startIndex >= (drama?.total ?: 0)) 1 else startIndex + 1
                        } while (jiShu.indexOf(startIndex) != -1)
                        alreadyUnlocked.add(startIndex)
                    }
                    val unlockedEpisodes = alreadyUnlocked.joinToString(",")
                    //获取红包后解锁剧情
                    vm.unlockDrama("2",dramaBean.getAdEcpm()?: "",dramaBean.getRed_id()?: "","",(drama?.id ?: 0L).toString(),unlockedEpisodes)
                }else{
                    //整合解锁剧情信息
                    val total = dramaBean.getJiShu()
                    // If the bean carries no episode list, nothing is merged, but the listener is
                    // still called.
                    total?.addAll(alreadyUnlocked)
                    dramaBean.setUnlockCount(unlockCount)
                    unlockSuccessListener(dramaBean)
                    // Clears the held bean; the null this delivers is dropped by the check above.
                    vm.redBeanLiveData.value = null
                    dismiss()
                }
            }
        }
    }


    /**
     * Its methods are reached through the binding's click variable, which is set in onCreate.
     */
    inner class UnlockClickHandler {
        fun onWatchVideo() {
            StatisticsHelper.getInstance().trackEvent(CommonApplication.instance,"shuajuunlockpopup_click")
            DialogHelper.showRewardVideo(activity, RewardVideoParam().apply {
                setPosition(1089)
                setType(16000)
            })
        }

        fun onClose() {
            dismiss()
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // A dismissed dialog is not kept, nor its activity.
        if (currentPopup === this) currentPopup = null
    }

    companion object {

        /**
         * Holds the last popup shown through show, so a new call can close an open one first.
         */
        private var currentPopup: BasePopupView? = null

        @SuppressLint("UseRequireInsteadOfGet")
        fun show(
            mActivity: Activity,
            drama: DPDrama?,
            jiShu: Set<Int>,
            unlockCount: Int,
            unlockCountDes: String,
            tip:String,
            unlockSuccessListener: (DramaRedBean) -> Unit
        ): BasePopupView? {
            // A popup that is no longer showing is just replaced, not dismissed.
            if (currentPopup?.isShow == true) {
                currentPopup?.dismiss()
                currentPopup = null
            }
            val builder = XPopup.Builder(mActivity)
            builder.hasNavigationBar(ScreenUtils.hasNavigationBar(mActivity))
            val dialog = DramaUnlockDialog(mActivity, drama, jiShu, unlockCount, unlockCountDes,tip) {
                unlockSuccessListener(it)
            }
            builder.asCustom(dialog)
            dialog.show()
            currentPopup = dialog
            return currentPopup
        }
    }
}
