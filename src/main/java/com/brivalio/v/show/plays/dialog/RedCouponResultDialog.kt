/*
 * Shows a centered popup with a coupon's amount and title and sends its two buttons to caller
 * callbacks. show builds the popup with XPopup. onCreate then fills the texts and decides whether
 * the double-reward button appears. Each button dismisses the popup before it runs its callback.
 */
package com.brivalio.v.show.plays.dialog

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import com.brivalio.v.show.R
import com.garrilix.common.bean.redenvelope.GlobBean
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView

/**
 * The coupon a hongbao gave: its amount, 看视频领双倍 when the coupon offers it and no video was
 * watched yet, and a close.
 */
class RedCouponResultDialog(
    context: Context,
    private val watchedVideo: Boolean,
    private val coupon: GlobBean.ListBean?,
    private val onWatchVideo: () -> Unit,
    private val onClose: () -> Unit
) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_red_coupon_result

    override fun onCreate() {
        super.onCreate()
        // Once the video has been watched, the title says the doubled reward has arrived;
        // otherwise it congratulates the user on the coupon.
        findViewById<TextView>(R.id.tv_coupon_title).text = if (watchedVideo) "双倍奖励已到账" else "恭喜获得红包券"
        // A null coupon or a null amount shows 0.00.
        findViewById<TextView>(R.id.tv_coupon_money).text = coupon?.money ?: "0.00"
        val watch = findViewById<TextView>(R.id.tv_coupon_watch_video)
        // For example, isSeeVideo true with watchedVideo false shows the button, and watchedVideo
        // true hides it, so the doubling is offered only once.
        watch.visibility = if (coupon?.isSeeVideo == true && !watchedVideo) View.VISIBLE else View.GONE
        watch.setOnClickListener {
            dismiss()
            onWatchVideo()
        }
        findViewById<View>(R.id.iv_coupon_close).setOnClickListener {
            dismiss()
            onClose()
        }
    }

    companion object {
        @JvmStatic
        fun show(
            activity: Activity, watchedVideo: Boolean, coupon: GlobBean.ListBean?,
            onWatchVideo: () -> Unit, onClose: () -> Unit
        ) {
            XPopup.Builder(activity)
                .asCustom(RedCouponResultDialog(activity, watchedVideo, coupon, onWatchVideo, onClose))
                .show()
        }
    }
}
