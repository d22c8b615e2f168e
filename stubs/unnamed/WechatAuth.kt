// Stand-in for the WeChat open SDK's login authorization (SendAuth request answered through WXEntryActivity).
// The WeChat app cannot be reached here: the auth code arrives at once on the main looper.
package unnamed

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.garrilix.common.app.appViewModel
import java.util.UUID

class WechatAuth private constructor() {

    /** Asks WeChat for an auth code; the code is delivered into appViewModel().wechatAuthCode. */
    fun authorize(activity: FragmentActivity?) {
        if (activity == null || activity.isFinishing) return
        requestCode { appViewModel().wechatAuthCode.value = it }
    }

    /** The auth code WeChat answers, on the main looper. */
    fun requestCode(onCode: (String) -> Unit) {
        Handler(Looper.getMainLooper()).post { onCode("wx-" + UUID.randomUUID()) }
    }

    companion object {
        private val instance = WechatAuth()

        @JvmStatic
        fun getInstance(): WechatAuth = instance
    }
}
