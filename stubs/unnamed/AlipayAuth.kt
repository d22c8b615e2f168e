// Stand-in for the Alipay SDK's account authorization (AuthTask): the Alipay app cannot be reached here,
// so the auth code arrives at once on the main looper.
package unnamed

import android.os.Handler
import android.os.Looper
import java.util.UUID

object AlipayAuth {

    fun authorize(onAuthCode: (String) -> Unit) {
        Handler(Looper.getMainLooper()).post { onAuthCode("alipay-" + UUID.randomUUID()) }
    }
}
