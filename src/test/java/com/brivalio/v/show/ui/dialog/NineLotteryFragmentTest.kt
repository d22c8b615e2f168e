/*
 * Opens the nine-grid lottery dialog fragment over a bare activity and follows its withdraw flow
 * through the requests LocalServer logs. open() sets a default app config and a user token, shows
 * the dialog and lets five seconds of main looper time pass. Each test then acts, runs the looper
 * again and reads steps(). steps() keeps the lottery/ log lines other than config, data and
 * accounts, naming each step with the type= or pay_type= found before "->". Codes the fragment
 * hands its callback collect in reports.
 */
package com.brivalio.v.show.ui.dialog

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.brivalio.v.show.R
import com.garrilix.common.bean.AppConfigBean
import com.garrilix.common.bean.caige.CaigeRedInfoBean
import com.garrilix.common.event.DpRewardEvent
import com.brivalio.v.show.viewmodel.NineLotteryViewModel.WithdrawAccount
import com.garrilix.server.LocalServer
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import unnamed.AppConfigHolder
import unnamed.SpHelper
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NineLotteryFragmentTest {
    /**
     * Every value the lottery passes to its constructor callback, in order.
     */
    private val reports = mutableListOf<Int>()
    /**
     * Built and set up per test instance; close() destroys it after each test.
     */
    private val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
    private val activity = controller.get()
    private val lottery = NineLotteryFragment { reports += it }

    @Before
    fun open() {
        AppConfigHolder.config = AppConfigBean()
        SpHelper.putString("KEY_USER_TOKEN", "user")
        lottery.show(activity.supportFragmentManager, "lottery")
        run()
    }

    @After
    fun close() {
        controller.destroy()
    }

    /**
     * Advances the main looper clock by five seconds and runs every task due in that span, so
     * delayed steps of the flow finish before the checks.
     */
    private fun run() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))

    /** The withdraw steps asked of the backend, with the account bound or paid to. */
    private fun steps() = ShadowLog.getLogsForTag("LocalServer").map { it.msg }
        .filter { it.startsWith("lottery/") && !Regex("lottery/(config|data|accounts) ").containsMatchIn(it) }
        .map { it.substringBefore(' ').removePrefix("lottery/") + Regex("\\b(type=(zfb|wx)|pay_type=\\d)").find(it.substringBefore("->"))?.value?.let { " $it" }.orEmpty() }

    /**
     * The pay confirm button is looked up in the activity's views, not in the lottery's dialog.
     */
    private fun confirmPayment() = activity.findViewById<View>(R.id.tv_pay_confirm).performClick()

    @Test
    fun aSmallAmountBindsAlipayThenVerifiesAndWithdrawsToIt() {
        lottery.requireDialog().findViewById<View>(R.id.startButton).performClick()
        run()
        // The start button's small amount binds Alipay (type=zfb), checks the captcha, the phone
        // state and the phone, then withdraws with pay_type=2.
        assertEquals(listOf("bind type=zfb", "check_captcha", "phone_state", "verify_phone", "withdraw pay_type=2"), steps())
        confirmPayment()
        // Confirming the payment reports 1.
        assertEquals(listOf(1), reports)
    }

    @Test
    fun aLargerAmountWithNoAccountBindsWechatFirst() {
        // A reward event for 1.00 starts the flow with no button. With no account bound, it binds
        // WeChat and withdraws with pay_type=1.
        EventBus.getDefault().post(DpRewardEvent(0, 1091, "1.00", ""))
        run()
        assertEquals(listOf("bind type=wx", "check_captcha", "phone_state", "verify_phone", "withdraw pay_type=1"), steps())
        confirmPayment()
        assertEquals(listOf(1), reports)
    }

    @Test
    fun noCashReports0AndCloses() {
        // The stored lottery state has no videos and no red packets left.
        LocalServer.store("lottery", mapOf("jlspNum" to 0, "redNum" to 0))
        EventBus.getDefault().post(DpRewardEvent(0, 1091, "0.30", ""))
        run()
        // No withdraw request goes out, 0 is reported and the dialog is removed.
        assertEquals(listOf<String>(), steps())
        assertEquals(listOf(0), reports)
        assertFalse(lottery.isAdded)
    }

    @Test
    fun aListWithOnlyTheWechatAccountTakesItsState() {
        // The list holds only the wx account, bound, and configData follows it with bindWx true.
        lottery.mViewModel.accountList.value = listOf(WithdrawAccount("wx", true))
        assertEquals(true, lottery.mViewModel.configData.value!!.bindWx)
    }

    @Test
    fun theRewardDialogClaimsTheLatestRedInfo() {
        // Two red infos arrive in turn, and each opens a single reward dialog: r1 is closed and r2
        // is taken.
        for (id in listOf("r1", "r2")) {
            lottery.mViewModel.caigeRedInfo.value = Gson().fromJson("{red_id:'$id',gold:'10',yb:'1'}", CaigeRedInfoBean::class.java)
            run()
            val reward = lottery.childFragmentManager.fragments.filterIsInstance<CaigeRewardDialogFragment>().single()
            reward.requireDialog().findViewById<View>(if (id == "r1") R.id.closeIv else R.id.allTakeIv).performClick()
            run()
        }
        // Only the taken one, r2, reaches lottery/red, so closing r1 claims nothing.
        assertEquals(listOf("lottery/red {red_id=r2}"), ShadowLog.getLogsForTag("LocalServer").map { it.msg.substringBefore(" ->") }
            .filter { it.startsWith("lottery/red ") })
    }
}
