// Stand-in for JetpackMvvm's LogUtils.
package me.hgj.jetpackmvvm.util

import android.util.Log

object LogUtils {
    fun debugInfo(message: String) {
        Log.d("JetpackMvvm", message)
    }
}
