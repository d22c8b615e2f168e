/*
 * Runs the first launch through HomeSplashActivity and the agreement screen it leads to. With no
 * consent stored, the splash ends on AgreementActivity showing the user agreement dialog. Agreeing
 * asks for permissions with request code 1000, then the ad loads decide when the splash comes
 * back. A failed load brings it back at once, a working SDK on the fourth ad event. Refusing
 * leaves no activity.
 */
package com.garrilix.splash.activity

import android.os.SystemClock
import com.brivalio.v.show.Phone
import com.garrilix.ad.msdk.AdSdk
import com.garrilix.common.app.CommonApplication
import com.garrilix.splash.dialog.UserAgreementDialog
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FirstLaunchTest {
    private val phone = Phone(screensDir = "target/test-screens")

    @Test
    fun firstLaunchShowsTheAgreementDialog() {
        phone.launch(HomeSplashActivity::class.java)
        phone.run(300)
        val activity = phone.top as AgreementActivity
        // The dialog is looked up by its fragment tag.
        val dialog = activity.supportFragmentManager.findFragmentByTag("UserAgreementDialog") as UserAgreementDialog
        assertTrue(dialog.isShowing)
        // The title is the second text on screen.
        assertEquals("用户协议与隐私政策", phone.texts()[1])
    }

    /**
     * Launches and agrees, returning the agreement activity so its permission request can be
     * checked.
     */
    private fun agree(): AgreementActivity {
        phone.launch(HomeSplashActivity::class.java)
        val agreement = phone.top as AgreementActivity
        phone.tap("同意")
        return agreement
    }

    /** The ad load 1000 ms after the permissions fails: home at once, not after four loads. */
    @Test
    fun agreeThenAFailedAdGoesHome() {
        // AdSdk.reset leaves the SDK down, so the ad load fails.
        AdSdk.reset()
        val agreement = agree()
        // 1000 is the request code of the permission request that agreeing sends.
        assertEquals(1000, shadowOf(agreement).lastRequestedPermission.requestCode)
        assertTrue(CommonApplication.instance.isAgreed)
        phone.run(2000)
        assertTrue(phone.top is HomeSplashActivity)
    }

    /** With the ad SDK up each load (one a second) reports an event. */
    @Test
    fun theFourthAdEventGoesHome() {
        AdSdk.initAd(CommonApplication.instance, null, false)
        val agreement = agree()
        // By the looper's clock: the phone's lags.
        val start = SystemClock.uptimeMillis()
        // Runs in steps of 100 until 3.5 s have passed, enough for three loads at one a second.
        while (SystemClock.uptimeMillis() < start + 3500) phone.run(100)
        assertSame(agreement, phone.top)
        phone.run(1000)
        // The fourth event, near 4 s, goes home.
        assertTrue(phone.top is HomeSplashActivity)
    }

    @Test
    fun refuseFinishes() {
        phone.launch(HomeSplashActivity::class.java)
        phone.tap("不同意")
        assertNull(phone.top)
    }
}
