/*
 * Robolectric tests of DpRewardDramaView and DpRewardCircleView. Each test drives a view through
 * setDpStatus, clicks and touches, and advances the paused main looper with run. It reads private
 * fields by reflection and checks the listener callbacks, which are recorded in order in calls.
 * JUnit builds a new instance for each test, so activity and calls start fresh.
 */
package com.brivalio.dpreward.show.ui.view

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.airbnb.lottie.LottieDrawable
import com.bytedance.apm.common.utility.ScreenUtils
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
    /**
     * Gson's lenient reader accepts the unquoted names.
     */
    private val bean = Gson().fromJson("{zqj_time:2,zqj_num:2,zj_kai_guan:1}", HomePageBean::class.java)

    /**
     * Moves the main looper's clock ahead by ms and runs each post that falls due.
     */
    private fun run(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Suppress("UNCHECKED_CAST")
    private fun <T> Any.field(name: String) = javaClass.getDeclaredField(name).also { it.isAccessible = true }.get(this) as T

    @Test
    fun dramaViewRoundsResumeAndCapWhileTapsCollectOnlyWhenFull() {
        val view = DpRewardDramaView(activity, listener).apply { initData(bean) }
        val lay = view.field<View>("contentLay")
        // The assertion below expects one toast, so this click, made before the token is set,
        // shows none.
        lay.performClick()
        SpHelper.putString("KEY_USER_TOKEN", "t")
        view.setDpStatus(1); run(1000); view.setDpStatus(0); run(3000)
        // This click comes before the round is full, so it gives the toast asserted below and no
        // callback.
        lay.performClick(); run(10)
        assertEquals(listOf(1, "转满2圈即可领取奖励哦～"), listOf(ShadowToast.shownToastCount(), ShadowToast.getTextOfLatestToast()) + calls)
        view.setDpStatus(1); run(1500)
        // After these steps the view reports dpStatus 2 and one circle callback, as asserted
        // below.
        view.setDpStatus(4); view.setDpStatus(1); run(2100)
        // A finished round is neither paused nor restarted.
        view.setDpStatus(0); view.setDpStatus(1)
        val tip = view.field<TextView>("tipsText")
        assertEquals(listOf(2, View.VISIBLE, "circle"), listOf(view.dpStatus, tip.visibility) + calls)
        run(3000)
        // Two clicks on the full round give only one collect callback and hide the tip.
        lay.performClick(); lay.performClick(); run(3000)
        assertEquals(listOf(View.GONE, "circle", "collect"), listOf(tip.visibility) + calls)
        // The next round shows its counter again and hides the finished marker.
        view.setDpStatus(-1)
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf("progressNumText", "endProgressView").map { view.field<View>(it).visibility })
        // Destroyed while the auto-close waits, the view collects nothing more.
        view.setDpStatus(3); view.setDpStatus(1); run(2100)
        view.destroy(); run(6000)
        // The third circle comes from the round run above; the six seconds after destroy add no
        // collect.
        assertEquals(listOf("circle", "collect", "circle"), calls)
    }

    @Test
    fun dramaViewWindowFollowsADragAndKeepsItsPlace() {
        val view = DpRewardDramaView(activity, listener)
        // Runs whatever the view posted while it was built.
        run(100)
        val root = view.field<View>("rootView")
        val lay = view.field<View>("contentLay")
        touch(lay, MotionEvent.ACTION_DOWN, 600f, 600f)
        touch(lay, MotionEvent.ACTION_MOVE, 100f, 300f)
        // The window counts x from the right edge.
        val place = listOf(ScreenUtils.getScreenWidth(activity) - 100 - root.measuredWidth / 2, 300 - root.measuredHeight / 2 - 25)
        // The expected place centres the root on the last touch point, 100,300, shifted 25 px up.
        assertEquals(place, windowAttrs(root).let { listOf(it.x, it.y) })
        // After the view is hidden and attached to the same activity again, the window must be
        // back at the dragged place.
        view.hideView(); view.attachActivity(activity); run(100)
        assertEquals(place, windowAttrs(root).let { listOf(it.x, it.y) })
    }

    @Test
    fun circleViewHiddenWhileSnappingToTheEdgeDropsTheSnapsSteps() {
        val view = DpRewardCircleView(activity, listener)
        run(100)
        val lay = view.field<View>("contentView")
        touch(lay, MotionEvent.ACTION_DOWN, 300f, 600f)
        touch(lay, MotionEvent.ACTION_MOVE, 200f, 600f)
        // Releasing 100 px left of the press starts the snap to the edge.
        touch(lay, MotionEvent.ACTION_UP, 200f, 600f)
        // The snap runs on its own thread and posts each step.
        Thread.sleep(300)
        view.hideView()
        // Running the looper flushes the steps the snap posted; the assertion expects the view's
        // window manager field to still be null after them.
        run(100)
        assertEquals(null, view.field<WindowManager?>("windowManager"))
    }

    @Test
    fun circleViewShowsRewardLabelThenRoundsToTheEndAnimationAndAutoCollects() {
        val view = DpRewardCircleView(activity, listener).apply { initData(bean) }
        val label = view.field<TextView>("addGoldAnimTv")
        view.setRewardText("88")
        // Waits up to 100 rounds of 20 ms for the label to get text.
        load { label.text.isNotEmpty() }
        // The label shows the amount after a plus sign and sits 80 px down.
        assertEquals(listOf("+88", 80f), listOf(label.text.toString(), label.translationY))
        // Statuses 4, 3 and 1, then 2.1 seconds, must bring the view to dpStatus 2 with the end
        // animation, as asserted next.
        view.setDpStatus(4); view.setDpStatus(3); view.setDpStatus(1); run(2100)
        val lottie = view.field<LottieDrawable>("lottieDrawable")
        load { lottie.composition != null }
        assertTrue(view.dpStatus == 2 && "dp_reward_end" in lottie.composition.toString())
        // Five seconds with no click must be enough for the circle view to collect on its own.
        run(5000)
        assertEquals(listOf("circle", "collect"), calls)
    }

    private fun touch(view: View, action: Int, x: Float, y: Float) =
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))

    /** The window's own copy of its layout, which only addView and updateViewLayout change. */
    private fun windowAttrs(view: View): WindowManager.LayoutParams {
        // getViewRootImpl is hidden, so it is called by reflection.
        val root = View::class.java.getDeclaredMethod("getViewRootImpl").invoke(view)
        return root.field("mWindowAttributes")
    }

    /** Lottie parses its assets off the main thread. */
    private fun load(done: () -> Boolean) = repeat(100) { if (!done()) { Thread.sleep(20); run(20) } }
}
