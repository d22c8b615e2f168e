package com.garrilix.common.dialog

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.brivalio.v.show.R
import com.lxj.xpopup.core.CenterPopupView

/**
 * Shown when binding a payout account failed: offers to bind Alipay instead ([onBind] gets 2),
 * or to leave ([onClose]). [payType] is the account that failed: 1 WeChat, 2 Alipay.
 */
@SuppressLint("ViewConstructor")
class PayBindDialog(
    activity: FragmentActivity,
    private val payType: Int,
    private val onBind: (Int) -> Unit,
    private val onClose: () -> Unit
) : CenterPopupView(activity) {

    override fun getImplLayoutId(): Int = R.layout.dialog_pay_bind

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvPayBindTip).text =
            if (payType == 1) "微信绑定失败，可绑定支付宝后提现" else "支付宝绑定失败，请重新绑定后提现"
        findViewById<View>(R.id.tvBindZfb).setOnClickListener {
            dismiss()
            onBind(2)
        }
        findViewById<View>(R.id.ivPayBindClose).setOnClickListener {
            dismiss()
            onClose()
        }
    }
}
