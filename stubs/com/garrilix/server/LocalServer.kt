// Stand-in for the app's backend: one in-process server that keeps the user's state and answers
// every request of the app's view models and presenters. Answers arrive on the main thread, after
// the call returns, as a network reply would; the handlers of each area are the *Api objects here.
package com.garrilix.server

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.garrilix.common.app.CommonApplication
import com.google.gson.Gson
import java.lang.reflect.Type
import java.util.UUID

/** The signed-in user's state. */
class User(
    var token: String = "",
    var isNew: Int = 1,
    var vip: Boolean = false,
    var gold: Int = 0,
    var yb: Int = 0,
    var money: Double = 0.0,
    var wechatBound: Boolean = false,
    var alipayBound: Boolean = false,
    var phoneVerified: Boolean = false,
    var payNum: Int = 3,
    var signDays: Int = 0,
    var settings: MutableMap<String, String> = mutableMapOf()
)

/** The handlers of one area: answers the paths it knows, null for the others. */
interface Api {
    fun handle(path: String, p: Map<String, Any?>): Any?
}

object LocalServer {
    private const val TAG = "LocalServer"
    private val gson = Gson()
    private val main = Handler(Looper.getMainLooper())
    private val apis: List<Api> by lazy {
        listOf(CoreApi, SplashApi, AdApi, DramaHomeApi, DramaDetailApi, RedApi, GoldApi, ToolApi, LotteryApi)
    }
    private var loadedFor: Context? = null
    private var current: User? = null

    class ApiError(val code: Int, msg: String) : Exception(msg)

    interface Callback<T> {
        fun onSuccess(data: T)
        fun onError(code: Int, msg: String)
    }

    fun <T> call(
        path: String, params: Map<String, Any?>, type: Type,
        onError: (code: Int, msg: String) -> Unit = { _, _ -> }, onSuccess: (T) -> Unit
    ) {
        main.post {
            val json = try {
                gson.toJson(answer(path, params))
            } catch (e: ApiError) {
                Log.i(TAG, "$path $params -> error ${e.code} ${e.message}")
                onError(e.code, e.message ?: "")
                return@post
            }
            Log.i(TAG, "$path $params -> $json")
            onSuccess(gson.fromJson<T>(json, type))
        }
    }

    @JvmStatic
    fun <T> request(path: String, params: Map<String, Any?>, type: Class<T>, callback: Callback<T>) =
        call<T>(path, params, type, callback::onError, callback::onSuccess)

    private fun answer(path: String, params: Map<String, Any?>): Any {
        for (api in apis) {
            api.handle(path, params)?.let { return it }
        }
        throw ApiError(404, "unknown request $path")
    }

    private val prefs: SharedPreferences
        get() = CommonApplication.instance.getSharedPreferences("local_server", Context.MODE_PRIVATE)

    val user: User
        get() {
            if (loadedFor !== CommonApplication.instance || current == null) {
                loadedFor = CommonApplication.instance
                current = load("user", User::class.java) { User() }
            }
            return current!!
        }

    /**
     * The verification vendors' tokens, as their SDKs hand them out and the backend checks them:
     * the captcha's validate token for a captcha id, the phone check's sign for its private id.
     */
    @JvmStatic
    fun captchaToken(captchaId: Any?): String = "yd-" + Integer.toHexString("captcha:$captchaId".hashCode())

    @JvmStatic
    fun phoneSign(privateId: Any?): String = "sg-" + Integer.toHexString("phone:$privateId".hashCode())

    /** A setting of the user's (modes, switches); [default] when unset. */
    fun setting(key: String, default: String): String = user.settings[key] ?: default

    fun save() = store("user", user)

    fun <T> load(key: String, type: Type, default: () -> T): T =
        prefs.getString(key, null)?.let { gson.fromJson<T>(it, type) } ?: default()

    fun store(key: String, value: Any) = prefs.edit().putString(key, gson.toJson(value)).apply()

    /** The app config and the device login. */
    private object CoreApi : Api {
        override fun handle(path: String, p: Map<String, Any?>): Any? {
            if (path != "app/config") return null
            if (user.token.isEmpty()) {
                user.token = "device-" + UUID.randomUUID().toString().substring(0, 8)
                save()
            }
            fun on(key: String, default: Boolean) = setting(key, default.toString()).toBoolean()
            return mapOf(
                "dialog_bottom_ad_switch" to on("dialog_bottom_ad_switch", true),
                "storeKpSwitch" to on("storeKpSwitch", true),
                "xxlKpSwitch" to on("xxlKpSwitch", true),
                "is_show_zfb_sign_in" to on("is_show_zfb_sign_in", true),
                "is_show_wechat_sign_in" to on("is_show_wechat_sign_in", true),
                "login_page_switch" to setting("login_page_switch", "0").toInt(),
                "rta_is_tx" to on("rta_is_tx", false),
                "zfb_rta_switch" to on("zfb_rta_switch", false),
                "is_rta_target" to on("is_rta_target", false),
                "liuliang_group_key" to setting("liuliang_group_key", "group_default"),
                "liuliang_group_value" to setting("liuliang_group_value", "app-10001"),
                "kf_url" to setting("kf_url", "file:///android_asset/h5/index.html"),
                "auto_jump_time" to setting("auto_jump_time", "5").toInt(),
                "token" to user.token,
                "userData" to mapOf(
                    "isNew" to user.isNew,
                    "new_money_text" to setting("new_money_text", "新人专享 0.3 元红包"),
                    "juji_id" to setting("juji_id", "0").toLong(),
                    "vip" to user.vip
                )
            )
        }
    }
}
