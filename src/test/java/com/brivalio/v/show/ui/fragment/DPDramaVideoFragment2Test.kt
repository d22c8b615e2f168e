/*
 * Runs the drama home page inside MainActivity through the Phone helper, with the backend settings
 * and app config each test picks. start() writes the settings to LocalServer, parses the config,
 * initialises DPHolder, launches MainActivity and runs the Phone for 500. Only then does home()
 * look up the single DPDramaVideoFragment2. Tests cover paging the catalogue, the ad on every nth
 * return from a drama along with the watch history, and the order of screens a new or RTA user
 * meets on entry. After each test all screens are closed.
 */
package com.brivalio.v.show.ui.fragment

import com.brivalio.v.show.Phone
import com.brivalio.v.show.ui.activity.MainActivity
import com.garrilix.common.bean.AppConfigBean
import com.garrilix.common.helper.DramaPlayHelper
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.garrilix.server.LocalServer
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import unnamed.AppConfigHolder
import unnamed.DPHolder
import unnamed.SpHelper

@RunWith(RobolectricTestRunner::class)
class DPDramaVideoFragment2Test {
    private val phone = Phone(screensDir = "target/screens/dramahome")

    /**
     * Each setting is "key=value", split at the first '='. The config text is wrapped in braces,
     * so "" parses to an AppConfigBean with default fields.
     */
    private fun start(config: String, vararg settings: String) {
        settings.forEach { LocalServer.user.settings[it.substringBefore('=')] = it.substringAfter('=') }
        AppConfigHolder.config = Gson().fromJson("{$config}", AppConfigBean::class.java)
        DPHolder.getInstance().init(RuntimeEnvironment.getApplication())
        phone.launch(MainActivity::class.java)
        phone.run(500)
    }

    private fun home() = (phone.top as MainActivity).supportFragmentManager.fragments
        .filterIsInstance<DPDramaVideoFragment2>().single()

    private fun shows(text: String) = text in phone.texts()

    @After
    fun end() = phone.closeAll()

    @Test
    fun pagesTheCatalogueUntilNoMoreData() {
        start("", "qidong_chaping_switch=0")
        val binding = home().mDatabind
        val adapter = binding.recyclerView.adapter as com.brivalio.v.show.adapter.DPDramaVideoAdapter
        // The first page holds 8 dramas.
        assertEquals(8, adapter.data.size)
        // One load more brings the list to 12 and ends the data, which the footer reports with its
        // no-more text.
        binding.refreshLayout.autoLoadMore()
        phone.run(2000)
        // every fifth drama is wide, counted over the pages
        assertEquals(listOf(11, 10, 10, 10, 10, 11, 10, 10, 10, 10, 11, 10), adapter.data.map { it.itemType })
        assertTrue(shows("没有更多了"))
        // A refresh drops back to the first page of 8, and the footer offers load more again.
        binding.refreshLayout.autoRefresh()
        phone.run(2000)
        assertEquals(8, adapter.data.size)
        assertTrue(shows("加载更多"))
    }

    @Test
    fun everyNthReturnFromADramaOpensAd10010AndTheDramaJoinsTheHistory() {
        // With frequency_back_drama_play=2, the ad shows on the second and fourth return.
        start("", "qidong_chaping_switch=0", "frequency_back_drama_play=2")
        phone.tap("关闭")
        for (i in 1..4) {
            phone.tap("归乡的厨娘")
            val top = phone.top as BaseReplaceFragmentActivity
            // Every tap opens drama 10001: first from its catalogue card, and later from the
            // history card.
            assertTrue(top.intent.getBundleExtra("args")!!.getString("key_drama")!!.contains("\"id\":10001"))
            // Later taps land on the history card, which goes on from the episode reached.
            if (i == 1) phone.tap("下一集")
            phone.back()
            // Return i shows ad 10010 only when i is even, so on returns 2 and 4 of 4.
            assertEquals(i % 2 == 0, shows("广告 10010"))
            if (i % 2 == 0) phone.tap("关闭")
        }
        // One next-episode tap on the first visit leaves 10001 at the head of the history, at
        // episode 2 of 36.
        assertTrue(shows("最近观看") && DramaPlayHelper.getHistory()[0].id == 10001L && shows("看到第2集/共36集"))
        // More opens the history page in a BaseReplaceFragmentActivity.
        phone.tap("更多 >")
        assertTrue(phone.top is BaseReplaceFragmentActivity && shows("观看历史"))
    }

    @Test
    fun runFlowGoesAdRtaRedPacketSignInThenTheNewUsersDrama() {
        // Marks the first entry as done, so the start ad is not skipped.
        SpHelper.putBoolean("KEY_IS_FIRST_ENTER_DRAMA_HOME", false)
        // An RTA target with the switch on, as a new user whose juji_id is 10001.
        start("\"zfb_rta_switch\":true,\"is_rta_target\":true,\"userData\":{\"isNew\":1,\"juji_id\":10001}", "is_rta_target=true")
        // Ad 10011 comes first, and the red packet waits behind it.
        assertTrue(shows("广告 10011") && !shows("立即提现"))
        phone.tap("关闭")
        // Closing the ad shows the withdraw red packet. Closing that grants the free drama, as the
        // toast says, and the sign-in follows 2000 later.
        assertTrue(shows("立即提现") && !shows("立即签到"))
        phone.tap("关闭")
        assertEquals("恭喜获得剧集免费观看资格", ShadowToast.getTextOfLatestToast())
        phone.run(2000)
        assertTrue(shows("立即签到") && phone.top is MainActivity)
        phone.tap("关闭")
        // Closing the sign-in opens drama 10001, the user's juji_id.
        assertTrue(phone.top!!.intent.getBundleExtra("args")!!.getString("key_drama")!!.contains("\"id\":10001"))
    }

    @Test
    fun aNewUsersFirstEntrySkipsTheStartAd() {
        // A new user, with the first-entry flag at its default.
        start("\"userData\":{\"isNew\":1}")
        assertFalse(shows("广告 10011"))
        phone.run(2000)
        assertTrue(shows("立即签到"))
        // Entering clears KEY_IS_FIRST_ENTER_DRAMA_HOME, which the RTA test sets to false so its
        // start ad shows.
        assertFalse(SpHelper.getBoolean("KEY_IS_FIRST_ENTER_DRAMA_HOME", true))
    }
}
