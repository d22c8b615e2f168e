// Stand-in for the ad mediation SDK's full-screen (interstitial) ad: a plain ad view over the
// activity's content reading "广告 <slot>"; a tap on the ad opens it, "关闭" closes it.
package com.garrilix.ad.msdk.presenter

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import unnamed.FullScreenAdListener
import java.lang.ref.WeakReference

class FullScreenPresenter private constructor() {
    private var host: WeakReference<Activity>? = null

    fun showAd(id: Int, listener: FullScreenAdListener?, activity: Activity?) {
        val target = activity ?: host?.get()
        val content = target?.takeUnless { it.isFinishing || it.isDestroyed }
            ?.findViewById<ViewGroup>(android.R.id.content)
        if (content == null) {
            listener?.onAdFailed()
            return
        }
        val context = content.context
        val dp = context.resources.displayMetrics.density
        val overlay = FrameLayout(context).apply {
            setBackgroundColor(0xCC000000.toInt())
            isClickable = true
        }
        fun close() {
            if (overlay.parent != null) {
                content.removeView(overlay)
                listener?.onAdClose()
            }
        }
        val body = TextView(context).apply {
            text = "广告 $id"
            textSize = 28f
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setBackgroundColor(0xFF3949AB.toInt())
            setOnClickListener {
                listener?.onAdClick()
                close()
            }
        }
        val closeButton = Button(context).apply {
            text = "关闭"
            setOnClickListener { close() }
        }
        val box = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            addView(body, LinearLayout.LayoutParams((280 * dp).toInt(), (200 * dp).toInt()))
            addView(closeButton, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { topMargin = (16 * dp).toInt() })
        }
        overlay.addView(box, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER
        ))
        content.addView(overlay, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        ))
        listener?.onAdShow()
    }

    companion object {
        private val instance = FullScreenPresenter()

        @JvmStatic
        fun getInstance(activity: Activity?): FullScreenPresenter {
            if (activity != null) {
                instance.host = WeakReference(activity)
            }
            return instance
        }
    }
}
