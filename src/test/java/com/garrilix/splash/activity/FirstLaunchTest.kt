package com.garrilix.splash.activity

import com.brivalio.v.show.Phone
import com.garrilix.splash.dialog.UserAgreementDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FirstLaunchTest {
    @Test
    fun firstLaunchShowsTheAgreementDialog() {
        val phone = Phone(screensDir = "target/test-screens")
        phone.launch(HomeSplashActivity::class.java)
        phone.run(300)
        val activity = phone.top as AgreementActivity
        val dialog = activity.supportFragmentManager.findFragmentByTag("UserAgreementDialog") as UserAgreementDialog
        assertTrue(dialog.isShowing)
        assertEquals("用户协议与隐私政策", phone.texts()[1])
    }
}
