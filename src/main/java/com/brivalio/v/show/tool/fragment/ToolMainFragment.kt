/*
 * Hosts a tabbed news screen, with a ViewPager2 of NewsTypeListFragment pages under a
 * MagicIndicator of titles. initView hands the fragments and titles lists to the pager and
 * indicator helpers, and initData asks ToolMainViewModel for the category list. The tapList
 * observer then refills both lists from each delivered list, one tab per entry, and notifies the
 * indicator and the pager adapter. The two lists are always filled in pairs, so tab i's title and
 * page share index i.
 */
package com.brivalio.v.show.tool.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.garrilix.mvvm.base.BaseDbFragment
import com.garrilix.mvvm.ext.bindMagicIndicator
import com.garrilix.mvvm.ext.initViewPager
import com.brivalio.v.show.R
import com.brivalio.v.show.databinding.FragmentToolMainBinding
import com.brivalio.v.show.tool.viewmodel.ToolMainViewModel
import unnamed.StatusBarHelper

class ToolMainFragment : BaseDbFragment<ToolMainViewModel, FragmentToolMainBinding>() {

    /**
     * Passed to initViewPager once, so the observer refills this same list rather than assigning a
     * new one.
     */
    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()
    override fun layoutId(): Int {
        return R.layout.fragment_tool_main
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun createObserver() {
        super.createObserver()
        mViewModel.tapList.observe(viewLifecycleOwner){
            // Skips updates that arrive after the view is gone, when mDatabind can no longer be
            // used.
            if (isFragmentDestroy()){
                return@observe
            }
            it.let {list->
                // A list delivered again replaces the tabs rather than adding to them.
                titles.clear()
                fragments.clear()
                for (i in list.indices){
                    titles.add(list[i].name.toString())
                    // Each entry's key becomes the channel type of its page.
                    fragments.add(NewsTypeListFragment.newInstance(list[i].key))
                }
                mDatabind.magicIndicator.navigator.notifyDataSetChanged()
                // Both are notified so titles and pages change together; with 4 entries, the next
                // line sets a limit of 3 and keeps every other page alive.
                mDatabind.vpNews.adapter?.notifyDataSetChanged()
                // ViewPager2 rejects 0, so a single tab keeps a limit of 1
                mDatabind.vpNews.offscreenPageLimit = maxOf(fragments.size-1, 1)
            }
        }
    }

    override fun initData() {
        // The reply reaches the screen through the tapList observer.
        mViewModel.requestNewsTypeNameList()
    }

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.setViewModel(mViewModel)
        StatusBarHelper.setTransparentStatusBar(activity)
        ///页面初始化的时候设置viewPager2的adapter，刷新数据的时候更新titles、fragments
        initViewPager(mDatabind.vpNews, mActivity, fragments)
        //绑定MagicIndicator
        bindMagicIndicator(mDatabind.magicIndicator, mDatabind.vpNews, titles, false, 2)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
