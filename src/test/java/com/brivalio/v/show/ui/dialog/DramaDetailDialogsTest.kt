/*
 * Drives the drama detail page and its dialogs through the shared Phone helper and the LocalServer
 * backend. One test opens the last episode of a ten-episode drama, unlocks it by video and claims
 * the rewards. It then checks the user's gold and yb, the episode shown as playing, and the
 * episodes the backend lists as unlocked. The other test shows each reward and unlock-success
 * dialog once per button, collecting in order what each click hands its callback.
 */
package com.brivalio.v.show.ui.dialog

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.brivalio.v.show.Phone
import com.brivalio.v.show.R
import com.brivalio.v.show.ui.fragment.DPDramaDetailFragment
import com.garrilix.common.bean.HomeCircleRedBean
import com.garrilix.common.bean.drama.DramaRedBean
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.garrilix.server.DramaDetailApi
import com.garrilix.server.LocalServer
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DramaDetailDialogsTest {
    private val phone = Phone(screensDir = "target/test-screens")

    /**
     * Launches a plain activity and uses whatever activity the Phone then has on top as the host.
     */
    private fun activity() = phone.launch(AppCompatActivity::class.java).let { phone.top as AppCompatActivity }

    @Test
    fun lastEpisodeUnlocksWrappingPastUnlockedOnesThenTheRingRewardPays() {
        // Both user settings go to LocalServer before the detail page starts.
        LocalServer.user.settings += mapOf("zqj_time" to "1", "zqj_num" to "1")
        // The drama JSON sets index equal to total, 10 of 10, so the page opens on the last
        // episode, which needs an unlock.
        BaseReplaceFragmentActivity.start(DPDramaDetailFragment(), activity(), bundleOf("key_drama" to "{id:7,total:10,index:10}"), null)
        // Asking again for the locked episode keeps a single unlock dialog.
        phone.tap("播放")
        assertEquals(1, phone.texts().count { it == "看视频解锁" })
        phone.tap("看视频解锁")
        phone.tap("开心收下")
        phone.tap("全部领取")
        // After the unlock and both reward dialogs, the user holds 624 gold and 4 yb. The page
        // shows episode 10 of 10 as playing, and unlock_info for drama 7 lists episodes 1 to 5 and
        // 10 under ji_shu.
        assertEquals(listOf(624, 4, true, listOf(1, 2, 3, 4, 5, 10)), listOf(LocalServer.user.gold, LocalServer.user.yb,
            phone.texts().containsAll(listOf("第10集/共10集", "播放中")),
            (DramaDetailApi.handle("drama/unlock_info", mapOf("drama_id" to 7)) as Map<*, *>)["ji_shu"]))
    }

    @Test
    fun rewardAndSuccessDialogsReportTheirCallbacks() {
        val activity = activity()
        val results = mutableListOf<Any>()
        // The red bean carries 350 gold, 2 yb and 70 under xiao_gold.
        val red = Gson().fromJson("{gold:350,yb:2,xiao_gold:70}", HomeCircleRedBean::class.java)
        // Each button is clicked on a fresh dialog, so results gains one click's codes per dialog.
        for (id in listOf(R.id.closeIv, R.id.allTakeIv, R.id.noAdGoldTv)) {
            val dialog = DpRewardDialogFragment.newInstance().apply { setCallback { results += it } }
            dialog.showWithInfo(activity.supportFragmentManager, "每日任务红包任务界面", red)
            // The view is required only after phone.run(10), once the shown fragment has built it.
            phone.run(10)
            val root = dialog.requireView()
            // The content panel's background must be created from vs_pic_task_dialog_bg.
            assertEquals(R.mipmap.vs_pic_task_dialog_bg, shadowOf(root.findViewById<View>(R.id.contentLay).background).createdFromResId)
            root.findViewById<View>(id).performClick()
        }
        // The success bean says 3 episodes unlocked, with start '3.7' and end 10.
        val bean = Gson().fromJson("{unlockCount:3,start:'3.7',end:10,str:''}", DramaRedBean::class.java)
        for (id in listOf(R.id.confirmButton, R.id.ivSuccessClose)) {
            val dialog = DramaUnlockSuccessDialog(activity, bean) { results += it }
            dialog.show()
            phone.run(10)
            dialog.popupImplView.findViewById<View>(id).performClick()
        }
        // Close on the reward dialog reports 3 then 0, take-all reports 1 and the no-ad gold link
        // reports 2. The success dialog reports true from confirm and false from its close button.
        assertEquals(listOf(3, 0, 1, 2, true, false), results)
    }
}
