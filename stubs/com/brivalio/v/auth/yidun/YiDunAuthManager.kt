// Stand-in for the YiDun one-click phone verification SDK behind this manager: there is no
// operator page here, so startVerify answers, on the main looper, the (sign, privateId) tokens the
// SDK would hand over for the user's number; the sign is LocalServer.phoneSign(privateId), which
// the backend stand-in checks.
package com.brivalio.v.auth.yidun

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.garrilix.server.LocalServer

class YiDunAuthManager private constructor() {
    private val main = Handler(Looper.getMainLooper())
    private var debug = false
    private var count = 0
    /** Tags whose verification is under way; a failure ends it. */
    private val pending = mutableSetOf<String>()

    fun init(activity: Activity, debug: Boolean, tag: String) {
        this.debug = debug
        log("init $tag for ${activity.javaClass.simpleName}")
    }

    fun startVerify(activity: Activity, callback: (String, String) -> Unit, tag: String) {
        pending.add(tag)
        val privateId = "pid-" + Integer.toHexString(tag.hashCode()) + "-" + (++count)
        val sign = LocalServer.phoneSign(privateId)
        main.post {
            if (activity.isFinishing || !pending.remove(tag)) return@post
            log("verified $tag")
            callback(sign, privateId)
        }
    }

    fun onVerifyFailed(activity: Activity, tag: String) {
        pending.remove(tag)
        log("verify failed $tag on ${activity.javaClass.simpleName}")
    }

    private fun log(msg: String) {
        if (debug) Log.d("YiDunAuthManager", msg)
    }

    companion object {
        private val single by lazy { YiDunAuthManager() }

        fun getInstance(): YiDunAuthManager = single
    }
}
