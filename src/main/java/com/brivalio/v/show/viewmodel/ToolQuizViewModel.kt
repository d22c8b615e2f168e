package com.brivalio.v.show.viewmodel

import com.garrilix.server.LocalServer

/**
 * The song quiz's reward: the type and amount the reward video granted go with the next lottery
 * draw, and a won red envelope is claimed by its id.
 */
object ToolQuizViewModel {
    private var type = 0
    private var amount: String? = null

    fun setType(type: Int) {
        this.type = type
    }

    fun setAmount(amount: String?) {
        this.amount = amount
    }

    /** The reward that a draw request carries. */
    fun drawParams(): Map<String, Any?> = mapOf("type" to type, "amount" to amount)

    fun sendRedId(redId: String?) {
        LocalServer.call<Map<String, Any?>>("lottery/red", mapOf("red_id" to redId), Map::class.java) {}
    }
}
