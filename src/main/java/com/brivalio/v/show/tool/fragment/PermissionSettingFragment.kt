/*
 * Lists permission settings from PermissionSettingViewModel and sends the user to the app's system
 * settings when an item is tapped. initData asks the view model for the list, and createObserver
 * feeds the rs_text of each delivered value into the adapter. A tap by a logged-in user sets
 * needLoadData before leaving for settings, so that onResume on return clears the flag and
 * requests the list again, picking up any permission changed there.
 */
package com.brivalio.v.show.tool.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.garrilix.mvvm.base.BaseDbFragment
import com.brivalio.v.show.R
import com.brivalio.v.show.adapter.PermissionSettingAdapter
import com.brivalio.v.show.databinding.FragmentPermissionSettingBinding
import com.brivalio.v.show.tool.viewmodel.PermissionSettingViewModel
import unnamed.LoginUtils
import unnamed.PermissionPageUtils
import unnamed.StatusBarHelper
import unnamed.ViewSizeUtils

class PermissionSettingFragment :
    BaseDbFragment<PermissionSettingViewModel, FragmentPermissionSettingBinding>() {

    /**
     * Created on first use and shared by the RecyclerView and the observer.
     */
    private val permissionAdapter by lazy { PermissionSettingAdapter() }

    /**
     * Set only by a tap that opens settings, and cleared in onResume so that each trip triggers
     * one reload.
     */
    private var needLoadData:Boolean = false

    override fun createObserver() {
        // Each new value replaces the whole adapter list.
        mViewModel.permissionSetting.observe(this){
            permissionAdapter.setList(it?.rs_text)
        }
    }
    override fun initData() {
        loadData()
    }

    override fun initView(savedInstanceState: Bundle?) {
        //状态栏
        initStatusBar()
        //初始化RecyclerView
        initRecyclerView()
        //初始化view监听
        initListeners()
    }

    private fun initListeners() {
        mDatabind.titleBar.setOnTitleBarListener(object :OnTitleBarListener{
            override fun onLeftClick(titleBar: TitleBar?) {
                activity?.finish()
            }
        })
        // Taps are ignored when not logged in, and no reload is queued.
        permissionAdapter.setOnItemClickListener{_,_,_ ->
            if (!LoginUtils.isLogin()){
                return@setOnItemClickListener
            }
            // Set before leaving, so that the onResume that follows the return from settings sees
            // it.
            needLoadData =true
            PermissionPageUtils.openAppSettings(mActivity)
        }
    }

    private fun loadData() {
        mViewModel.requestPermissionSetting()
    }

    private fun initRecyclerView() {
        mDatabind.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = permissionAdapter
        }
    }

    private fun initStatusBar() {
        StatusBarHelper.setTransparentStatusBar(activity)
        // Sizes the placeholder to the status bar height, since the bar is made transparent and
        // content would otherwise sit under it.
        ViewSizeUtils.setHeight(mDatabind.flStatusBar,StatusBarHelper.getStatusBarHeight(activity))
    }

    override fun layoutId(): Int {
        return R.layout.fragment_permission_setting
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume, including a return from the settings screen.
        StatusBarHelper.applyStatusBarStyle(mActivity)
        // Example: a tap sets the flag, settings opens, and on return this block runs once; later
        // resumes skip it.
        if (needLoadData){
            needLoadData =false
            loadData()
        }
    }
}
