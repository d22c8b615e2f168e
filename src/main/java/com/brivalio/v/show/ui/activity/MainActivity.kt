package com.brivalio.v.show.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.brivalio.v.show.R
import com.brivalio.v.show.plays.fragment.RedEnvelopesFragment
import com.brivalio.v.show.tool.fragment.PermissionSettingFragment
import com.brivalio.v.show.tool.fragment.ToolMainFragment
import com.brivalio.v.show.ui.dialog.ExitToRetainDialog
import com.brivalio.v.show.ui.fragment.DPDramaVideoFragment2
import com.brivalio.v.show.ui.fragment.GoldCoinFragment
import com.garrilix.common.app.ExitHelper
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity

/**
 * The main screen: bottom tabs 刷剧 / 红包群 / 元宝 / 资讯, one page shown at a time, and the
 * permission settings entry. Back asks before leaving the app.
 */
@Route(path = "/library_mvvm/MainActivity")
class MainActivity : AppCompatActivity() {

    companion object {
        private const val KEY_TAB = "key_tab"
        private const val TAG_PREFIX = "main_tab_"
    }

    private val tabs by lazy {
        listOf<TextView>(
            findViewById(R.id.main_tab_drama),
            findViewById(R.id.main_tab_red),
            findViewById(R.id.main_tab_gold),
            findViewById(R.id.main_tab_news)
        )
    }
    private var currentTab = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        tabs.forEachIndexed { index, tab -> tab.setOnClickListener { selectTab(index) } }
        findViewById<View>(R.id.main_permission_entry).setOnClickListener {
            BaseReplaceFragmentActivity.start(PermissionSettingFragment(), this, Bundle(), null)
        }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                ExitToRetainDialog(this@MainActivity, "确定要退出吗？") { ExitHelper.getInstance().exitApp() }.show()
            }
        })
        selectTab(savedInstanceState?.getInt(KEY_TAB) ?: 0)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_TAB, currentTab)
    }

    private fun createTab(index: Int): Fragment = when (index) {
        0 -> DPDramaVideoFragment2()
        1 -> RedEnvelopesFragment.newInstance(true)
        2 -> GoldCoinFragment()
        else -> ToolMainFragment()
    }

    /** Shows the tab's page (created on first use) and hides the others. */
    private fun selectTab(index: Int) {
        currentTab = index
        val tag = TAG_PREFIX + index
        val transaction = supportFragmentManager.beginTransaction()
        supportFragmentManager.fragments
            .filter { it.tag?.startsWith(TAG_PREFIX) == true && it.tag != tag }
            .forEach { transaction.hide(it) }
        val page = supportFragmentManager.findFragmentByTag(tag)
        if (page == null) {
            transaction.add(R.id.main_container, createTab(index), tag)
        } else {
            transaction.show(page)
        }
        transaction.commit()
        tabs.forEachIndexed { i, tab -> tab.isSelected = i == index }
    }
}
