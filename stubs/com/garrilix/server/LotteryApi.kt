// Stand-in for the backend's nine-grid lottery service ("lottery/..."): the grid, the draw (its
// prize follows from the user's state), the red envelopes it gives, the account binds, the captcha
// and phone checks, and the withdraw of the cash won, which lowers the user's money.
package com.garrilix.server

import com.google.gson.Gson
import java.util.Locale

object LotteryApi : Api {

    private class Prize(val text: String, val money: Double = 0.0, val gold: Int = 0, val yb: Int = 0)

    private val prizes = listOf(
        Prize("0.05元", money = 0.05), Prize("888金币", gold = 888, yb = 88), Prize("0.3元", money = 0.3),
        Prize("谢谢参与"), Prize("1元", money = 1.0), Prize("2888金币", gold = 2888, yb = 288),
        Prize("5元", money = 5.0), Prize("谢谢参与"), Prize("10元", money = 10.0)
    )

    /** The user's lottery state. */
    private class State(
        var jlspNum: Int = 3,          // cash draws left (each after a reward video)
        var redNum: Int = 1,           // red envelope draws left once the cash draws are used
        var draws: Int = 0,            // draws so far; the last one's number is its withdraw id
        var money: Double = 0.0,       // cash of the last draw, not yet withdrawn
        var captchaPassed: Boolean = false,
        var red: Map<String, String>? = null   // red envelope of the last draw, not yet claimed
    )

    private const val KEY = "lottery"

    override fun handle(path: String, p: Map<String, Any?>): Any? {
        if (!path.startsWith("lottery/")) return null
        val user = LocalServer.user
        val s = LocalServer.load(KEY, State::class.java) { State() }
        val answer: Any = when (path) {
            "lottery/config" -> mapOf(
                "is_verify_captcha" to (captchaOn() && !s.captchaPassed),
                "captcha_id" to captchaId(),
                "verify_mode" to LocalServer.setting("lottery_captcha_mode", "MODE_CAPTCHA"),
                "is_verify_phone" to !user.phoneVerified,
                "money" to yuan(s.money),
                "bind_zfb" to user.alipayBound,
                "bind_wx" to user.wechatBound,
                "withdraw_id" to s.draws,
                "type" to 2
            )
            "lottery/data" -> {
                val index = if (p["action"] == "2") draw(s, user, p["amount"]?.toString()?.toDoubleOrNull() ?: 0.0) else -1
                mapOf(
                    "jlsp_num" to s.jlspNum.toString(),
                    "cj_data" to Gson().toJson(prizes.map { mapOf("text" to it.text) }),
                    "index" to index,
                    "red" to if (index >= 0 && prizes[index].gold > 0) s.red else null
                )
            }
            "lottery/red" -> {
                val red = s.red
                if (red == null || red["red_id"] != p["red_id"]) throw LocalServer.ApiError(404, "红包不存在")
                user.gold += red["gold"]!!.toInt()
                user.yb += red["yb"]!!.toInt()
                s.red = null
                mapOf("gold" to user.gold, "yb" to user.yb)
            }
            "lottery/check_captcha" -> {
                if (p["captcha_id"] != captchaId() || p["validate"] != LocalServer.captchaToken(captchaId())) {
                    throw LocalServer.ApiError(400, "安全验证未通过")
                }
                s.captchaPassed = true
                mapOf("result" to true)
            }
            "lottery/phone_state" -> mapOf("verified" to user.phoneVerified)
            "lottery/verify_phone" -> {
                if (p["access_token"] == null || p["token"] != LocalServer.phoneSign(p["access_token"])) throw LocalServer.ApiError(400, "本机号码校验失败")
                user.phoneVerified = true
                mapOf("result" to true)
            }
            "lottery/accounts" -> listOf(
                mapOf("type" to "wx", "bound" to user.wechatBound),
                mapOf("type" to "zfb", "bound" to user.alipayBound)
            )
            "lottery/bind" -> if (p["type"] == "wx") {
                if (!LocalServer.setting("wechat_installed", "true").toBoolean()) throw LocalServer.ApiError(501, "未安装微信")
                user.wechatBound = true
                mapOf("openid" to "wx-" + user.token, "nickname" to "微信用户")
            } else {
                if (!LocalServer.setting("alipay_installed", "true").toBoolean()) throw LocalServer.ApiError(502, "未安装支付宝")
                user.alipayBound = true
                mapOf("code" to 200)
            }
            "lottery/withdraw" -> withdraw(s, user, p)
            else -> return null
        }
        LocalServer.store(KEY, s)
        LocalServer.save()
        return answer
    }

    /**
     * Picks the cell a draw stops on: cash while cash draws and payouts are left (the cell of the
     * quiz amount, else the smallest), then a red envelope while those are left, else nothing.
     */
    private fun draw(s: State, user: User, amount: Double): Int {
        s.draws++
        s.money = 0.0
        val cash = prizes.indices.filter { prizes[it].money > 0 }
        val index = when {
            s.jlspNum > 0 && user.payNum > 0 -> {
                s.jlspNum--
                cash.firstOrNull { prizes[it].money == amount } ?: cash.minByOrNull { prizes[it].money }!!
            }
            s.redNum > 0 -> {
                s.redNum--
                val reds = prizes.indices.filter { prizes[it].gold > 0 }
                reds[s.draws % reds.size]
            }
            else -> prizes.indexOfFirst { it.money == 0.0 && it.gold == 0 }
        }
        val prize = prizes[index]
        if (prize.money > 0) {
            s.money = prize.money
            s.captchaPassed = false
            user.money += prize.money
        }
        if (prize.gold > 0) {
            s.red = mapOf("gold" to prize.gold.toString(), "yb" to prize.yb.toString(), "red_id" to "red-${s.draws}")
        }
        return index
    }

    private fun withdraw(s: State, user: User, p: Map<String, Any?>): Any {
        val amount = p["money"]?.toString()?.toDoubleOrNull() ?: 0.0
        val payType = p["pay_type"]?.toString()
        when {
            p["withdraw_id"]?.toString() != s.draws.toString() || s.money <= 0 -> throw LocalServer.ApiError(400, "本次奖励已提现")
            amount <= 0 || amount > s.money + 1e-9 -> throw LocalServer.ApiError(400, "提现金额有误")
            user.payNum <= 0 -> throw LocalServer.ApiError(403, "今日付款次数超过限制，请明日再来！")
            payType == "1" && !user.wechatBound -> throw LocalServer.ApiError(401, "请先绑定微信")
            payType == "2" && !user.alipayBound -> throw LocalServer.ApiError(401, "请先绑定支付宝")
            captchaOn() && !s.captchaPassed -> throw LocalServer.ApiError(401, "请先完成安全验证")
            !user.phoneVerified -> throw LocalServer.ApiError(401, "请先完成手机号验证")
        }
        user.money = (user.money - amount).coerceAtLeast(0.0)
        user.payNum--
        s.money = 0.0
        s.captchaPassed = false
        return mapOf("money" to yuan(amount), "pay_type" to payType?.toIntOrNull())
    }

    private fun captchaOn() = LocalServer.setting("lottery_captcha", "true").toBoolean()

    private fun captchaId() = LocalServer.setting("lottery_captcha_id", "lottery-withdraw")

    private fun yuan(money: Double) = String.format(Locale.US, "%.2f", money)
}
