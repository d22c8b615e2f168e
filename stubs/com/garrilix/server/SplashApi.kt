// Stand-in for the app backend's launch endpoints (RTA check and sign-in), answered in process by LocalServer.
package com.garrilix.server

import java.util.UUID

object SplashApi : Api {
    override fun handle(path: String, p: Map<String, Any?>): Any? = when (path) {
        // Whether this device is an RTA target: a setting of the user, false unless set.
        "rta/check" -> mapOf("is_rta_target" to (LocalServer.user.settings["is_rta_target"] == "true"))
        "user/login" -> login(p["type"] as? String)
        else -> null
    }

    /** Signs the user in with WeChat or Alipay and answers the user's token. */
    private fun login(type: String?): Any {
        if (type != "wechat" && type != "alipay") {
            throw LocalServer.ApiError(400, "不支持的登录方式")
        }
        val user = LocalServer.user
        if (user.token.isEmpty()) {
            user.token = UUID.randomUUID().toString()
            LocalServer.save()
        }
        return mapOf("token" to user.token)
    }
}
