// Stand-in for the ad part of the app's backend: "ad/reward" pays the reward of a finished reward
// video from its placement (type, position) and the user's state.
package com.garrilix.server

import com.google.gson.reflect.TypeToken
import java.util.Locale

object AdApi : Api {
    private const val KEY_REWARDS = "ad.rewards"

    /** One paid reward video; amount in cents (coins, 1 coin = 1 cent). */
    private class Reward(val type: Int, val position: Int, val taskId: String, val did: String, val amount: Int)

    override fun handle(path: String, p: Map<String, Any?>): Any? = when (path) {
        "ad/reward" -> reward(p)
        else -> null
    }

    private fun reward(p: Map<String, Any?>): Map<String, String> {
        val type = toInt(p["type"]) ?: throw LocalServer.ApiError(400, "missing reward type")
        val position = toInt(p["position"]) ?: 0
        val rewards: MutableList<Reward> =
            LocalServer.load(KEY_REWARDS, object : TypeToken<MutableList<Reward>>() {}.type) { mutableListOf() }
        // A placement's eCPM (yuan per thousand shows) falls by 5 with each video already paid there, down to 10.
        val seen = rewards.count { it.type == type && it.position == position }
        val ecpm = maxOf(10, 60 - 5 * seen)
        // The user's share: a cent per yuan of eCPM for a new user, half of that later.
        val amount = if (LocalServer.user.isNew == 1) ecpm else maxOf(1, ecpm / 2)
        LocalServer.user.gold += amount
        rewards.add(Reward(type, position, p["taskId"]?.toString().orEmpty(), p["did"]?.toString().orEmpty(), amount))
        LocalServer.store(KEY_REWARDS, rewards)
        LocalServer.save()
        return mapOf("amount" to amount.toString(), "ecpm" to String.format(Locale.US, "%.2f", ecpm.toDouble()))
    }

    private fun toInt(v: Any?): Int? = (v as? Number)?.toInt() ?: v?.toString()?.toDoubleOrNull()?.toInt()
}
