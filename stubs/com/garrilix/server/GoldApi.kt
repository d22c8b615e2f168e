// Stand-in for the app backend's gold coin (元宝 withdraw) endpoints, answered from LocalServer.user.
package com.garrilix.server

import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.roundToInt

object GoldApi : Api {

    /** yb worth one yuan. */
    private const val YB_PER_YUAN = 10000

    /** Withdraw amounts in yuan, by id; from 5 yuan on they are "big" (the page explains the check first). */
    private val amounts = linkedMapOf(1 to 0.1, 2 to 0.3, 3 to 1.0, 4 to 5.0, 5 to 20.0)

    private fun fail(msg: String): Nothing = throw LocalServer.ApiError(400, msg)

    override fun handle(path: String, p: Map<String, Any?>): Any? {
        val user = LocalServer.user
        when (path) {
            "gold/page" -> {
                // A new user's gift of yb, granted once; a run may set its size.
                if (!LocalServer.load("gold_gift", Boolean::class.java) { false }) {
                    user.yb += LocalServer.setting("gold_new_user_yb", "5000").toInt()
                    LocalServer.store("gold_gift", true)
                    LocalServer.save()
                }
                return page(user)
            }
            "gold/withdraw" -> {
                val money = amounts[p["id"].toString().toIntOrNull() ?: 0] ?: fail("提现金额不存在")
                val cost = (money * YB_PER_YUAN).roundToInt()
                if (user.yb < cost) fail("元宝不足")
                if (user.payNum <= 0) fail("今日付款次数超过限制，请明日再来！")
                if (!(if (p["type"] == "1") user.wechatBound else user.alipayBound)) fail("请先授权到账账户")
                user.yb -= cost
                user.payNum -= 1
                LocalServer.save()
                return mapOf("money" to BigDecimal(money.toString()).stripTrailingZeros().toPlainString())
            }
            // The captcha (stand-in) hands out this validate token when the user passed it.
            "gold/check_captcha" ->
                return mapOf("result" to (p["validate"] == LocalServer.captchaToken(p["captchaId"])))
            "gold/wechat_token" -> {
                if ((p["code"] as String?).isNullOrEmpty()) fail("微信授权失败")
                user.wechatBound = true
            }
            "gold/bind_alipay" -> {
                if ((p["auth_code"] as String?).isNullOrEmpty()) fail("支付宝授权失败")
                user.alipayBound = true
            }
            "gold/reward" -> {
                val amount = p["rewardAmount"].toString().toInt()
                if (p["rewardType"].toString() == "1") user.yb += amount else user.gold += amount
            }
            "gold/login_yidun" -> {
                if ((p["token"] as String?).isNullOrEmpty() || (p["accessToken"] as String?).isNullOrEmpty()) fail("本机号码校验失败")
                user.phoneVerified = true
            }
            else -> return null
        }
        LocalServer.save()
        return mapOf("result" to true)
    }

    private fun page(user: User): Map<String, Any?> {
        // Settings a run may change: "0" turns a check off.
        val phone = LocalServer.setting("gold_verify_phone", "1") != "0"
        val mode = LocalServer.setting("gold_verify_mode", "MODE_INTELLIGENT_NO_SENSE")
        return mapOf(
            "lList" to mapOf("userYbList" to amounts.map { (id, money) ->
                mapOf("id" to id, "money" to money, "captchaId" to "cap-$id", "verifyMode" to mode,
                    "isVerifyPhone" to if (phone) 1 else 0, "isBig" to (money >= 5))
            }),
            "isVerifyCaptcha" to (LocalServer.setting("gold_verify_captcha", "1") != "0"),
            "userYbNum" to user.yb,
            "ybToYuan" to BigDecimal(user.yb).divide(BigDecimal(YB_PER_YUAN), 2, RoundingMode.DOWN).toPlainString(),
            "ybGuiZeUrl" to "file:///android_asset/gold_rules.html",
            "payNum2" to user.payNum,
            "yzsm" to "<p>大额提现需先完成安全验证，仅用于确认本人操作。</p><p>今日还可提现 ${user.payNum} 次；${YB_PER_YUAN}元宝 = 1元。</p>",
        )
    }
}
