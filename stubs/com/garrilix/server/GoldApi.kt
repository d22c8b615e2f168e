// Stand-in for the app backend's gold coin (元宝 withdraw) endpoints, answered from LocalServer.user.
package com.garrilix.server

import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.roundToInt

object GoldApi : Api {

    /** yb worth one yuan. */
    private const val YB_PER_YUAN = 10000

    /** Withdraw amounts in yuan, by id. */
    private val amounts = linkedMapOf(1 to 0.1, 2 to 0.3, 3 to 1.0, 4 to 5.0, 5 to 20.0)

    /** Amounts from here on are "big": the page explains the check before it runs. */
    private const val BIG_MONEY = 5.0

    override fun handle(path: String, p: Map<String, Any?>): Any? {
        val user = LocalServer.user
        return when (path) {
            "gold/page" -> page(user)
            "gold/withdraw" -> withdraw(user, p)
            "gold/check_captcha" -> {
                // The captcha (stand-in) hands out this validate token when the user passed it.
                val captchaId = p["captchaId"] as String?
                val known = amounts.keys.any { "cap-$it" == captchaId }
                val expected = "yd-" + Integer.toHexString("captcha:$captchaId".hashCode())
                mapOf("result" to (known && p["validate"] == expected))
            }
            "gold/wechat_token" -> {
                if ((p["code"] as String?).isNullOrEmpty() || p["grant_type"] != "authorization_code") {
                    throw LocalServer.ApiError(400, "微信授权失败")
                }
                user.wechatBound = true
                LocalServer.save()
                mapOf("openid" to "openid-" + p["code"])
            }
            "gold/bind_alipay" -> {
                if ((p["auth_code"] as String?).isNullOrEmpty()) throw LocalServer.ApiError(400, "支付宝授权失败")
                user.alipayBound = true
                LocalServer.save()
                mapOf("bound" to true)
            }
            "gold/reward" -> {
                val amount = p["rewardAmount"].toString().toInt()
                if (p["rewardType"].toString() == "1") user.yb += amount else user.gold += amount
                LocalServer.save()
                mapOf("yb" to user.yb, "gold" to user.gold)
            }
            "gold/login_yidun" -> {
                if ((p["token"] as String?).isNullOrEmpty() || (p["accessToken"] as String?).isNullOrEmpty()) {
                    throw LocalServer.ApiError(400, "本机号码校验失败")
                }
                user.phoneVerified = true
                LocalServer.save()
                mapOf("result" to true)
            }
            else -> null
        }
    }

    private fun yuan(yb: Int): String =
        BigDecimal(yb).divide(BigDecimal(YB_PER_YUAN), 2, RoundingMode.DOWN).toPlainString()

    private fun page(user: User): Map<String, Any?> {
        // Settings a run may change: "0" turns a check off.
        val captcha = LocalServer.setting("gold_verify_captcha", "1") != "0"
        val phone = LocalServer.setting("gold_verify_phone", "1") != "0"
        val mode = LocalServer.setting("gold_verify_mode", "MODE_INTELLIGENT_NO_SENSE")
        val list = amounts.map { (id, money) ->
            mapOf(
                "id" to id,
                "money" to money,
                "captchaId" to "cap-$id",
                "verifyMode" to mode,
                "isVerifyPhone" to if (phone) 1 else 0,
                "isBig" to (money >= BIG_MONEY),
            )
        }
        return mapOf(
            "lList" to mapOf("userYbList" to list),
            "isVerifyCaptcha" to captcha,
            "userYbNum" to user.yb,
            "ybToYuan" to yuan(user.yb),
            "ybGuiZeUrl" to "file:///android_asset/gold_rules.html",
            "payNum2" to user.payNum,
            "yzsm" to "<p>为保障账户资金安全，大额提现需先完成安全验证。</p>" +
                "<p>1. 验证仅用于确认本人操作，不会收取任何费用；</p>" +
                "<p>2. 每日提现次数有限，剩余 ${user.payNum} 次；</p>" +
                "<p>3. ${YB_PER_YUAN}元宝 = 1元。</p>",
        )
    }

    private fun withdraw(user: User, p: Map<String, Any?>): Map<String, Any?> {
        val money = p["id"].toString().toIntOrNull()?.let { amounts[it] } ?: throw LocalServer.ApiError(400, "提现金额不存在")
        val cost = (money * YB_PER_YUAN).roundToInt()
        if (user.yb < cost) throw LocalServer.ApiError(1001, "元宝不足")
        if (user.payNum <= 0) throw LocalServer.ApiError(1002, "今日付款次数超过限制，请明日再来！")
        if (p["type"] == "1") {
            if (!user.wechatBound) throw LocalServer.ApiError(1003, "请先授权微信")
        } else if (!user.alipayBound) {
            throw LocalServer.ApiError(1003, "请先授权支付宝")
        }
        user.yb -= cost
        user.payNum -= 1
        LocalServer.save()
        return mapOf(
            "money" to BigDecimal(money.toString()).stripTrailingZeros().toPlainString(),
            "yb" to user.yb,
            "payNum" to user.payNum,
        )
    }
}
