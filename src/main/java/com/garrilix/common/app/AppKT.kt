package com.garrilix.common.app

import androidx.lifecycle.MutableLiveData
import com.garrilix.common.event.HomeFlowEvent
import me.hgj.jetpackmvvm.callback.livedata.event.EventLiveData
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppConfigHolder
import unnamed.SpHelper

/**
 * App-wide events of the drama home. [events]: 0/1 ask the home to show the reward ad of the
 * new-user red packet, 3/4 let the home flow go on. The home's [HomeFlowEvent] is answered here:
 * a new user who has not had the red packet gets 0, everyone else 3.
 */
class AppKT private constructor() {
    private val events = EventLiveData<Int>()
    private val showDpdrama = MutableLiveData<Int>()
    private val dpdramaID = MutableLiveData<Long>()

    init {
        EventBus.getDefault().register(this)
    }

    fun events(): EventLiveData<Int> = events

    /** The drama home tab's state (DPDramaVideoFragment2.postTabState). */
    fun showDpdrama(): MutableLiveData<Int> = showDpdrama

    /** The drama playing when the tab state was reported. */
    fun dpdramaID(): MutableLiveData<Long> = dpdramaID

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeFlowEvent(event: HomeFlowEvent) {
        if (!event.start) return
        val isNew = AppConfigHolder.config.userData?.isNew ?: 0
        events.value = if (isNew == 1 && !SpHelper.getBoolean("KEY_NEW_USER_RED", false)) 0 else 3
    }

    companion object {
        private val single by lazy { AppKT() }

        @JvmStatic
        fun getInstance(): AppKT = single
    }
}
