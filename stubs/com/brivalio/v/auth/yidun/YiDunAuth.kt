// Stand-in for the YiDun phone-number auth SDK wrapper (one-click login and silent phone verification).
// The carrier check cannot run here: each call answers at once on the main looper, as the SDK's callback would.
package com.brivalio.v.auth.yidun

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.garrilix.common.app.appViewModel
import com.garrilix.common.bean.YIDunAuthBean
import java.util.UUID

class YiDunAuth private constructor() {

    /** Silent verification of the phone number; its success lets a waiting withdraw go on. */
    fun startVerify(activity: FragmentActivity) {
        if (activity.isFinishing) return
        Handler(Looper.getMainLooper()).post { appViewModel().withdrawFlagChanged.value = true }
    }

    /**
     * One-click login: answers the carrier's token pair, which the app sends to its backend.
     * [force] asks the real SDK to show its auth page again; the stand-in has no page.
     */
    fun startAuth(activity: FragmentActivity, force: Boolean) {
        if (activity.isFinishing) return
        Handler(Looper.getMainLooper()).post {
            appViewModel().yiDunAuth.value = YIDunAuthBean("yd-" + UUID.randomUUID(), "at-" + UUID.randomUUID())
        }
    }

    companion object {
        private val instance = YiDunAuth()

        fun getInstance(): YiDunAuth = instance
    }
}
