/*
 * Centered success popup that takes no inputs. The close button only dismisses it. The other
 * button resets the shared coinNum value in the app view model to 0 before dismissing, the same as
 * in ClockInRewardDialog.
 */
package com.brivalio.v.show.ui.dialog

import android.annotation.SuppressLint
import android.view.View

import com.garrilix.common.app.appViewModel
import com.lxj.xpopup.core.CenterPopupView
import com.brivalio.v.show.R

@SuppressLint("ViewConstructor")
class DepositSuccessDialog(context: android.content.Context) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_deposit_success
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.ivClose).setOnClickListener {
            this.dismiss()
        }
        findViewById<View>(R.id.tvToVideo).setOnClickListener {
            appViewModel().coinNum.value = 0
            this.dismiss()
        }
    }
}
