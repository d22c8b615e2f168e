// Part of the in-process stand-in for the app's backend: the drama home's requests (home page,
// balances, red packet, 7-day sign-in), answered from the user's state.
package com.garrilix.server

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.roundToInt

/** The drama home's own state on the server. */
class DramaHomeState(var lastSignDay: String = "", var redPackets: Int = 0)

object DramaHomeApi : Api {
    private const val KEY_STATE = "drama_home"

    /** The reward of each day of the 7-day sign-in, in yuan. */
    private val SIGN_MONEY = listOf("0.30", "0.50", "0.80", "1.00", "1.20", "1.50", "3.00")

    override fun handle(path: String, p: Map<String, Any?>): Any? = when (path) {
        "drama/home" -> home()
        "drama/red_status" -> balances()
        "drama/red_packet" -> redPacket()
        "drama/sign_info" -> signInfo()
        "drama/sign" -> sign()
        else -> null
    }

    private fun state(): DramaHomeState = LocalServer.load(KEY_STATE, DramaHomeState::class.java) { DramaHomeState() }

    private fun balances(): MutableMap<String, Any?> {
        val user = LocalServer.user
        return mutableMapOf(
            "gold" to user.gold / 100.0,
            "gold_dan_wei" to "元",
            "ybgold" to user.yb,
            "ybgold_dan_wei" to "元宝"
        )
    }

    private fun home(): Map<String, Any?> {
        val user = LocalServer.user
        val signedToday = state().lastSignDay == day(0)
        return balances() + mapOf(
            "sign_icon_switch" to !signedToday,
            "sign_total_money" to String.format(Locale.US, "%.2f", SIGN_MONEY.sumOf { it.toDouble() }),
            "sign_pop_switch" to !signedToday,
            "frequency_back_drama_play" to (user.settings["frequency_back_drama_play"]?.toIntOrNull() ?: 3),
            "qidong_chaping_switch" to (user.settings["qidong_chaping_switch"]?.toIntOrNull() ?: 1)
        )
    }

    /** Each red packet pays 50 gold less than the one before, down to 50. */
    private fun redPacket(): Map<String, Any?> {
        val st = state()
        val gold = maxOf(50, 300 - 50 * st.redPackets)
        st.redPackets++
        LocalServer.user.gold += gold
        LocalServer.store(KEY_STATE, st)
        LocalServer.save()
        return mapOf("hongbao_gold" to gold.toString())
    }

    /** Days signed in a row that still count: a missed day or a full week starts again. */
    private fun daysInRow(st: DramaHomeState): Int {
        val days = LocalServer.user.signDays
        if (st.lastSignDay == day(0)) return days
        if (st.lastSignDay != day(-1) || days >= SIGN_MONEY.size) return 0
        return days
    }

    private fun signInfo(): Map<String, Any?> {
        val st = state()
        val days = daysInRow(st)
        return mapOf(
            "sign_days" to days,
            "today_signed" to (st.lastSignDay == day(0)),
            "list" to SIGN_MONEY.mapIndexed { i, money ->
                mapOf("day" to i + 1, "money" to money, "signed" to (i < days))
            }
        )
    }

    private fun sign(): Map<String, Any?> {
        val st = state()
        if (st.lastSignDay == day(0)) throw LocalServer.ApiError(1, "今日已签到")
        val days = daysInRow(st) + 1
        val money = SIGN_MONEY[days - 1]
        val user = LocalServer.user
        user.signDays = days
        user.gold += (money.toDouble() * 100).roundToInt()
        st.lastSignDay = day(0)
        LocalServer.store(KEY_STATE, st)
        LocalServer.save()
        return mapOf("day" to days, "money" to money, "signed" to true)
    }

    /** The date [offset] days from today, as yyyy-MM-dd. */
    private fun day(offset: Int): String {
        val cal = Calendar.getInstance()
        cal.add(Calendar.DAY_OF_YEAR, offset)
        return SimpleDateFormat("yyyy-MM-dd", Locale.US).format(cal.time)
    }
}
