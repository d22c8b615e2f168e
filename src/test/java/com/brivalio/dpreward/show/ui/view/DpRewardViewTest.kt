package com.brivalio.dpreward.show.ui.view

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.airbnb.lottie.LottieDrawable
import com.garrilix.common.bean.HomePageBean
import com.google.gson.Gson
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.DpRewardListener
import unnamed.SpHelper
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DpRewardViewTest {
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val calls = mutableListOf<String>()
    private val listener = object : DpRewardListener {
        override fun onRewardCollected() { calls += "collect" }
        override fun onCircleAdvanced() { calls += "circle" }
    }
    private val bean = Gson().fromJson("{zqj_time:2,zqj_num:2,zj_kai_guan:1}", HomePageBean::class.java)

    private fun run(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Suppress("UNCHECKED_CAST")
    private fun <T> Any.field(name: String) = javaClass.getDeclaredField(name).also { it.isAccessible = true }.get(this) as T

    @Test
    fun dramaViewRoundsResumeAndCapWhileTapsCollectOnlyWhenFull() {
        val view = DpRewardDramaView(activity, listener).apply { initData(bean) }
        val lay = view.field<View>("contentLay")
        lay.performClick()
        SpHelper.putString("KEY_USER_TOKEN", "t")
        view.setDpStatus(1); run(1000); view.setDpStatus(0); run(3000)
        lay.performClick(); run(10)
        assertEquals(listOf(1, "转满2圈即可领取奖励哦～"), listOf(ShadowToast.shownToastCount(), ShadowToast.getTextOfLatestToast()) + calls)
        view.setDpStatus(1); run(1500)
        view.setDpStatus(4); view.setDpStatus(1); run(2100)
        // A finished round is neither paused nor restarted.
        view.setDpStatus(0); view.setDpStatus(1)
        val tip = view.field<TextView>("tipsText")
        assertEquals(listOf(2, View.VISIBLE, "circle"), listOf(view.dpStatus, tip.visibility) + calls)
        run(3000)
        lay.performClick(); lay.performClick(); run(3000)
        assertEquals(listOf(View.GONE, "circle", "collect"), listOf(tip.visibility) + calls)
    }

    @Test
    fun circleViewShowsRewardLabelThenRoundsToTheEndAnimationAndAutoCollects() {
        val view = DpRewardCircleView(activity, listener).apply { initData(bean) }
        val label = view.field<TextView>("addGoldAnimTv")
        view.setRewardText("88")
        load { label.text.isNotEmpty() }
        assertEquals(listOf("+88", 80f), listOf(label.text.toString(), label.translationY))
        view.setDpStatus(4); view.setDpStatus(3); view.setDpStatus(1); run(2100)
        val lottie = view.field<LottieDrawable>("lottieDrawable")
        load { lottie.composition != null }
        assertTrue(view.dpStatus == 2 && "dp_reward_end" in lottie.composition.toString())
        run(5000)
        assertEquals(listOf("circle", "collect"), calls)
    }

    /** Lottie parses its assets off the main thread. */
    private fun load(done: () -> Boolean) = repeat(100) { if (!done()) { Thread.sleep(20); run(20) } }
}
