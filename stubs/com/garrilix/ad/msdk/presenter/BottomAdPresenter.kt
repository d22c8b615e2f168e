// Stand-in for the ad mediation SDK's bottom (express/banner) ad: a plain banner reading
// "广告 · <module>" put into the given container.
package com.garrilix.ad.msdk.presenter

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

class BottomAdPresenter private constructor() {
    private var isDialog = false
    private var moduleType: String? = null

    /** Sets what the next banner is for: a dialog's bottom or a page, and the module (scene) it names. */
    fun bind(isDialog: Boolean, moduleType: String?, did: String?) {
        this.isDialog = isDialog
        this.moduleType = moduleType
    }

    fun showAd(activity: Activity?, container: FrameLayout?) {
        if (container == null || activity == null || activity.isFinishing) return
        val dp = container.resources.displayMetrics.density
        val banner = TextView(container.context).apply {
            text = "广告 · ${moduleType.orEmpty()}"
            gravity = Gravity.CENTER
            textSize = 16f
            setTextColor(Color.WHITE)
            // A dialog's banner is lighter than a page's, so it reads apart from the dialog body.
            setBackgroundColor(if (isDialog) 0xFF78909C.toInt() else 0xFF455A64.toInt())
        }
        container.removeAllViews()
        container.addView(banner, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ((if (isDialog) 64 else 90) * dp).toInt()
        ))
        container.visibility = View.VISIBLE
    }

    companion object {
        private val instance = BottomAdPresenter()

        @JvmStatic
        fun getInstance(activity: Activity?): BottomAdPresenter = instance
    }
}
