/*
 * Opens a set of components one after another inside one Robolectric test, each with sample data
 * parsed by Gson, and prints the callbacks, EventBus events and values read back from their views
 * or from LocalServer. The test registers itself on the default EventBus before anything else and
 * unregisters at the end, so onEvent reports every event posted in between. All components share
 * one AppCompatActivity and its fragment manager. After each step, phone.settle or phone.run
 * advances the main looper, which prints the screen, its texts and a picture. Sections depend on
 * earlier state: the second lottery relies on payNum being set to 0 first.
 */
package com.brivalio.v.show

import android.graphics.Color
import android.view.View
import android.view.WindowManagerGlobal
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.brivalio.dpreward.show.ui.view.DpRewardCircleView
import com.brivalio.v.show.plays.dialog.BaseDialogFragment
import com.brivalio.v.show.plays.dialog.ShowGoldDialogFragment
import com.brivalio.v.show.ui.dialog.*
import com.garrilix.common.app.appViewModel
import com.garrilix.common.bean.HomeCircleRedBean
import com.garrilix.common.bean.HomePageBean
import com.garrilix.common.event.DpRewardEvent
import com.garrilix.server.LocalServer
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import unnamed.AdEventListener
import unnamed.AdLoader
import unnamed.DpRewardListener

/**
 * Not a test (surefire's patterns leave the name out): opens each component that no flow of the app
 * opens, with sample data, and prints what it shows (pictures in target/screens/components/) and
 * what its callbacks and events received: mvn -q test -Dtest=ComponentsExample
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ComponentsExample {
    private val phone = Phone(screensDir = "target/screens/components")
    private val gson = Gson()

    /**
     * Takes Any, so with EventBus's default event inheritance every posted event reaches it and is
     * printed as its class name plus its JSON.
     */
    @Subscribe
    fun onEvent(event: Any) = println("  event: ${event.javaClass.simpleName} ${gson.toJson(event)}")

    private fun say(what: String) = println("  $what")

    private fun click(on: Any, id: Int) {
        // A DialogFragment is searched through its dialog window's decor view; anything else must
        // already be a View, such as an XPopup view, or the cast fails.
        val root = if (on is DialogFragment) on.requireDialog().window!!.decorView else on as View
        say("> click ${root.resources.getResourceEntryName(id)}")
        root.findViewById<View>(id).performClick()
        // Settles so that work posted by the click runs and the screen it leads to is printed.
        phone.settle()
    }

    /**
     * getDeclaredField does not search superclasses, so cls must be the class that declares the
     * field, for example BaseDialogFragment for rewardKey. The field is set before show, and owner
     * is returned so the call can wrap the constructor.
     */
    private fun <T : Any> field(cls: Class<*>, name: String, owner: T, value: Any?) = owner.also {
        cls.getDeclaredField(name).apply { isAccessible = true }.set(owner, value)
    }

    @Test
    fun run() {
        EventBus.getDefault().register(this)
        // the device login and the config (auto_jump_time 5 s), as the app's start loads them
        AdLoader(object : AdEventListener {
            override fun onAdEvent(event: String) {}
            override fun onAdFailed(code: Int, message: String) {}
        }).load()
        phone.launch(AppCompatActivity::class.java)
        val activity = phone.top as AppCompatActivity
        activity.window.decorView.setBackgroundColor(Color.DKGRAY)
        val fm = activity.supportFragmentManager
        // Shows the view through an XPopup builder on this activity, settles, and returns the same
        // view so callers can inspect or cast it.
        fun popup(view: BasePopupView) = view.also { XPopup.Builder(activity).asCustom(it).show(); phone.settle() }

        println("== DpRewardCircleView: 2 circles of 2 s, auto-collect on, a reward text")
        val circle = DpRewardCircleView(activity, object : DpRewardListener {
            override fun onRewardCollected() = say("callback: onRewardCollected")
            override fun onCircleAdvanced() = say("callback: onCircleAdvanced")
        })
        circle.initData(gson.fromJson("""{"zqj_time":2,"zqj_num":2,"zj_kai_guan":1}""", HomePageBean::class.java))
        // Taken as the most recently added window, which the circle view is expected to have added
        // during initData; its label is read later.
        val ball = WindowManagerGlobal.getInstance().windowViews.last()
        // Each round sets status 4 and then 1 and runs 2500 ms, slightly longer than one 2 s
        // circle.
        repeat(2) {
            circle.setDpStatus(4)
            circle.setDpStatus(1)
            phone.run(2500)
        }
        circle.setRewardText("10金币")
        // This is a real sleep, because the loading thread is not driven by the paused main looper
        // that phone.run advances.
        Thread.sleep(500) // the animation file loads on a thread
        phone.run(5000)
        val label = ball.findViewById<TextView>(R.id.addGoldAnimXTv)
        say("reward label '${label.text}' slid ${label.translationY} px")
        circle.onDestroy()

        println("== DpRewardDialogFragment2: 只领 (2), then close (3 and 0)")
        // redInfo is injected by reflection before show, so the dialog reads the sample gold
        // values when its view is built.
        val dp2 = field(DpRewardDialogFragment2::class.java, "redInfo", DpRewardDialogFragment2(),
            gson.fromJson("""{"gold":300,"yb":30,"xiao_gold":200}""", HomeCircleRedBean::class.java))
        dp2.setCallback { say("callback: onReward($it)") }
        dp2.show(fm, "dp2")
        phone.tap("只领200红包")
        // Shown a second time after the tap so that the close button's callback can be seen
        // separately.
        dp2.show(fm, "dp2")
        phone.settle()
        click(dp2, R.id.closeIv)

        for (key in listOf(null, "double")) {
            println("== ShowGoldDialogFragment: 50 gold, reward key $key")
            val gold = field(BaseDialogFragment::class.java, "rewardKey", ShowGoldDialogFragment.newInstance(), key)
            // The last argument is non-empty only when a key is set.
            gold.setRewardInfo("50", 50, false, if (key == null) "" else "slot_7")
            gold.setCallback { say("callback: onReward($it)") }
            gold.show(fm, "gold")
            phone.run(4000) // the close countdown
            // With no key, the double button is clicked; with a key, the dialog is closed instead.
            click(gold, if (key == null) R.id.doubleBtnIv else R.id.closeIv)
        }

        println("== NineLotteryFragment: the countdown plays the reward ad, which draws; the cash is withdrawn")
        val first = NineLotteryFragment { say("callback: reportCallback($it)") }
        first.show(fm, "lottery")
        phone.run(7000)
        phone.tap("知道了")
        // Keeps the first word of each LocalServer log message and lists only those starting with
        // lottery/, which gives the backend calls the draw made.
        say("landed on cell ${first.mViewModel.currentIndex()}; backend: " + ShadowLog.getLogsForTag("LocalServer")
            .map { it.msg.substringBefore(' ') }.filter { it.startsWith("lottery/") }.joinToString())

        println("== NineLotteryFragment, no payouts left today: DpRewardEvent type 1091 draws a red envelope")
        LocalServer.user.payNum = 0
        val lottery = NineLotteryFragment { say("callback: reportCallback($it)") }
        lottery.show(fm, "lottery")
        phone.settle()
        EventBus.getDefault().post(DpRewardEvent(0, 1091, "0.30", ""))
        phone.run(2000)
        // single() requires exactly one child fragment, the one opened by the event, and throws
        // otherwise.
        click(lottery.childFragmentManager.fragments.single(), R.id.allTakeIv)
        phone.run(500)
        say("user gold ${LocalServer.user.gold}, yb ${LocalServer.user.yb}")

        println("== AddWithDrawNumDialog: 2 of 3, the video, then 3 of 3; then one created at 3 of 3")
        val add = popup(AddWithDrawNumDialog(activity, 2, 3)) as AddWithDrawNumDialog
        say("progress ${add.findViewById<ProgressBar>(R.id.progressBar).progress}%")
        click(add, R.id.ivToVideo)
        add.updateProgress(3, 3)
        phone.settle()
        // A second dialog, built already full at 3 of 3, is shown only to report whether it stays
        // up.
        say("shown: ${popup(AddWithDrawNumDialog(activity, 3, 3)).isShow}")

        println("== DepositSuccessDialog: to video (coinNum 120 -> 0)")
        appViewModel().coinNum.value = 120
        val deposit = popup(DepositSuccessDialog(activity))
        click(deposit, R.id.tvToVideo)
        say("coinNum ${appViewModel().coinNum.value}, shown: ${deposit.isShow}")
        EventBus.getDefault().unregister(this)
    }
}
