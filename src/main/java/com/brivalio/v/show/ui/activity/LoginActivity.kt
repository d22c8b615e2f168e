package com.brivalio.v.show.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.brivalio.v.show.R
import com.garrilix.server.LocalServer
import unnamed.AppConfigHolder
import unnamed.Router
import unnamed.SpHelper
import unnamed.ToastUtils

/**
 * The new user's sign-in page: shows the new-user money text, signs in with WeChat or Alipay, or
 * skips; then goes on to the main screen and is not offered again.
 */
class LoginActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        findViewById<TextView>(R.id.login_money_tv).text = AppConfigHolder.config.userData?.new_money_text
        findViewById<View>(R.id.login_wechat_tv).setOnClickListener { login("wechat") }
        findViewById<View>(R.id.login_alipay_tv).setOnClickListener { login("alipay") }
        findViewById<View>(R.id.login_skip_tv).setOnClickListener { goOn() }
    }

    private fun login(type: String) {
        LocalServer.call<Map<String, Any?>>("user/login", mapOf("type" to type), Map::class.java,
            onError = { _, msg -> ToastUtils.show(msg) }) { reply ->
            SpHelper.putString("KEY_USER_TOKEN", reply["token"] as String)
            goOn()
        }
    }

    private fun goOn() {
        // The sign-in answer arrives later: the page may be gone by then.
        if (isFinishing || isDestroyed) {
            return
        }
        SpHelper.putBoolean("KEY_IS_JUMP_LOGIN_PAGE", true)
        Router.instance.navigate("/library_mvvm/MainActivity")
        finish()
    }
}
