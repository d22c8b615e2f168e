package com.brivalio.v.show

import com.garrilix.server.LocalServer
import com.garrilix.splash.activity.HomeSplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import unnamed.SpHelper

/**
 * Not a test (surefire's patterns leave the name out): starts the app from HomeSplashActivity on a
 * fresh install and prints each screen reached, with its picture under target/screens/.
 *   mvn -q test -Dtest=AppStart [-Dmode=store|feed] [-Dtaps="同意;..."] [-Dsettings=key=value,...]
 *       [-Dpermissions=grant|deny] [-Dtime=ms]
 * mode: the app's own store/feed preference (KEY_TO_MAIN_ACTIVITY 1/0); settings: the backend's
 * settings of the user (e.g. login_page_switch=1); taps: texts tapped in order as they appear, or
 * @back, @wait=ms, @relaunch (the next launch of the app); time: how long to run after the last tap.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {
    @Test
    fun run() {
        if (System.getProperty("mode", "store") == "feed") SpHelper.putInt("KEY_TO_MAIN_ACTIVITY", 0)
        System.getProperty("settings", "").split(',').filter { '=' in it }.forEach {
            LocalServer.user.settings[it.substringBefore('=').trim()] = it.substringAfter('=').trim()
        }
        LocalServer.save()
        val phone = Phone(grantPermissions = System.getProperty("permissions", "grant") == "grant")
        println("== start: HomeSplashActivity")
        phone.launch(HomeSplashActivity::class.java)
        for (step in System.getProperty("taps", "同意").split(';').map { it.trim() }.filter { it.isNotEmpty() }) {
            when {
                step == "@back" -> phone.back()
                step.startsWith("@wait=") -> phone.run(step.substringAfter('=').toLong())
                step == "@relaunch" -> {
                    println("== next launch: HomeSplashActivity")
                    phone.closeAll()
                    phone.launch(HomeSplashActivity::class.java)
                }
                else -> phone.tap(step)
            }
        }
        phone.run(System.getProperty("time", "8000").toLong())
        println("== end at ${phone.clock} ms")
    }
}
