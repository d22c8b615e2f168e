/*
 * Attaches GoldCoinFragment to a bare activity with a chosen starting yb, then drives its
 * redemption list and withdraw button. It reads back the view model flags, each item's selection
 * and the latest toast. open() sets gold_new_user_yb on LocalServer, grants READ_PHONE_STATE and
 * commits the fragment at once. pick() clicks a row, withdraw() clicks the button, and both idle
 * the main looper afterwards. Tests cover single selection with the WeChat choice, refusals by
 * balance and by pay count, and a large withdraw. That withdraw passes the rules dialog, the
 * captcha and the phone check before yb falls.
 */
package com.brivalio.v.show.ui.fragment

import android.Manifest
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.brivalio.v.show.R
import com.brivalio.v.show.adapter.GoldCoinAdapter
import com.brivalio.v.show.viewmodel.RedPaperViewModel
import com.garrilix.common.app.AppViewModel
import com.garrilix.common.app.appViewModel
import com.garrilix.server.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class GoldCoinFragmentTest {
    private val fragment = GoldCoinFragment()
    /**
     * Read through getters so each use sees the fragment's binding and view model as they are
     * after open().
     */
    private val b get() = fragment.mDatabind
    private val vm get() = fragment.mViewModel

    private fun open(yb: Int) {
        LocalServer.user.settings["gold_new_user_yb"] = "$yb"
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow attaches the fragment before idle() runs its posted work.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun pick(i: Int) {
        b.rvRedPaper.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
        idle()
    }

    private fun withdraw(): String? {
        b.btnWithdraw.performClick()
        idle()
        return ShadowToast.getTextOfLatestToast()
    }

    /**
     * Two flags, withdrawEnable then withdrawVisible, followed by each item's isSelect; there are
     * five items here.
     */
    private fun state() = listOf(vm.withdrawEnable.value, vm.withdrawVisible.value) +
        (b.rvRedPaper.adapter as GoldCoinAdapter).data.map { it.isSelect }

    @Test
    fun pickSelectsOneItemAndHidesWechatBelowPointThree() {
        open(5000)
        // At 5000 yb the first item starts selected, with both flags off.
        assertEquals(listOf(false, false, true, false, false, false, false), state())
        pick(2)
        // Picking item 2 moves the single selection and makes withdraw visible but not enabled.
        assertEquals(listOf(false, true, false, false, true, false, false), state())
        b.tvWechat.performClick()
        pick(3)
        // With WeChat chosen, item 3 enables withdraw.
        assertEquals(listOf(true, true, false, false, false, true, false), state())
        // a refresh with the same list keeps the pick
        appViewModel().rewardResult.value = AppViewModel.RewardResult("r1", 1, 500)
        idle()
        assertEquals("5500", b.tvYbNum.text.toString())
        assertEquals(listOf(true, true, false, false, false, true, false), state())
        pick(0)
        // Item 0 brings back the opening state, with both flags off.
        assertEquals(listOf(false, false, true, false, false, false, false), state())
    }

    @Test
    fun refusesAboveTheBalanceAndPastThePayCount() {
        // No payments are left today.
        LocalServer.user.payNum = 0
        open(5000)
        pick(2)
        // Item 2 costs more than the 5000 yb held.
        assertEquals("元宝不足", withdraw())
        pick(0)
        // Item 0 is within the balance, so the pay count check refuses it.
        assertEquals("今日付款次数超过限制，请明日再来！", withdraw())
        assertEquals(null, appViewModel().alipaySuccess.value)
        // Neither refusal sets an Alipay success or takes any yb.
        assertEquals(5000, LocalServer.user.yb)
    }

    @Test
    fun bigWithdrawShowsRulesThenCaptchaThenPhoneThenLowersYb() {
        open(60000)
        pick(3)
        b.tvWechat.performClick()
        // The first withdraw only authorises WeChat.
        assertEquals("微信授权成功", withdraw())
        val steps = mutableListOf<String>()
        // The observers are added after that first withdraw, so steps records only what follows.
        vm.yiDunVerifyResult.observeForever { steps += "captcha ${it.result}" }
        appViewModel().withdrawFlagChanged.observeForever { steps += "phone" }
        // A failed captcha result toasts and goes no further.
        vm.yiDunVerifyResult.value = RedPaperViewModel.VerifyResult(false)
        idle()
        assertEquals("验证失败", ShadowToast.getTextOfLatestToast())
        withdraw()
        val dialog = ShadowDialog.getLatestDialog()
        // The second withdraw shows the large-withdraw rules dialog.
        assertEquals(true, dialog.findViewById<TextView>(R.id.tv_msg).text.contains("大额提现"))
        assertEquals(listOf("captcha false"), steps)
        // Its verify button yields a passing captcha. YiDunAuth.startVerify then sets
        // withdrawFlagChanged, which is the phone step.
        dialog.findViewById<TextView>(R.id.verify_btn).performClick()
        idle()
        assertEquals(listOf("captcha false", "captcha true", "phone"), steps)
        // The withdraw takes 50000 of the 60000 yb.
        assertEquals(10000, LocalServer.user.yb)
        assertEquals("10000", b.tvYbNum.text.toString())
    }
}
