/*
 * Full-screen popup showing progress toward a withdrawal task as a count, a "/total" label and a
 * percentage bar, with a close button and a button that logs a click event and then requests a
 * rewarded video ad at the DRAW_OUT position. onCreate fills the progress from the constructor
 * values. updateProgress is public, so it can be called again with new counts. Once the count
 * reaches the total, it shows a toast and dismisses the popup. onShow logs a show event each time
 * the popup appears.
 */
package com.brivalio.v.show.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter
import com.garrilix.common.app.CommonApplication
import com.garrilix.common.event.AdPosition
import com.lxj.xpopup.impl.FullScreenPopupView
import com.brivalio.v.show.R

import unnamed.RewardAdCallback
import unnamed.RewardVideoRequest
import unnamed.StatisticsHelper
import unnamed.ToastUtils

class AddWithDrawNumDialog(
    context: FragmentActivity,
    private val currentNum: Int,
    private val totalNum: Int
) : FullScreenPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_add_with_draw_num
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        // This may dismiss the popup straight away if currentNum already meets totalNum.
        updateProgress(currentNum, totalNum)
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            this.dismiss()
        }
        findViewById<ImageView>(R.id.ivToVideo).setOnClickListener {
            StatisticsHelper.getInstance().trackEvent(CommonApplication.instance, "drawouttask_popup_click")
            showRewardAd(AdPosition.DRAW_OUT)
        }

    }

    override fun onShow() {
        super.onShow()
        StatisticsHelper.getInstance().trackEvent(CommonApplication.instance, "drawouttask_popup_show")
    }

    private fun showRewardAd( adPosition:Int) {
        // The ad is requested only when the context cast to Activity is non-null.
        val activity: Activity? = context as Activity?
        if (activity != null) {
            BestInterFullRewardAdPresenter.getInstance(activity).also {
                val requestBuilder = RewardVideoRequest(activity, 16000)
                requestBuilder.setParams(
                    adPosition,
                    "",
                    ""
                )
                requestBuilder.setListener(null)
                // The callback wraps the same builder that produced the request.
                it.show(
                    activity,
                    requestBuilder.build(),
                    RewardAdCallback(requestBuilder)
                )
            }

        }
    }

    fun updateProgress(currentNum: Int, totalNum: Int) {
        findViewById<TextView>(R.id.tvStartNum).text = currentNum.toString()
        findViewById<TextView>(R.id.tvEndNum).text = "/$totalNum"

        // Integer division truncates, so 3 of 8 gives 300 / 8 = 37. totalNum is the divisor and
        // must not be zero.
        findViewById<ProgressBar>(R.id.progressBar).progress =
            currentNum * 100 / totalNum

        // Using >= means an overshoot also counts as done.
        if (currentNum >= totalNum) {
            ToastUtils.show("任务已完成，可以去提现啦")
            dismiss()
        }
    }

}
