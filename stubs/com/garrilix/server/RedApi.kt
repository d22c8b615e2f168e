// Stand-in for the app's backend, red envelope group part: the group's hongbaos, their claims
// (coupon rewards, cash hongbaos) and the cash withdraw with its binds and verifications.
package com.garrilix.server

import com.garrilix.server.LocalServer.ApiError
import com.garrilix.server.LocalServer.setting
import com.garrilix.server.LocalServer.user
import java.util.Locale

/** A hongbao of the group: type 0 gives a coupon, type 1 cash to withdraw. */
class RedHongbao(
    var id: String = "", var name: String = "", var touxiang: String = "", var money: Double = 0.0,
    var type: Int = 0,
    /** 0 not claimed, 1 claimed (normal coupon / cash received), 2 double coupon. */
    var claimed: Int = 0,
    var removed: Boolean = false
)

class RedState(
    var nextId: Int = 1,
    var hongbaos: MutableList<RedHongbao> = mutableListOf(),
    var coupons: Int = 0,
    /** The cash being withdrawn, its step done (0 none, 1 first step) and its captcha check. */
    var withdrawMoney: Double = 0.0,
    var withdrawStep: Int = 0,
    var captchaPassed: Boolean = false,
    var captchaErrors: Int = 0
)

object RedApi : Api {
    private const val KEY = "red_state"
    private const val BATCH = 6
    private const val CAPTCHA_LIMIT = 3
    private val senders = listOf("红包助手", "同城小美", "阿强", "幸运星", "李姐", "老王")

    override fun handle(path: String, p: Map<String, Any?>): Any? {
        if (!path.startsWith("red/")) return null
        val state = LocalServer.load(KEY, RedState::class.java) { RedState() }
        val answer = answer(path.removePrefix("red/"), p, state) ?: return null
        LocalServer.store(KEY, state)
        LocalServer.save()
        return answer
    }

    private fun answer(action: String, p: Map<String, Any?>, s: RedState): Any? = when (action) {
        "hongbao_list" -> {
            // The group sends a new round once every hongbao of the last one is gone.
            if (s.hongbaos.none { !it.removed }) repeat(BATCH) { s.hongbaos.add(newHongbao(s.nextId++)) }
            s.hongbaos.filter { !it.removed }.map {
                mapOf("hongbao_id" to it.id, "name" to it.name, "touxiang" to it.touxiang, "money" to fmt(it.money))
            }
        }
        "award" -> {
            val h = hongbao(s, p)
            if (h.removed || h.claimed != 0) throw ApiError(1002, "红包已经领过了")
            mapOf("hongbao_type" to h.type)
        }
        "glob_normal" -> reward(s, couponHongbao(s, p), 1)
        "glob_double" -> reward(s, couponHongbao(s, p), 2)
        "remove" -> {
            hongbao(s, p).removed = true
            true
        }
        "receive" -> {
            val h = hongbao(s, p)
            if (h.type != 1 || h.claimed != 0) throw ApiError(1003, "红包已经领过了")
            h.claimed = 1
            user.money = round(user.money + h.money)
            mapOf("hongbao_id" to h.id, "name" to h.name, "touxiang" to h.touxiang, "money" to fmt(h.money))
        }
        "withdraw_info" -> {
            val h = hongbao(s, p)
            if (h.type != 1 || h.claimed != 1) throw ApiError(2001, "没有可提现的红包")
            s.withdrawMoney = h.money
            s.withdrawStep = 0
            s.captchaPassed = false
            mapOf(
                "money" to fmt(h.money),
                "bind_wx" to user.wechatBound,
                "bind_zfb" to user.alipayBound,
                "tixian_gui_ze" to mapOf(
                    "pay_type" to payType(),
                    "type" to 1,
                    "is_verify_phone" to needPhone(),
                    "is_verify_captcha" to needCaptcha(),
                    "captcha_id" to captchaId()
                )
            )
        }
        "withdraw" -> withdraw(s, p)
        "bind_alipay" -> {
            if (str(p, "auth_code").isEmpty()) throw ApiError(3001, "支付宝授权失败")
            user.alipayBound = true
            true
        }
        "bind_wechat" -> {
            val code = str(p, "code")
            if (code.isEmpty()) throw ApiError(3002, "微信授权失败")
            user.wechatBound = true
            mapOf("openid" to "wx_" + Integer.toHexString(code.hashCode()), "nickname" to "微信用户")
        }
        "verify_phone" -> {
            val privateId = str(p, "private_id")
            if (privateId.isEmpty() || str(p, "sign") != LocalServer.phoneSign(privateId)) {
                throw ApiError(657226, "本机号码校验失败，请使用本机号码验证")
            }
            user.phoneVerified = true
            true
        }
        "check_captcha" -> {
            val id = str(p, "captcha_id")
            if (id != captchaId() || str(p, "validate") != LocalServer.captchaToken(id)) {
                throw ApiError(2007, "安全验证未通过")
            }
            s.captchaPassed = true
            s.captchaErrors = 0
            true
        }
        "captcha_error" -> {
            s.captchaErrors++
            val out = s.captchaErrors >= CAPTCHA_LIMIT
            mapOf(
                "captcha_verify_out" to out,
                "captcha_verify_out_text" to
                        if (out) "验证失败次数过多，请稍后再试" else "验证失败，还可尝试${CAPTCHA_LIMIT - s.captchaErrors}次"
            )
        }
        else -> null
    }

