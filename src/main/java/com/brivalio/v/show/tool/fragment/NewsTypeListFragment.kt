/*
 * Shows one news feed channel, chosen by the type string given to newInstance, by embedding the
 * fragment of a news widget built through DPHolder. newInstance stores the type in the arguments,
 * and initView reads it back and, only when DPHolder.initSuccess is set, builds the widget and
 * swaps its fragment into news_frame. The widget's listener logs feed, request and video events,
 * and turns favor and like callbacks into add or remove calls on NewsActionManager. The widget is
 * destroyed before it is rebuilt and again on detach.
 */
package com.brivalio.v.show.tool.fragment

import android.os.Bundle
import android.util.Log
import com.bytedance.sdk.dp.DPWidgetNewsParams
import com.bytedance.sdk.dp.IDPNativeData
import com.bytedance.sdk.dp.IDPNewsListener
import com.bytedance.sdk.dp.IDPWidget
import com.garrilix.mvvm.base.BaseDbFragment
import com.brivalio.v.show.R
import com.brivalio.v.show.databinding.FragmentNewsTypeListBinding
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import unnamed.DPHolder

class NewsTypeListFragment : BaseDbFragment<BaseViewModel, FragmentNewsTypeListBinding>() {
    override fun layoutId(): Int {
        return R.layout.fragment_news_type_list
    }

    /**
     * Set only in initView from the "TYPE" argument and then passed on as the widget's channel
     * category.
     */
    private lateinit var newsType: String

    companion object FACTORY{
        /**
         * Builds the fragment with its channel type stored under "TYPE", the key that initView
         * reads back.
         */
        fun newInstance(type:String): NewsTypeListFragment {
            val args = Bundle()
            val fragment = NewsTypeListFragment()
            args.putString("TYPE",type)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * 信息流
     */
    private lateinit var mIDPWidget:IDPWidget

    /**
     * Builds the params with refresh animation and the given channel, attaches a listener that
     * mostly logs, and keeps the resulting widget in mIDPWidget.
     */
    private fun initNewsWidget(type:String) {
        val newsParams = DPWidgetNewsParams.obtain()
            .showRefreshAnim(true)
            .channelCategory(type)
            .listener(object : IDPNewsListener {
                override fun onDPNewsItemClick(map: MutableMap<String, Any>) {
                    log("onDPNewsItemClick map = $map")
                }

                // Returns null for every list, so no ids are handed back here.
                override fun onDPNewsFilter(list: MutableList<MutableMap<String, Any>>): MutableList<Long>? {
                    return null
                }

                override fun onDPNewsDetailEnter(map: MutableMap<String, Any>) {
                    log("onDPNewsDetailEnter map = $map")
                }

                override fun onDPNewsDetailExit(map: MutableMap<String, Any>) {
                    log("onDPNewsDetailExit map = $map")
                }

                // Null data is ignored; otherwise data.isFavor picks the direction, true adding
                // the item to NewsActionManager's favors and false removing it.
                override fun onDPNewsFavor(map: MutableMap<String, Any>?, data: IDPNativeData?) {
                    log("onDPNewsFavor data = $data")
                    if (data==null) return
                    if (data.isFavor){
                            NewsActionManager.getInstance().addFavor(data)
                    }else{
                            NewsActionManager.getInstance().removeFavor(data)
                    }
                }

                // Same pattern as favor, driven by data.isLike and the like lists.
                override fun onDPNewsLike(map: MutableMap<String, Any>?, data: IDPNativeData?) {
                    log("onDPNewsLike data = $data")
                    if (data==null) return
                    if (data.isLike){
                        NewsActionManager.getInstance().addLike(data)
                    }else{
                        NewsActionManager.getInstance().removeLike(data)
                    }
                }

                override fun onDPNewsScrollTop(map: MutableMap<String, Any>?) {
                    log("onDPNewsScrollTop")
                }

                override fun onDPRefreshFinish() {
                    log("onDPRefreshFinish")
                }

                // The map is nullable here, so it is left out of the log when absent.
                override fun onDPRequestFail(code: Int, msg: String, map: MutableMap<String, Any>?) {
                    if (map==null) {
                        log("onDPRequestFail code = $code, msg = $msg")
                    }else{
                        log("onDPRequestFail  code = $code, msg = $msg, map = $map")
                    }
                }

                override fun onDPRequestStart(map: MutableMap<String, Any>?) {
                    log("onDPRequestStart")
                }

                override fun onDPRequestSuccess(list: MutableList<MutableMap<String, Any>>) {
                    // Logs every returned item with its index, one line each.
                    for (i in 0 until list.size){
                        log("onDPRequestSuccess i = $i, map = ${list[i].toString()}")
                    }
                }

                override fun onDPVideoContinue(map: MutableMap<String, Any>) {
                    log("onDPVideoContinue map = $map")
                }

                override fun onDPVideoOver(map: MutableMap<String, Any>) {
                    log("onDPVideoOver map = $map")
                }

                override fun onDPVideoPause(map: MutableMap<String, Any>) {
                    log("onDPVideoPause map = $map")
                }

                override fun onDPVideoPlay(map: MutableMap<String, Any>) {
                    log("onDPVideoPlay map = $map")
                }
            })
        // This is the only assignment, so the widget stays uninitialized whenever the SDK was not
        // ready. onDetach depends on this. A widget from an earlier view is destroyed first.
        if (::mIDPWidget.isInitialized) mIDPWidget.destroy()
        mIDPWidget = DPHolder.getInstance().buildNewsWidget(newsParams)

    }

    /**
     * All events share one debug tag, so the feed's whole event trail can be filtered together.
     */
    private fun log(s:String){
        Log.d("NewsTypeListFragment",s)
    }

    override fun createObserver() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        if (arguments!=null){
            // The default applies when no "TYPE" entry exists: newInstance("news_hot") yields
            // "news_hot", and a bundle without the key yields "__all__".
            newsType= arguments!!.getString("TYPE","__all__")
        }
        // When the SDK is not ready, no widget is built and news_frame stays empty.
        if (DPHolder.initSuccess){
            initNewsWidget(newsType)
            // replace drops any widget fragment left from an earlier view, and
            // commitAllowingStateLoss does not throw if state was already saved, at the cost of
            // losing this transaction if the state is restored.
            childFragmentManager.beginTransaction()
                .replace(R.id.news_frame, mIDPWidget.fragment)
                .commitAllowingStateLoss()
        }
    }


    override fun onDetach() {
        super.onDetach()
        // the widget only exists when the SDK was ready in initView
        if (::mIDPWidget.isInitialized) {
            mIDPWidget.destroy()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()


    }

}
