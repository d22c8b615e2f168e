/*
 * Checks how ProcessUtils finds and caches the process name and how ScreenUtils caches the screen
 * resolution. clear() resets a private static cache by reflection before each case. The name comes
 * from the Application's process name, or from ActivityThread when the Application has none.
 * Failing those, it is read from /proc/self/cmdline for the current pid. NamelessApplication
 * blanks the first source to test the second. The resolution test runs on a 360 by 640 dp xhdpi
 * screen, which is 720 by 1280 pixels.
 */
package com.bytedance.apm.common.utility

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowApplication
import org.robolectric.shadows.ShadowProcess
import java.io.File

/** Application.getProcessName() knows no name; ActivityThread still does. */
@Implements(Application::class)
class NamelessApplication : ShadowApplication() {
    companion object {
        @JvmStatic @Implementation
        fun getProcessName() = ""
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ProcessAndScreenUtilsTest {
    /**
     * Sets a private static field by reflection, with a null receiver because the field is static;
     * value defaults to null.
     */
    private fun clear(cls: Class<*>, field: String, value: Any? = null) =
        cls.getDeclaredField(field).apply { isAccessible = true }.set(null, value)

    @Test
    fun processNameFallsThroughAndIsCachedOnceKnown() {
        clear(ProcessUtils::class.java, "cachedProcessName")
        ShadowApplication.setProcessName("app:main")
        assertEquals("app:main", ProcessUtils.getProcessName())
        ShadowApplication.setProcessName("other")
        // Once cached, the name is not read again.
        assertEquals("app:main", ProcessUtils.getProcessName())

        clear(ProcessUtils::class.java, "cachedProcessName")
        ShadowApplication.setProcessName(null)
        ShadowProcess.setPid(-1)
        // With no name and pid -1, no source answers, so the result is null and the cache stays
        // empty, as the next call shows.
        assertEquals(null, ProcessUtils.getProcessName())
        ShadowProcess.setPid(ProcessHandle.current().pid().toInt())
        // With the real pid, the name is /proc/self/cmdline up to its first NUL byte.
        assertEquals(File("/proc/self/cmdline").readText(Charsets.ISO_8859_1).substringBefore('\u0000'), ProcessUtils.getProcessName())
    }

    @Test
    @Config(shadows = [NamelessApplication::class])
    fun processNameFromActivityThreadWhenApplicationHasNone() {
        clear(ProcessUtils::class.java, "cachedProcessName")
        ShadowApplication.setProcessName("app:bound")
        // The shadowed Application answers "", so this name comes through ActivityThread.
        assertEquals("app:bound", ProcessUtils.getProcessName())
    }

    @Test
    fun resolutionIsCachedOnlyWhenBothSidesArePositive() {
        // The resolution cache is reset to "", not null.
        clear(ScreenUtils::class.java, "cachedResolution", "")
        clear(ProcessUtils::class.java, "cachedProcessName")
        val app = RuntimeEnvironment.getApplication()
        val metrics = app.resources.displayMetrics
        metrics.heightPixels = 0
        // A zero height gives "" and is not cached.
        assertEquals("", ScreenUtils.getResolution(app))
        metrics.heightPixels = 1280
        // 360 dp at xhdpi (2x) is 720 px wide, and the height is 1280.
        assertEquals("720*1280", ScreenUtils.getResolution(app))
        metrics.widthPixels = 100
        // The 720*1280 result is cached, so a later width of 100 is not read.
        assertEquals("720*1280", ScreenUtils.getResolution(app))
        println("process ${ProcessUtils.getProcessName()}, screen ${ScreenUtils.getResolution(app)}, ${ScreenUtils.getDensityDpi(app)} dpi")
    }
}
