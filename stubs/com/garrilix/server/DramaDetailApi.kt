// Stand-in for the app backend's drama detail endpoints: the floating reward ring's settings and red
// packet, and the unlocking of episodes (unlocked episodes per drama, unlock red packets), answered
// from LocalServer.user and this area's stored state.
package com.garrilix.server

import java.util.UUID
import kotlin.math.roundToInt

object DramaDetailApi : Api {
    private const val KEY_STATE = "drama_detail"

    /** Episodes every drama has unlocked from the start. */
    private val FREE_EPISODES = listOf(1, 2, 3)

    class Red(var gold: Int = 0, var yb: Int = 0)

    class CircleRed(var gold: Int = 0, var yb: Int = 0, var xiao_gold: Int = 0)

    /** Unlocked episodes by drama id, unspent unlock red packets by red id, the ring's open offer. */
    class State(
        var unlocked: MutableMap<String, MutableList<Int>> = mutableMapOf(),
        var reds: MutableMap<String, Red> = mutableMapOf(),
        var unlockRounds: Int = 0,
        var circleTaken: Int = 0,
        var circleOffer: CircleRed? = null
    )

    override fun handle(path: String, p: Map<String, Any?>): Any? = when (path) {
        "drama/reward_config" -> mapOf(
            "zqj_time" to LocalServer.setting("zqj_time", "15").toInt(),
            "zqj_num" to LocalServer.setting("zqj_num", "3").toInt(),
            "circles_num" to 0,
            "zj_kai_guan" to LocalServer.setting("zj_kai_guan", "1").toInt()
        )
        "drama/circle_red" -> update { s ->
            // The same offer stands until it is taken; each one taken makes the next smaller.
            val offer = s.circleOffer ?: (300 / (s.circleTaken + 1) + 50).let { gold ->
                CircleRed(gold, 2, gold / 5)
            }
            s.circleOffer = offer
            offer
        }
        "drama/circle_red_take" -> update { s ->
            val offer = s.circleOffer ?: throw LocalServer.ApiError(1001, "红包已领取")
            val all = p["all"].toString() == "1"
            val paid = if (all) CircleRed(offer.gold, offer.yb) else CircleRed(offer.xiao_gold, 0)
            LocalServer.user.gold += paid.gold
            LocalServer.user.yb += paid.yb
            s.circleOffer = null
            s.circleTaken++
            LocalServer.save()
            paid
        }
        "drama/unlock_info" -> update { s ->
            val episodes = unlockedOf(s, p["drama_id"].toString())
            val count = LocalServer.setting("unlock_count", "3").toInt()
            mapOf(
                "ji_shu" to episodes,
                "unlock_count" to count,
                "des" to "看一个视频，可解锁<font color=\"#FF3B30\">$count</font>集剧情",
                "tip" to "已解锁<font color=\"#FF3B30\">${episodes.size}</font>集，解锁后可继续观看"
            )
        }
        "drama/unlock_red" -> update { s ->
            // The red packet grows with the video's eCPM (yuan per thousand shows) times the ratio.
            val ecpm = p["ad_ecpm"]?.toString()?.toDoubleOrNull() ?: 0.0
            val ratio = p["ratio"]?.toString()?.toDoubleOrNull() ?: 1.0
            val gold = (100 + ecpm * ratio).roundToInt()
            val redId = UUID.randomUUID().toString().substring(0, 8)
            s.reds[redId] = Red(gold, 1 + gold / 100)
            mapOf("getRedId" to true, "red_id" to redId, "adEcpm" to p["ad_ecpm"])
        }
        "drama/unlock" -> update { s ->
            val red = s.reds.remove(p["red_id"].toString()) ?: throw LocalServer.ApiError(1002, "解锁红包无效")
            val episodes = unlockedOf(s, p["drama_id"].toString())
            p["ji_shu"].toString().split(",").mapNotNull { it.trim().toIntOrNull() }
                .filter { it !in episodes }.forEach { episodes.add(it) }
            episodes.sort()
            val user = LocalServer.user
            user.gold += red.gold
            user.yb += red.yb
            s.unlockRounds++
            LocalServer.save()
            val target = LocalServer.setting("unlock_target", "10").toInt()
            mapOf(
                "getRedId" to false,
                "jiShu" to episodes,
                "gold" to red.gold,
                "yb" to red.yb,
                "str" to "金币余额<font color=\"#FF3B30\">${user.gold}</font>，元宝<font color=\"#FF3B30\">${user.yb}</font>",
                "start" to minOf(s.unlockRounds, target).toString(),
                "end" to target
            )
        }
        else -> null
    }

    private fun unlockedOf(s: State, dramaId: String): MutableList<Int> =
        s.unlocked.getOrPut(dramaId) { FREE_EPISODES.toMutableList() }

    /** Runs [block] on the stored state and stores it again (unless the block answers an error). */
    private fun <T> update(block: (State) -> T): T {
        val state = LocalServer.load(KEY_STATE, State::class.java) { State() }
        val answer = block(state)
        LocalServer.store(KEY_STATE, state)
        return answer
    }
}
