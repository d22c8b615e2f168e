/*
 * Centered popup that displays the given red-paper amount as text. The close button only dismisses
 * it. The other button first sets the shared app view model's coinNum to 0 and then dismisses.
 */
package com.brivalio.v.show.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView

import com.garrilix.common.app.appViewModel
import com.lxj.xpopup.core.CenterPopupView
import com.brivalio.v.show.R

@SuppressLint("ViewConstructor")
class ClockInRewardDialog(
    context: Context,
    private val redPaperNum:String
) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_clock_in_reward
    }

    override fun onCreate() {
        super.onCreate()
        // The string is shown exactly as passed, with no formatting.
        findViewById<TextView>(R.id.tvRedPaperNum).text = redPaperNum
        findViewById<View>(R.id.ivClose).setOnClickListener {
            this.dismiss()
        }
        findViewById<View>(R.id.tvToVideo).setOnClickListener {
            appViewModel().coinNum.value = 0
            this.dismiss()
        }
    }
}
