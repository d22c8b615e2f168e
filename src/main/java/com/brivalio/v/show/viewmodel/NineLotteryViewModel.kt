package com.brivalio.v.show.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.brivalio.v.auth.yidun.YiDunAuthManager
import com.garrilix.common.app.CommonApplication
import com.garrilix.common.bean.LotteryData
import com.garrilix.common.bean.WithdrawResult
import com.garrilix.common.bean.YIDunAuthBean
import com.garrilix.common.bean.caige.CaigeRedInfoBean
import com.garrilix.common.bean.tx.WechatBean
import com.garrilix.common.constant.ModelRequestType
import com.garrilix.common.event.BindType
import com.garrilix.common.model.videoshow.YiDunVerifyModel
import com.garrilix.server.LocalServer
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.netease.nis.captcha.Captcha
import com.netease.nis.captcha.CaptchaConfiguration
import com.netease.nis.captcha.CaptchaListener
import unnamed.AppConfigHolder
import unnamed.RequestError

/**
 * The nine-grid lottery: loads the grid and the withdraw rules from the backend, plays a draw (the
 * highlight runs over the grid and stops on the prize the backend chose), then takes the user
 * through binding, verification and the withdraw of the cash won.
 */
class NineLotteryViewModel : WithdrawBaseViewModel() {

    /** The withdraw rules for the cash of the last draw; the page clears flags as steps pass. */
    class ConfigData {
        @SerializedName("is_verify_captcha")
        var isVerifyCaptcha: Boolean? = null
        @SerializedName("captcha_id")
        var captchaId: String? = null
        @SerializedName("verify_mode")
        var verifyMode: String? = null
        @SerializedName("is_verify_phone")
        var isVerifyPhone: Boolean? = null
        var money: String? = null
        @SerializedName("bind_zfb")
        var bindZfb: Boolean? = null
        @SerializedName("bind_wx")
        var bindWx: Boolean? = null
        @SerializedName("withdraw_id")
        var withdrawId: Int? = null
        var type: Int? = null
    }

    /**
     * The grid and a draw's result: cjData is the prize list as the backend sends it (JSON text),
     * read into dataList; index is the cell a draw stops on, red the red envelope it won.
     */
    class LotteryInfo {
        @SerializedName("jlsp_num")
        var jlspNum: String? = null
        @SerializedName("cj_data")
        var cjData: String? = null
        var index: Int = -1
        var red: CaigeRedInfoBean? = null
        @Transient
        var dataList: List<LotteryData>? = null
    }

    /** A payout account of the user's ("wx" or "zfb") and whether it is bound. */
    class WithdrawAccount(val type: String?, val bound: Boolean)

    val configData = MutableLiveData<ConfigData?>()
    val lotteryData = MutableLiveData<LotteryInfo>()
    val caigeRedInfo = MutableLiveData<CaigeRedInfoBean>()

    /** The highlight moved; the value is the cell now highlighted. */
    val dataRefreshed = MutableLiveData<Int>()

    /** Seconds left before the draw starts by itself, then -1. */
    val countdown = MutableLiveData<Long>()

    /** A draw stopped on a prize that is no red envelope; the value is its cell. */
    val lotteryFinished = MutableLiveData<Int>()

    /** WeChat then Alipay; empty until loaded. */
    val accountList = MutableLiveData<List<WithdrawAccount>>(emptyList())

    /** The backend already holds the user's phone as verified. */
    val verifyPhoneResult = MutableLiveData<Boolean>()

    /** WechatBean once WeChat is bound, else the RequestError. */
    val wechatBindResult = MutableLiveData<Any?>()

    /** 200 once Alipay is bound, else the error code. */
    val alipayBindResult = MutableLiveData<Int>()

    /** A passed check (YiDunVerifyModel.Result, YIDunAuthBean.Result), a paid withdraw (WithdrawResult) or a RequestError. */
    val verifyResult = MutableLiveData<Any?>()

