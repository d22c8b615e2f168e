/*
 * Hosts the four bottom-tab pages in one container and switches between them with hide and show,
 * so each page keeps its state once created. Tabs are matched to pages by list position and by the
 * fragment tags "tab0" to "tab3". Back never closes the screen directly: it opens a confirm dialog
 * whose confirm exits the whole app.
 */
package com.brivalio.v.show.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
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

    /**
     * Lazy so the views are looked up only after setContentView; the list order is the tab index
     * selectTab uses.
     */
    private val tabs by lazy {
        listOf<TextView>(
            findViewById(R.id.main_tab_drama),
            findViewById(R.id.main_tab_red),
            findViewById(R.id.main_tab_gold),
            findViewById(R.id.main_tab_news)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        tabs.forEachIndexed { index, tab -> tab.setOnClickListener { selectTab(index) } }
        findViewById<TextView>(R.id.main_permission_entry).setOnClickListener {
            BaseReplaceFragmentActivity.start(PermissionSettingFragment(), this, Bundle(), null)
        }
        // Enabled for the activity's whole lifetime, this callback takes the place of the default
        // back handling that would finish the activity.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                ExitToRetainDialog(this@MainActivity, "确定要退出吗？") { ExitHelper.getInstance().exitApp() }.show()
            }
        })
        selectTab(0)
    }

    /** Shows the tab's page (created on first use) and hides the others. */
    private fun selectTab(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        // Only tab-tagged fragments are hidden, so any other fragment of the manager stays as it
        // is.
        supportFragmentManager.fragments.filter { it.tag?.startsWith("tab") == true }.forEach { transaction.hide(it) }
        val page = supportFragmentManager.findFragmentByTag("tab$index")
        if (page == null) {
            // Any index above 2 falls to the news page; for example, index 3 gives a
            // ToolMainFragment tagged "tab3".
            val newPage = when (index) {
                0 -> DPDramaVideoFragment2()
                1 -> RedEnvelopesFragment.newInstance(true)
                2 -> GoldCoinFragment()
                else -> ToolMainFragment()
            }
            transaction.add(R.id.main_container, newPage, "tab$index")
        } else {
            transaction.show(page)
        }
        transaction.commit()
        tabs.forEachIndexed { i, tab -> tab.setTextColor(if (i == index) Color.RED else Color.GRAY) }
    }
}
