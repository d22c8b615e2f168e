package com.brivalio.v.show.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.brivalio.v.show.model.DPDramaModel
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.IDPWidgetFactory
import com.garrilix.common.bean.NewerSevenSignInBean
import com.garrilix.common.bean.RtaIsTargetBean
import com.garrilix.common.bean.drama.DramaHomeBean
import com.garrilix.common.helper.DramaPlayHelper
import com.garrilix.server.LocalServer
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/**
 * The drama home: the drama list paged from the content SDK, the watch history, and the backend's
 * home page, balances, RTA check, sign-in data and red packet.
 */
class DPDramaViewModel2 : BaseViewModel() {

    /** One answer of the drama list: a first page ([isRefresh]) or a next page. */
    class DramaListState(
        val isValid: Boolean,
        val isRefresh: Boolean,
        private val list: List<DPDramaModel>,
        private val more: Boolean
    ) {
        fun data(): List<DPDramaModel> = list

        fun hasMore(): Boolean = more
    }

    /** The red packet paid to the user; the gold is an integer string. */
    class RedPacketBean(val hongbao_gold: String = "0")

    val dramaListLiveData = MutableLiveData<DramaListState?>()
    val initSdkLiveData = MutableLiveData<Boolean>()
    val homePageLiveData = MutableLiveData<DramaHomeBean?>()
    val rtaTargetLiveData = MutableLiveData<RtaIsTargetBean?>()
    val signDataLiveData = MutableLiveData<NewerSevenSignInBean?>()
    val redPacketLiveData = MutableLiveData<RedPacketBean?>()

    private var page = 1
    private var loadedCount = 0

    fun getShowDatasLive(): LiveData<List<DPDrama>> = DramaPlayHelper.getHistoryLive()

    /** Loads the first page ([refresh]) or the next one. */
    fun loadDramas(refresh: Boolean) {
        val requested = if (refresh) 1 else page + 1
        if (!DPSdk.isStartSuccess()) {
            initSdkLiveData.value = false
            dramaListLiveData.value = DramaListState(false, refresh, emptyList(), true)
            return
        }
        DPSdk.factory().requestAllDrama(requested, PAGE_SIZE, object : IDPWidgetFactory.DramaCallback {
            override fun onError(code: Int, msg: String?) {
                dramaListLiveData.value = DramaListState(false, refresh, emptyList(), true)
            }

            override fun onSuccess(dramas: List<DPDrama>?, extra: Map<String, Any>?) {
                val list = dramas.orEmpty()
                val start = if (refresh) 0 else loadedCount
                // every fifth drama, from the first, is shown wide over both columns
                val models = list.mapIndexed { i, drama ->
                    DPDramaModel(drama, if ((start + i) % 5 == 0) TYPE_WIDE else TYPE_NORMAL)
                }
                page = requested
                loadedCount = start + list.size
                dramaListLiveData.value = DramaListState(true, refresh, models, list.size >= PAGE_SIZE)
            }
        })
    }

    fun loadMoreDramas() = loadDramas(false)

    fun getHomePage() {
        LocalServer.call<DramaHomeBean>("drama/home", emptyMap(), DramaHomeBean::class.java) {
            homePageLiveData.value = it
        }
    }

    /** Refreshes the balances of the home page shown. */
    fun getRedStatus() {
        LocalServer.call<DramaHomeBean>("drama/red_status", emptyMap(), DramaHomeBean::class.java) { status ->
            val home = homePageLiveData.value ?: return@call
            home.gold = status.gold
            home.gold_dan_wei = status.gold_dan_wei
            home.ybgold = status.ybgold
            home.ybgold_dan_wei = status.ybgold_dan_wei
            homePageLiveData.value = home
        }
    }

    /** The RTA check: whether this user is a target of the withdraw offer. */
    fun fetchAdWithdrawTips() {
        LocalServer.call<RtaIsTargetBean>("rta/check", emptyMap(), RtaIsTargetBean::class.java,
            onError = { _, _ -> rtaTargetLiveData.value = null }) {
            rtaTargetLiveData.value = it
        }
    }

    fun getNewerSevenSignInData() {
        LocalServer.call<NewerSevenSignInBean>("drama/sign_info", emptyMap(), NewerSevenSignInBean::class.java,
            onError = { _, _ -> signDataLiveData.value = null }) {
            signDataLiveData.value = it
        }
    }

    fun requestRedPacket() {
        LocalServer.call<RedPacketBean>("drama/red_packet", emptyMap(), RedPacketBean::class.java,
            onError = { _, _ -> redPacketLiveData.value = null }) {
            redPacketLiveData.value = it
        }
    }

    companion object {
        const val TYPE_NORMAL = 10
        const val TYPE_WIDE = 11
        private const val PAGE_SIZE = 8
    }
}
