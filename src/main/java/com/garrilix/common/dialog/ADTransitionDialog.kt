package com.garrilix.common.dialog

import android.app.Activity
import android.content.Context
import android.widget.TextView
import com.brivalio.v.show.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView

/**
 * A short transition popup before an ad: shows the text, then after about a second closes and runs
 * the action.
 */
class ADTransitionDialog(context: Context, private val text: String, private val action: () -> Unit) :
    CenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_ad_transition

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tv_transition_text).text = text
    }

    override fun onShow() {
        super.onShow()
        postDelayed({
            dismiss()
            action()
        }, 1000)
    }

    companion object {
        @JvmStatic
        fun show(activity: Activity, text: String, action: () -> Unit) {
            XPopup.Builder(activity).asCustom(ADTransitionDialog(activity, text, action)).show()
        }
    }
}