    private fun newHongbao(n: Int): RedHongbao {
        // Every third hongbao holds cash; the others hold a coupon of 0.10 to 0.50.
        val type = if (n % 3 == 0) 1 else 0
        return RedHongbao(
            id = "hb$n",
            name = senders[n % senders.size],
            touxiang = "file:///android_asset/red/avatar_${n % 4}.png",
            money = if (type == 1) 0.3 else round(0.1 + (n % 5) * 0.1),
            type = type
        )
    }

    private fun couponHongbao(s: RedState, p: Map<String, Any?>): RedHongbao = hongbao(s, p).also {
        if (it.type != 0) throw ApiError(1004, "该红包不是礼券")
    }

    /** The coupon at [level] (1 normal, 2 double); a double one replaces the normal one paid before. */
    private fun reward(s: RedState, h: RedHongbao, level: Int): Any {
        if (h.claimed >= level) throw ApiError(1005, "奖励已经领过了")
        val amount = round(h.money * level)
        val paid = round(h.money * h.claimed)
        h.claimed = level
        s.coupons++
        user.money = round(user.money + amount - paid)
        return mapOf(
            "list" to mapOf("money" to fmt(amount), "seeVideo" to false),
            "continue_close_coupon_count" to setting("red_close_coupon_count", "3").toInt(),
            "count" to s.coupons
        )
    }

    private fun withdraw(s: RedState, p: Map<String, Any?>): Any {
        val amount = str(p, "money").toDoubleOrNull() ?: 0.0
        if (s.withdrawMoney <= 0.0 || round(amount) != round(s.withdrawMoney) || str(p, "type") != "1") {
            throw ApiError(2001, "没有可提现的红包")
        }
        val payType = str(p, "pay_type").toIntOrNull() ?: 0
        if (payType == 1 && !user.wechatBound) throw ApiError(2002, "请先绑定微信")
        if (payType != 1 && !user.alipayBound) throw ApiError(2002, "请先绑定支付宝")
        if (needPhone()) throw ApiError(2003, "请先验证手机号")
        if (user.payNum <= 0) throw ApiError(2004, "今日提现次数已用完")
        if (user.money < amount) throw ApiError(2005, "余额不足")
        when (str(p, "withdraw_type")) {
            "1" -> {
                s.withdrawStep = 1
                s.captchaPassed = false
            }
            "2" -> {
                if (s.withdrawStep != 1) throw ApiError(2006, "请重新发起提现")
                if (needCaptcha() && !s.captchaPassed) throw ApiError(2006, "请先完成安全验证")
                user.money = round(user.money - amount)
                user.payNum--
                s.withdrawStep = 0
                s.withdrawMoney = 0.0
            }
            else -> throw ApiError(2006, "请重新发起提现")
        }
        return mapOf("money" to fmt(amount), "payType" to payType)
    }

    private fun hongbao(s: RedState, p: Map<String, Any?>): RedHongbao {
        val id = str(p, "hongbao_id")
        return s.hongbaos.firstOrNull { it.id == id } ?: throw ApiError(1001, "红包不存在")
    }

    /** 1 WeChat, 2 Alipay: the user's setting "red_pay_type". */
    private fun payType() = setting("red_pay_type", "1").toInt()

    private fun needPhone() = !user.phoneVerified && setting("red_verify_phone", "true").toBoolean()

    private fun needCaptcha() = setting("red_verify_captcha", "true").toBoolean()

    private fun captchaId() = setting("red_captcha_id", "red_withdraw_captcha")

    private fun str(p: Map<String, Any?>, key: String) = p[key]?.toString() ?: ""

    private fun round(v: Double) = Math.round(v * 100) / 100.0

    private fun fmt(v: Double) = String.format(Locale.US, "%.2f", v)
}
