/*
 * Drives the gold coin page's backend calls. Each action sends a parameter map to a "gold/..."
 * path through LocalServer.call and reacts only on success. Every failure goes to showError. The
 * page data is fetched once at creation and again after a withdraw or a reward. It is published to
 * the app-wide AppViewModel rather than kept in a field here, so any observer of redPaperResult
 * sees it. Authorization results are posted to AppViewModel and also stored under a SpHelper key,
 * and the captcha check answer reaches the page through yiDunVerifyResult.
 */
package com.brivalio.v.show.viewmodel

import androidx.lifecycle.MutableLiveData
import com.garrilix.common.app.appViewModel
import com.garrilix.common.bean.YIDunAuthBean
import com.garrilix.common.model.videoshow.RedPaperModel
import com.garrilix.server.LocalServer
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import unnamed.AlipayAuth
import unnamed.DebugLog
import unnamed.SpHelper
import unnamed.ToastUtils
import unnamed.WechatHelper

/** The gold coin page: the yb balance, the withdraw amounts and the steps of a withdraw. */
class RedPaperViewModel : BaseViewModel() {

    /** true: withdraw to WeChat; false: to Alipay. */
    val withdrawEnable = MutableLiveData(false)
    /** Whether the WeChat choice is offered (not for amounts below 0.3). */
    val withdrawVisible = MutableLiveData(true)
    val userYbNum = MutableLiveData<Int>()
    val ybToYuanText = MutableLiveData<String>()
    val guiZeUrl = MutableLiveData<String?>()
    val yiDunVerifyResult = MutableLiveData<VerifyResult>()
    val wechatShareData = MutableLiveData<WechatHelper.ShareData>()

    /** The backend's answer to a captcha check. */
    class VerifyResult(val result: Boolean? = null)

    init {
        loadPage()
    }

    private fun loadPage() {
        // Because init calls this, fetching starts as soon as the view model is created; a failed
        // request leaves redPaperResult unchanged.
        LocalServer.call<RedPaperModel.Result>("gold/page", emptyMap(), RedPaperModel.Result::class.java, onError = ::showError) {
            appViewModel().redPaperResult.value = it
        }
    }

    /**
     * Shared error handler for every call here: the backend's message is shown to the user
     * unchanged, and the code goes only to the log.
     */
    private fun showError(code: Int, msg: String) {
        DebugLog.e(TAG, "gold request failed: $code $msg")
        ToastUtils.show(msg)
    }

    fun requestWithdraw(source: String, id: String, type: String, extra: String) {
        val params = mapOf("source" to source, "id" to id, "type" to type, "extra" to extra)
        LocalServer.call<Map<String, Any?>>("gold/withdraw", params, Map::class.java, onError = ::showError) {
            // If the answer has no money key, the lookup gives null and the string template prints
            // it as "null"; the reload that follows refreshes the balance.
            ToastUtils.show("提现成功，${it["money"]}元已打款")
            loadPage()
        }
    }

    fun startAlipayAuth() {
        AlipayAuth.authorize { authCode ->
            LocalServer.call<Map<String, Any?>>("gold/bind_alipay", mapOf("auth_code" to authCode), Map::class.java, onError = ::showError) {
                // The flag stored through SpHelper outlives this view model, while alipaySuccess
                // tells the pages that are open now.
                appViewModel().alipaySuccess.value = true
                SpHelper.putBoolean("IS_SUCCESS_ALIPAY", true)
                ToastUtils.show("支付宝授权成功")
            }
        }
    }

    /** Second check of the captcha's validate token by the backend. */
    fun verifyCaptcha(validate: String, captchaId: String) {
        val params = mapOf("validate" to validate, "captchaId" to captchaId)
        LocalServer.call<VerifyResult>("gold/check_captcha", params, VerifyResult::class.java, onError = ::showError) {
            // Nothing is posted when the request fails, so an observer of yiDunVerifyResult gets
            // no answer for that attempt.
            yiDunVerifyResult.value = it
        }
    }

    fun getWechatToken(appId: String, secret: String, code: String, grantType: String) {
        val params = mapOf("appid" to appId, "secret" to secret, "code" to code, "grant_type" to grantType)
        LocalServer.call<Map<String, Any?>>("gold/wechat_token", params, Map::class.java, onError = ::showError) {
            appViewModel().wechatSuccess.value = true
            SpHelper.putBoolean("IS_SUCCESS_WECHAT", true)
            ToastUtils.show("微信授权成功")
        }
    }

    fun reward(rewardId: String, rewardType: Int, rewardAmount: Int) {
        val params = mapOf("rewardId" to rewardId, "rewardType" to rewardType, "rewardAmount" to rewardAmount)
        LocalServer.call<Map<String, Any?>>("gold/reward", params, Map::class.java, onError = ::showError) {
            loadPage()
        }
    }

    fun loginWithYiDun(token: String, accessToken: String) {
        val params = mapOf("token" to token, "accessToken" to accessToken)
        LocalServer.call<YIDunAuthBean.Result>("gold/login_yidun", params, YIDunAuthBean.Result::class.java, onError = ::showError) {
            // The login answer is only logged; nothing is published or stored.
            DebugLog.d(TAG, "phone login checked: ${it.result}")
        }
    }

    companion object {
        private const val TAG = "RedPaperViewModel"
    }
}
