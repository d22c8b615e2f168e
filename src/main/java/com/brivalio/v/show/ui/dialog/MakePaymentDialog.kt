package com.brivalio.v.show.ui.dialog

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.brivalio.v.show.R
import com.garrilix.ad.msdk.presenter.BottomAdPresenter
import com.garrilix.common.app.CommonApplication
import com.lxj.xpopup.core.CenterPopupView

/**
 * Tells the user a withdraw was paid: the amount and the channel (payType 1 WeChat, otherwise
 * Alipay). Its buttons report to callback: 0 the confirm button (btnText), 1 the other action
 * (offered when otherAction is 1), 2 the close (hidden when hideClose). With showAd, the bottom
 * ad of scene fills the foot of the dialog. No caller passes an account or
 * asks for the arrival note (showTips).
 */
class MakePaymentDialog(
    context: Context,
    private val money: String,
    private val payType: Int,
    private val btnText: String,
    private val scene: String,
    private val showAd: Boolean,
    private val otherAction: Int?,
    private val hideClose: Boolean?,
    account: String?,
    showTips: Boolean?,
    private val callback: (Int) -> Unit
) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_make_payment

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tv_pay_money).text = "¥$money"
        findViewById<TextView>(R.id.tv_pay_channel).text = if (payType == 1) "已提现到微信零钱" else "已提现到支付宝"
        val confirm = findViewById<TextView>(R.id.tv_pay_confirm)
        confirm.text = btnText.ifEmpty { "知道了" }
        confirm.setOnClickListener { report(0) }
        val other = findViewById<View>(R.id.tv_pay_other)
        other.visibility = if (otherAction == 1) View.VISIBLE else View.GONE
        other.setOnClickListener { report(1) }
        val close = findViewById<View>(R.id.iv_pay_close)
        close.visibility = if (hideClose == true) View.GONE else View.VISIBLE
        close.setOnClickListener { report(2) }
        val activity = context as? Activity
        if (showAd && activity != null && !CommonApplication.instance.isVip()) {
            val presenter = BottomAdPresenter.getInstance(activity)
            presenter.bind(true, scene, "")
            presenter.showAd(activity, findViewById<FrameLayout>(R.id.fl_pay_ad))
        }
    }

    private fun report(code: Int) {
        dismiss()
        callback(code)
    }
}
