package com.brivalio.v.show.tool.fragment

import com.bytedance.sdk.dp.IDPNativeData

/** The news items the user has favoured and liked (this run). */
class NewsActionManager private constructor() {
    private val favorSet = LinkedHashSet<IDPNativeData>()
    private val likeSet = LinkedHashSet<IDPNativeData>()

    val favors: Set<IDPNativeData> get() = favorSet
    val likes: Set<IDPNativeData> get() = likeSet

    fun addFavor(data: IDPNativeData) {
        favorSet.add(data)
    }

    fun removeFavor(data: IDPNativeData) {
        favorSet.remove(data)
    }

    fun addLike(data: IDPNativeData) {
        likeSet.add(data)
    }

    fun removeLike(data: IDPNativeData) {
        likeSet.remove(data)
    }

    companion object {
        private val shared = NewsActionManager()

        @JvmStatic
        fun getInstance(): NewsActionManager = shared
    }
}
