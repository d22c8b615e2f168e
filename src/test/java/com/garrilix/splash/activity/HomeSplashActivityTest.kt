/*
 * Launches the splash once the agreement is done and follows where it goes. Each test starts with
 * the guide off and AdSdk reset. launch() stores the mode and the LocalServer settings before
 * starting HomeSplashActivity; next() then runs six seconds and returns the activity on top. One
 * test samples the loading text every 10 ms to record each percentage shown, and checks that it
 * stands still while paused. Others check the store, feed and login routes and the exit event.
 */
package com.garrilix.splash.activity

import android.os.Looper.getMainLooper
import android.widget.TextView
import com.brivalio.v.show.Phone
import com.brivalio.v.show.ui.activity.LoginActivity
import com.brivalio.v.show.ui.activity.MainActivity
import com.garrilix.ad.msdk.AdSdk
import com.garrilix.common.app.CommonApplication
import com.garrilix.common.webview.WebViewActivity
import com.garrilix.server.LocalServer
import com.garrilix.splash.R
import com.garrilix.tool.ToolWebActivity
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.SpHelper
import java.time.Duration

/** Launches after the agreement. */
@RunWith(RobolectricTestRunner::class)
class HomeSplashActivityTest {
    private val phone = Phone(screensDir = "target/test-screens")

    @Before
    fun agreed() {
        // With the guide off, the splash goes on past it.
        SpHelper.putBoolean("KEY_SHOW_GUIDE", false)
        AdSdk.reset()
    }

    /** mode: 1 store, 0 feed. */
    private fun launch(mode: Int, vararg settings: Pair<String, String>): HomeSplashActivity {
        SpHelper.putInt("KEY_TO_MAIN_ACTIVITY", mode)
        LocalServer.user.settings.putAll(settings)
        phone.launch(HomeSplashActivity::class.java)
        return phone.top as HomeSplashActivity
    }

    @Test
    fun progressStepsStopWhilePaused() {
        // Built directly rather than through Phone, so the test can pause and resume it.
        val splash = Robolectric.buildActivity(HomeSplashActivity::class.java).setup()
        val text = splash.get().findViewById<TextView>(R.id.desTv)
        val steps = mutableListOf<String>()
        // Samples the text every 10 ms of looper time, keeping it only when it differs from the
        // last one kept.
        fun tick(ms: Int) = repeat(ms / 10) {
            if (steps.lastOrNull() != "${text.text}") steps += "${text.text}"
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10))
        }
        tick(1000)
        splash.pause()
        val paused = "${text.text}"
        // A second spent paused leaves the text unchanged.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(paused, "${text.text}")
        splash.resume()
        // Runs on until 23 different texts have been seen.
        while (steps.size < 23) tick(10)
        // 5, 9, then 13 to 81 in steps of 4 (18 values), then 82, 83 and 84: 23 in all.
        assertEquals((listOf(5, 9) + (13..81 step 4) + (82..84)).map { "加载中 $it%" }, steps)
    }

    private fun next(mode: Int, vararg settings: Pair<String, String>): Any? {
        launch(mode, *settings)
        phone.run(6000)
        return phone.top
    }

    @Test
    fun storeModeOpensTheH5Page() =
        assertEquals("file:///android_asset/h5/index.html", (next(1) as ToolWebActivity).intent.getStringExtra(WebViewActivity.KEY_URL))

    @Test
    fun feedModeOpensMain() = assertTrue(next(0) is MainActivity)

    /**
     * login_page_switch=1 sends the user to LoginActivity instead of MainActivity.
     */
    @Test
    fun aNewUserWithTheLoginSwitchOpensLogin() = assertTrue(next(0, "login_page_switch" to "1") is LoginActivity)

    @Test
    fun exitEventEndsTheApp() {
        val splash = launch(1)
        // After an exit event the splash stays on top for a second. Within five more seconds no
        // activity is left and the application is marked as exiting.
        splash.onAdEvent("exit")
        phone.run(1000)
        assertSame(splash, phone.top)
        phone.run(5000)
        assertNull(phone.top)
        assertTrue(CommonApplication.instance.isExiting)
    }
}