    private val gson = Gson()
    private val handler = Handler(Looper.getMainLooper())
    private var amount = 0.0
    private var current = -1
    private var stepsLeft = 0

    private val tick = object : Runnable {
        override fun run() {
            val left = (countdown.value ?: 0L) - 1
            countdown.value = if (left >= 0) left else -1L
            if (left >= 0) {
                handler.postDelayed(this, 1000)
            }
        }
    }

    private val step = object : Runnable {
        override fun run() {
            val info = lotteryData.value ?: return
            val list = info.dataList ?: return
            if (current in list.indices) {
                list[current].setSelect(false)
            }
            current = (current + 1) % list.size
            list[current].setSelect(true)
            dataRefreshed.value = current
            if (--stepsLeft > 0) {
                handler.postDelayed(this, STEP_MS)
            } else {
                landed(info)
            }
        }
    }

    /** Stops the timers and lets go of the page when [owner] is destroyed. */
    fun bindLifecycle(owner: LifecycleOwner) {
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                stopCountdown()
                handler.removeCallbacks(step)
                setWithdrawCallback(null)
            }
        })
    }

    /** Starts afresh: no draw running, and the withdraw rules loaded. */
    fun initLotteryData() {
        handler.removeCallbacks(step)
        current = -1
        LocalServer.call<ConfigData>("lottery/config", emptyMap(), ConfigData::class.java) {
            configData.value = it
        }
    }

    /** [action] "1" loads the grid, "2" draws; [source] names the caller to the backend. */
    fun loadLotteryData(source: String, action: String) {
        val params = mapOf("source" to source, "action" to action) + ToolQuizViewModel.drawParams()
        LocalServer.call<LotteryInfo>("lottery/data", params, LotteryInfo::class.java,
            onError = { code, msg -> verifyResult.value = RequestError(msg, code) }
        ) { info ->
            if (!info.cjData.isNullOrEmpty()) {
                info.dataList = gson.fromJson(info.cjData, object : TypeToken<List<LotteryData>>() {}.type)
            }
            lotteryData.value = info
            val size = info.dataList?.size ?: 0
            if (action == ACTION_DRAW && info.index in 0 until size) {
                // Two full rounds, then on to the chosen cell.
                stepsLeft = 2 * size + Math.floorMod(info.index - current, size)
                handler.postDelayed(step, STEP_MS)
            }
        }
    }

    private fun landed(info: LotteryInfo) {
        LocalServer.call<ConfigData>("lottery/config", emptyMap(), ConfigData::class.java) { config ->
            configData.value = config
            val red = info.red
            if (red != null) {
                caigeRedInfo.value = red
            } else {
                lotteryFinished.value = current
            }
        }
    }

    fun currentIndex(): Int = current

    /** Keeps the amount to withdraw in step with the config. */
    fun refreshConfig() {
        amount = configData.value?.money?.toDoubleOrNull() ?: 0.0
    }

    fun withdrawAmount(): Double = amount

    fun startCountdown() {
        handler.removeCallbacks(tick)
        countdown.value = (AppConfigHolder.config.auto_jump_time ?: 0).toLong()
        handler.postDelayed(tick, 1000)
    }

    fun stopCountdown() {
        handler.removeCallbacks(tick)
    }

    fun verifyCaptcha(activity: FragmentActivity, captchaId: String?, verifyMode: String?) {
        val listener = object : CaptchaListener {
            override fun onReady() {
            }

            override fun onValidate(result: String, validate: String, msg: String) {
                if (validate.isEmpty()) {
                    verifyResult.value = RequestError("验证失败", ModelRequestType.NEW_YI_DUN_VERIFY_ERROR_MODEL.ordinal)
                    return
                }
                LocalServer.call<YiDunVerifyModel.Result>("lottery/check_captcha",
                    mapOf("validate" to validate, "captcha_id" to captchaId), YiDunVerifyModel.Result::class.java,
                    onError = { _, errorMsg -> verifyResult.value = RequestError(errorMsg, ModelRequestType.NEW_YI_DUN_VERIFY_MODEL.ordinal) }
                ) { verifyResult.value = it }
            }

            override fun onError(code: Int, msg: String) {
                verifyResult.value = RequestError(msg, ModelRequestType.NEW_YI_DUN_VERIFY_ERROR_MODEL.ordinal)
            }

            override fun onClose(closeType: Captcha.CloseType) {
                // Closed by the user: the withdraw flow ends here.
                if (closeType == Captcha.CloseType.USER_CLOSE) {
                    notifyDismissed()
                }
            }
        }
        val config = CaptchaConfiguration.Builder()
            .captchaId(captchaId ?: "")
            .mode(
                if (verifyMode == "MODE_CAPTCHA") CaptchaConfiguration.ModeType.MODE_CAPTCHA
                else CaptchaConfiguration.ModeType.MODE_INTELLIGENT_NO_SENSE
            )
            .listener(listener)
            .timeout(10000L)
            .debug(CommonApplication.instance.isDebug())
            .build(activity)
        Captcha.getInstance().init(config).validate()
    }

    /** Skips the one-click check when the backend already holds the phone as verified. */
    fun verifyPhone(activity: FragmentActivity) {
        LocalServer.call<Map<String, Any?>>("lottery/phone_state", emptyMap(), Map::class.java) { state ->
            if (state["verified"] == true) {
                verifyPhoneResult.value = true
            } else {
                val auth = YiDunAuthManager.getInstance()
                auth.init(activity, false, TAG)
                auth.startVerify(activity, { token, accessToken -> checkPhone(token, accessToken) }, TAG)
            }
        }
    }

    private fun checkPhone(token: String?, accessToken: String?) {
        LocalServer.call<YIDunAuthBean.Result>("lottery/verify_phone",
            mapOf("token" to token, "access_token" to accessToken), YIDunAuthBean.Result::class.java,
            onError = { _, msg -> verifyResult.value = RequestError(msg, ModelRequestType.NEW_USER_AUTH_MODEL.ordinal) }
        ) { verifyResult.value = it }
    }

    fun bindZfb() {
        LocalServer.call<Map<String, Any?>>("lottery/bind", mapOf("type" to "zfb"), Map::class.java,
            onError = { code, _ -> alipayBindResult.value = code }
        ) { alipayBindResult.value = 200 }
    }

    fun requestBind(type: BindType) {
        if (type == BindType.ALIPAY) {
            bindZfb()
            return
        }
        LocalServer.call<WechatBean>("lottery/bind", mapOf("type" to "wx"), WechatBean::class.java,
            onError = { code, msg -> wechatBindResult.value = RequestError(msg, code) }
        ) { wechatBindResult.value = it }
    }

    fun loadAccountList(activity: FragmentActivity) {
        LocalServer.call<List<WithdrawAccount>>("lottery/accounts", emptyMap(),
            object : TypeToken<List<WithdrawAccount>>() {}.type
        ) { accountList.value = it }
    }

    /** Takes the accounts' bound state into the withdraw rules; with no Alipay entry its state stays. */
    fun bindAccount(wechat: WithdrawAccount, alipay: WithdrawAccount?) {
        configData.value?.apply {
            bindWx = wechat.bound
            alipay?.let { bindZfb = it.bound }
        }
    }

    /** [source] "2" is the lottery; [payType] 1 pays to WeChat, 2 to Alipay. */
    fun withdraw(money: String, withdrawId: String, type: String, source: String, payType: String) {
        LocalServer.call<WithdrawResult>("lottery/withdraw",
            mapOf("money" to money, "withdraw_id" to withdrawId, "type" to type, "source" to source, "pay_type" to payType),
            WithdrawResult::class.java,
            onError = { _, msg -> verifyResult.value = RequestError(msg, ModelRequestType.NEW_TI_XIAN_MODEL.ordinal) }
        ) { verifyResult.value = it }
    }

    companion object {
        private const val TAG = "NineLotteryViewModel"
        private const val ACTION_DRAW = "2"
        private const val STEP_MS = 80L
    }
}
