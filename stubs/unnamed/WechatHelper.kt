// Stand-in for the WeChat open SDK's share call: shares through the system's ACTION_SEND chooser.
package unnamed

import android.content.Intent
import androidx.fragment.app.FragmentActivity

class WechatHelper private constructor() {

    class ShareData(val title: String, val text: String, val url: String)

    fun share(data: ShareData?, activity: FragmentActivity?) {
        if (data == null || activity == null || activity.isFinishing) return
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, data.title)
            .putExtra(Intent.EXTRA_TEXT, data.text + " " + data.url)
        /**
         * The user may pick any text/plain app, while the WeChat SDK targets only WeChat.
         */
        activity.startActivity(Intent.createChooser(send, data.title))
    }

    companion object {
        private val instance = WechatHelper()

        fun getInstance(): WechatHelper = instance
    }
}
