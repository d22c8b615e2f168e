package com.brivalio.v.show.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garrilix.common.bean.drama.DramaRedBean
import com.garrilix.server.LocalServer
import unnamed.ToastUtils

/**
 * The two steps of unlocking episodes after a reward video: the red packet ("drama/unlock_red"),
 * then the unlock paid with it ("drama/unlock"). Both answers arrive in [redBeanLiveData].
 */
class DramaRedViewModel : ViewModel() {

    val redBeanLiveData = MutableLiveData<DramaRedBean?>()

    fun requestRedPacket(type: String, ratio: String, scene: String, adEcpm: String?, did: String) {
        request("drama/unlock_red", mapOf("type" to type, "ratio" to ratio, "scene" to scene, "ad_ecpm" to adEcpm, "did" to did))
    }

    fun unlockDrama(type: String, adEcpm: String, redId: String, did: String, dramaId: String, jiShu: String) {
        request("drama/unlock", mapOf("type" to type, "ad_ecpm" to adEcpm, "red_id" to redId, "did" to did,
            "drama_id" to dramaId, "ji_shu" to jiShu))
    }

    private fun request(path: String, params: Map<String, Any?>) {
        LocalServer.call<DramaRedBean>(path, params, DramaRedBean::class.java,
            onError = { _, msg -> ToastUtils.show(msg) }) { redBeanLiveData.value = it }
    }
}
