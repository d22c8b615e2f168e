package com.brivalio.v.show.plays.fragment

import android.view.WindowManager
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.brivalio.v.show.Phone
import com.brivalio.v.show.R
import com.garrilix.common.bean.redenvelope.EnvelopeWithdrawInfoBean
import com.garrilix.server.LocalServer
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import unnamed.SpHelper

@RunWith(RobolectricTestRunner::class)
class RedEnvelopesFragmentTest {
    private val phone = Phone(screensDir = "target/test-screens")
    private val activity get() = phone.top as AppCompatActivity
    private val fragment = RedEnvelopesFragment.newInstance(true)

    private fun open() {
        phone.launch(AppCompatActivity::class.java)
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, fragment).commitNow()
        phone.run(100)
    }

    @After
    fun close() = phone.closeAll()

    private fun sees(vararg texts: String) = assertTrue(phone.texts().toString(), phone.texts().containsAll(texts.toList()))

    /** Opens the hongbao of [sender] and taps its button. */
    private fun claim(sender: String) {
        phone.tap(sender)
        phone.tap("开")
    }

    private fun counts() = listOf(SpHelper.getInt("KEY_ENVELOPE_TOOK_RED_COUNT", 0),
        SpHelper.getInt("KEY_CLOSE_RED_ENVELOPE_COUPON_COUNT", 0))

    @Test
    fun pageShowsHongbaosOpensTheirDialogAndSendsMessages() {
        open()
        sees("老王", "0.10元", "红包助手", "0.30元")
        phone.tap("老王")
        phone.tap("关闭")
        sees("广告 1070")
        phone.tap("关闭")
        phone.tap("说点什么吧…")
        phone.tap("发送")
        assertEquals("说点什么吧～～", ShadowToast.getTextOfLatestToast())
        val input = activity.supportFragmentManager.findFragmentByTag("ChatInputDialog") as DialogFragment
        // The sheet takes its own style, which resizes it above the keyboard.
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE,
            input.requireDialog().window!!.attributes.softInputMode and WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST)
        input.requireView().findViewById<EditText>(R.id.et_send).setText("大家好")
        phone.tap("发送")
        sees("大家好")
    }

    @Test
    fun claimAlternatesBySavedCountAndOpens1008AtCloseThreshold() {
        LocalServer.user.settings["red_close_coupon_count"] = "2"
        open()
        claim("老王") // stored 0: transition, then the reward video
        sees("正在为您发放奖励…")
        phone.run(1100)
        sees("恭喜获得红包券", "0.10")
        // The next claim takes the full-screen ad, so no video is offered.
        assertFalse("看视频领双倍" in phone.texts())
        phone.tap("关闭")
        assertEquals(listOf(1, 1), counts())
        claim("李姐") // stored 1: full-screen ad 1013; the count is saved only after the reward
        sees("广告 1013")
        assertEquals(listOf(1, 1), counts())
        phone.tap("关闭")
        sees("恭喜获得红包券", "0.50", "看视频领双倍")
        phone.tap("看视频领双倍") // stored 2 wraps to the video path, which doubles it
        phone.run(1100)
        sees("双倍奖励已到账", "1.00")
        phone.tap("关闭") // the second close reaches the threshold
        sees("广告 1008")
        assertEquals(listOf(1, 0), counts())
        assertEquals(1.1, LocalServer.user.money, 1e-9)
    }

    @Test
    fun withdrawBindsVerifiesAndPaysInTwoStepsWithCaptchaBetween() {
        open()
        // A view made again still hears the bind and verify events.
        activity.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        claim("红包助手") // a cash hongbao
        phone.run(1500)
        assertTrue(ShadowToast.showedToast("绑定微信成功"))
        sees("提现成功", "¥0.30", "已提现到微信零钱")
        with(LocalServer.user) { assertEquals(listOf(true, true, 2, 0.0), listOf(wechatBound, phoneVerified, payNum, money)) }
        phone.tap("开心收下")
        sees("广告 1014")
        // Info with no rule is taken as an empty rule: no phone check, Alipay is bound, it withdraws.
        fragment.setWithdrawInfo(Gson().fromJson("{money:'0.30',bind_zfb:true}", EnvelopeWithdrawInfoBean::class.java))
        phone.run(100)
        assertTrue(ShadowLog.getLogsForTag("LocalServer").last().msg.startsWith("red/withdraw "))
    }
}
