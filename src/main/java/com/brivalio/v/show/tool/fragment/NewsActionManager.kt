/*
 * Holds one process-wide pair of insertion-ordered sets of content SDK news items, favoured and
 * liked, reached through getInstance; adding an item already held leaves its set unchanged and
 * returns false.
 */
package com.brivalio.v.show.tool.fragment

import com.bytedance.sdk.dp.IDPNativeData

/** The news items the user has favoured and liked (this run). */
class NewsActionManager private constructor() {
    val favors = LinkedHashSet<IDPNativeData>()
    val likes = LinkedHashSet<IDPNativeData>()

    fun addFavor(data: IDPNativeData) = favors.add(data)

    fun removeFavor(data: IDPNativeData) = favors.remove(data)

    fun addLike(data: IDPNativeData) = likes.add(data)

    fun removeLike(data: IDPNativeData) = likes.remove(data)

    companion object {
        private val shared = NewsActionManager()

        fun getInstance() = shared
    }
}
