/*
 * Asks the local backend for the news channel list and publishes it in tapList; the TypeToken
 * keeps the List element type that a plain class literal would lose to erasure.
 */
package com.brivalio.v.show.tool.viewmodel

import androidx.lifecycle.MutableLiveData
import com.brivalio.v.show.tool.bean.NewsChannelBean
import com.garrilix.server.LocalServer
import com.google.gson.reflect.TypeToken
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

class ToolMainViewModel : BaseViewModel() {

    /** The news channels, one tab each. */
    val tapList = MutableLiveData<List<NewsChannelBean>>()

    fun requestNewsTypeNameList() {
        LocalServer.call<List<NewsChannelBean>>("tool/news_channels", emptyMap(),
            object : TypeToken<List<NewsChannelBean>>() {}.type) {
            tapList.value = it
        }
    }
}
