/*
 * Launches MainActivity through the Phone helper and checks its navigation. Each of the four
 * bottom tabs leaves only its own page visible. The permission entry opens an activity holding
 * just PermissionSettingFragment. Back asks before leaving: cancel stays, and exit closes every
 * screen and marks the application as exiting.
 */
package com.brivalio.v.show.ui.fragment

import androidx.fragment.app.FragmentActivity
import com.brivalio.v.show.Phone
import com.brivalio.v.show.plays.fragment.RedEnvelopesFragment
import com.brivalio.v.show.tool.fragment.PermissionSettingFragment
import com.brivalio.v.show.tool.fragment.ToolMainFragment
import com.brivalio.v.show.ui.activity.MainActivity
import com.garrilix.common.app.CommonApplication
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val phone = Phone(screensDir = "target/test-screens")

    @Test
    fun eachTabAndThePermissionEntryOpenTheirPage() {
        phone.launch(MainActivity::class.java)
        val fragments = (phone.top as MainActivity).supportFragmentManager
        val pages = listOf(RedEnvelopesFragment::class.java, GoldCoinFragment::class.java, ToolMainFragment::class.java, DPDramaVideoFragment2::class.java)
        for ((tab, page) in listOf("红包群", "元宝", "资讯", "刷剧").zip(pages)) {
            phone.tap(tab)
            // Of the four page classes, only the tapped tab's page is visible.
            assertEquals(listOf(page), fragments.fragments.filter { it.isVisible && it.javaClass in pages }.map { it.javaClass })
        }
        phone.tap("权限设置")
        assertTrue((phone.top as FragmentActivity).supportFragmentManager.fragments.single() is PermissionSettingFragment)
    }

    @Test
    fun backAsksThenCancelStaysAndConfirmExits() {
        phone.launch(MainActivity::class.java)
        phone.back()
        // The first back raises the exit prompt, and cancel dismisses it while MainActivity stays.
        assertTrue(phone.tap("取消"))
        assertFalse("确定要退出吗？" in phone.texts())
        phone.back()
        assertTrue(phone.tap("退出"))
        // Exit leaves no activity on top.
        assertNull(phone.top)
        assertTrue(CommonApplication.instance.isExiting)
    }
}
