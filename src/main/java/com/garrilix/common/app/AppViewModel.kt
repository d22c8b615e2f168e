package com.garrilix.common.app

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garrilix.common.bean.YIDunAuthBean
import com.garrilix.common.model.videoshow.RedPaperModel
import me.hgj.jetpackmvvm.callback.livedata.event.EventLiveData

/** App-wide state shared by pages, dialogs and the SDK callbacks. */
class AppViewModel : ViewModel() {
    val coinNum = MutableLiveData<Int>()
    val wechatSuccess = MutableLiveData<Boolean>()
    val alipaySuccess = MutableLiveData<Boolean>()
    val redPaperResult = EventLiveData<RedPaperModel.Result>()
    val wechatAuthCode = EventLiveData<String>()
    val rewardResult = EventLiveData<RewardResult>()
    val yiDunAuth = EventLiveData<YIDunAuthBean>()
    /** Phone verification done: a withdraw waiting for it may go on. */
    val withdrawFlagChanged = EventLiveData<Boolean>()

    class RewardResult(val rewardId: String, val rewardType: Int, val rewardAmount: Int)
}

fun appViewModel(): AppViewModel = ViewModelProvider(CommonApplication.instance).get(AppViewModel::class.java)
