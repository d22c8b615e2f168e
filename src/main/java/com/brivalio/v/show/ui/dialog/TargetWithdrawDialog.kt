/*
 * Shows a centred XPopup dialog that asks for an account. Its confirm button passes the trimmed
 * account on, and its close button ends the offer. Each button dismisses the dialog before calling
 * back, so the dialog is gone before the caller reacts.
 */
package com.brivalio.v.show.ui.dialog

import android.annotation.SuppressLint
import android.widget.EditText
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.brivalio.v.show.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import unnamed.ToastUtils

/** The withdraw offer for an RTA target user: asks the Alipay account to withdraw to. */
@SuppressLint("ViewConstructor")
class TargetWithdrawDialog(
    activity: AppCompatActivity,
    private val onWithdraw: (account: String) -> Unit,
    private val onClose: () -> Unit
) : CenterPopupView(activity) {

    override fun getImplLayoutId(): Int = R.layout.dialog_target_withdraw

    override fun onCreate() {
        super.onCreate()
        val accountEt = findViewById<EditText>(R.id.etWithdrawAccount)
        findViewById<View>(R.id.tvTargetWithdraw).setOnClickListener {
            val account = accountEt.text.toString().trim()
            // A blank or space-only entry keeps the dialog open, shows a hint toast and calls
            // neither callback.
            if (account.isEmpty()) {
                ToastUtils.show(context.getString(R.string.drama_home_withdraw_account_hint))
                return@setOnClickListener
            }
            dismiss()
            onWithdraw(account)
        }
        findViewById<View>(R.id.tvTargetClose).setOnClickListener {
            dismiss()
            onClose()
        }
    }

    companion object {
        /**
         * Builds the dialog and shows it over the given activity.
         */
        fun show(activity: AppCompatActivity, onWithdraw: (account: String) -> Unit, onClose: () -> Unit) {
            XPopup.Builder(activity).asCustom(TargetWithdrawDialog(activity, onWithdraw, onClose)).show()
        }
    }
}
