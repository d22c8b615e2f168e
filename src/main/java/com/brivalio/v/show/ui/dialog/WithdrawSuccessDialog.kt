/*
 * Shows a centred XPopup dialog confirming a paid withdraw, with the amount in whole yuan and the
 * channel and account, and reports its closing through onClose.
 */
package com.brivalio.v.show.ui.dialog

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.brivalio.v.show.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView

/** Tells that [money] yuan went to the account ([payType] 0 Alipay, else WeChat). */
@SuppressLint("ViewConstructor")
class WithdrawSuccessDialog(
    activity: AppCompatActivity,
    private val account: String,
    private val money: Int,
    private val payType: Int,
    private val onClose: () -> Unit
) : CenterPopupView(activity) {

    override fun getImplLayoutId(): Int = R.layout.dialog_withdraw_success

    override fun onCreate() {
        super.onCreate()
        // money is an Int, so 5 shows as "5元" and no decimals can appear.
        findViewById<TextView>(R.id.tvWithdrawMoney).text = "${money}元"
        findViewById<TextView>(R.id.tvWithdrawAccount).text = "已提现到${if (payType == 0) "支付宝" else "微信"}账号：$account"
        // The dialog is dismissed before onClose runs, so whatever the caller opens next does not
        // sit under this dialog.
        findViewById<View>(R.id.tvWithdrawConfirm).setOnClickListener {
            dismiss()
            onClose()
        }
    }

    companion object {
        fun show(activity: AppCompatActivity, account: String, money: Int, payType: Int, onClose: () -> Unit) {
            XPopup.Builder(activity).asCustom(WithdrawSuccessDialog(activity, account, money, payType, onClose)).show()
        }
    }
}
