/*
 * Imitates a phone's activity task over Robolectric ActivityControllers. The stack holds one Entry
 * per activity, with the top activity last. settle is the hub: it idles the main looper and runs
 * pump rounds, each of which turns a started intent into a new entry, answers one permission
 * request, or removes a finishing activity and hands its result back. settle then prints any new
 * toast and, whenever the screen key changes, saves a picture. launch, run, tap and back all end
 * in settle, and windows restricts texts, taps and pictures to the top activity.
 */
package com.brivalio.v.show

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * Drives the app under Robolectric as a user's phone would: starts the activities the app asks
 * for, finishes and resumes them, hands results back, answers permission prompts, advances the
 * clock, and prints each screen reached (activity, fragments, dialogs and popups, visible texts)
 * with its picture under target/screens/.
 */
class Phone(private val grantPermissions: Boolean = true, private val screensDir: String = "target/screens") {
    /**
     * A requestCode of -1 marks an activity that was not started for a result; pump passes results
     * back only for codes of 0 or more.
     */
    private class Entry(val controller: ActivityController<out Activity>, val requestCode: Int) {
        var state = "resumed"

        /**
         * Lifecycle steps only move forward, so calling them again does nothing, and stop pauses
         * first, so a resumed entry goes through paused to stopped.
         */
        fun pause() = apply { if (state == "resumed") controller.pause().also { state = "paused" } }
        fun stop() = apply { pause(); if (state == "paused") controller.stop().also { state = "stopped" } }
        /**
         * onRestart is called only from stopped, as on a device; a paused entry goes straight to
         * resume.
         */
        fun resume() {
            if (state == "stopped") controller.restart()
            if (state != "resumed") controller.resume()
            state = "resumed"
        }
    }

    private val stack = mutableListOf<Entry>()
    /**
     * Screen name plus texts with digits removed, compared in settle to detect a new screen.
     */
    private var lastScreen = ""
    private var lastToast: String? = null
    /**
     * Counts pictures for their two-digit file prefix.
     */
    private var shots = 0
    /**
     * Advanced only by run; settle and closeAll idle the looper without moving this counter.
     */
    var clock = 0L
        private set

    val top: Activity? get() = stack.lastOrNull()?.controller?.get()

    fun launch(cls: Class<out Activity>, intent: Intent = Intent(RuntimeEnvironment.getApplication(), cls)) {
        // The current top activity is stopped before the new one is built and resumed.
        stack.lastOrNull()?.stop()
        stack += Entry(Robolectric.buildActivity(cls, intent).setup(), -1)
        settle()
    }

    /** Closes every activity, as when the app's process ends. */
    fun closeAll() {
        // Pops entries from the top down, stopping and then destroying each, and idles once so
        // posted work runs; nothing is printed because settle is not called.
        while (stack.isNotEmpty()) stack.removeAt(stack.size - 1).stop().controller.destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Advances the clock by [ms] in 100 ms steps, keeping the activity stack as a phone would. */
    fun run(ms: Long) {
        var left = ms
        while (left > 0) {
            // For example, run(250) idles 100, 100 and then 50 ms, settling after each, so
            // activities started mid-run are handled at 100 ms granularity.
            val step = minOf(100L, left)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            clock += step
            left -= step
            settle()
        }
    }

    /** Waits up to [timeoutMs] for a visible view showing [text], then clicks it. */
    fun tap(text: String, timeoutMs: Long = 30_000): Boolean {
        var waited = 0L
        // Polls every 100 ms through run, so the clock advances while waiting; with the default of
        // 30 000 that is up to 301 checks, and it returns false rather than throwing.
        while (waited <= timeoutMs) {
            val view = windows().firstNotNullOfOrNull { find(it, text) }
            if (view != null) {
                println("  > tap \"$text\"")
                // Clicks the nearest clickable ancestor, since the matched text is often a plain
                // TextView inside a clickable row.
                clickable(view).performClick()
                settle()
                return true
            }
            run(100)
            waited += 100
        }
        println("  ! \"$text\" did not appear")
        return false
    }

    fun back() {
        println("  > back")
        // A finishing activity is removed by pump during the following settle.
        top?.onBackPressed()
        settle()
    }

    fun texts(): List<String> = windows().flatMap { collectTexts(it) }

    fun settle() {
        // Runs twenty rounds of idle plus pump, so chains such as a splash screen starting the
        // next activity are followed within one settle.
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            if (!pump()) return@repeat
        }
        shadowOf(Looper.getMainLooper()).idle()
        // A toast is printed only when its text differs from the last seen one, so the same text
        // shown twice in a row prints once.
        ShadowToast.getTextOfLatestToast()?.let { if (it != lastToast) println("  toast: $it") }
        lastToast = ShadowToast.getTextOfLatestToast()
        val screen = parts().joinToString(" > ")
        val texts = texts().filter { it.isNotBlank() }
        // Digits are dropped so that countdowns do not count as new screens; for example, texts 5s
        // and 4s give the same key.
        val key = screen + texts.joinToString("|").replace(Regex("[0-9]"), "")
        if (key != lastScreen) {
            lastScreen = key
            // Characters outside A-Za-z0-9>_- are removed, so screen "MainActivity > GoldDialog"
            // at shot 3 becomes 03-MainActivity>GoldDialog.png.
            val file = save("%02d-%s".format(++shots, screen.replace(Regex("[^A-Za-z0-9>_-]"), "")))
            println("== screen at $clock ms: $screen\n   texts: ${texts.joinToString(" | ")}\n   picture: ${file.path}")
        }
    }

    /** One round of activity bookkeeping; true when something changed. */
    private fun pump(): Boolean {
        val app = RuntimeEnvironment.getApplication()
        val caller = top
        // Intents started by the top activity are checked first, then those started from the
        // application context.
        val started = (caller?.let { shadowOf(it).nextStartedActivityForResult })
            ?: shadowOf(app).nextStartedActivityForResult
        if (started != null) {
            val component = started.intent.component
            val cls = component?.let { Class.forName(it.className) }
            if (cls != null && Activity::class.java.isAssignableFrom(cls)) {
                // Ordered as on a device: the old top is paused, the new activity is created and
                // resumed, and only then is the old top stopped.
                val previous = stack.lastOrNull()?.pause()
                @Suppress("UNCHECKED_CAST")
                stack += Entry(Robolectric.buildActivity(cls as Class<Activity>, started.intent).setup(), started.requestCode)
                previous?.stop()
            } else if (started.intent.action != "android.content.pm.action.REQUEST_PERMISSIONS") {
                println("  (outside the app: ${started.intent.action} ${started.intent.data ?: ""})")
            }
            return true
        }
        top?.let { activity ->
            shadowOf(activity).lastRequestedPermission?.let { request ->
                if (answered.add(request)) {
                    val granted = if (grantPermissions) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
                    // Permissions are granted in the application shadow only when allowing; every
                    // entry in the result array carries the same granted or denied value.
                    if (grantPermissions) shadowOf(app).grantPermissions(*request.requestedPermissions)
                    println("  > ${if (grantPermissions) "allow" else "deny"} ${request.requestedPermissions.joinToString()}")
                    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                        IntArray(request.requestedPermissions.size) { granted })
                    return true
                }
            }
        }
        // The highest finishing entry is handled first; one per round.
        val finished = stack.indexOfLast { it.controller.get().isFinishing }
        if (finished >= 0) {
            val entry = stack.removeAt(finished)
            val activity = entry.controller.get()
            entry.stop().controller.destroy()
            val below = stack.getOrNull(finished - 1)
            // Only when the removed entry was the top does the one below it get a result and
            // resume; a finishing activity lower in the stack is just destroyed.
            if (finished == stack.size && below != null) {
                if (entry.requestCode >= 0) {
                    shadowOf(below.controller.get()).receiveResult(activity.intent,
                        shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
                }
                below.resume()
            }
            return true
        }
        return false
    }

    private val answered = mutableSetOf<Any>()

    /** The windows of the top activity: its own, its dialogs' and its popups'. */
    private fun windows(): List<View> {
        val below = stack.dropLast(1).map { it.controller.get().window.decorView }
        return WindowManagerGlobal.getInstance().windowViews.filter {
            // A window counts if it is shown, laid out with a width, is not the decor of a lower
            // activity, and belongs to the top activity; windows whose context wraps no activity
            // are treated as the top's.
            it.isShown && it.width > 0 && it !in below && (activityOf(it.context) ?: top) === top
        }
    }

    /**
     * Unwraps ContextWrapper layers until an Activity or a context that is not a wrapper is
     * reached.
     */
    private fun activityOf(context: Context): Activity? = when (context) {
        is Activity -> context
        is ContextWrapper -> activityOf(context.baseContext)
        else -> null
    }

    private fun parts(): List<String> {
        val activity = top ?: return listOf("no activity")
        val parts = mutableListOf(activity.javaClass.simpleName)
        if (activity is FragmentActivity) parts += fragments(activity.supportFragmentManager.fragments)
        windows().forEach { root -> overlays(root, parts) }
        return parts
    }

    /**
     * Depth-first: each visible fragment, or each dialog fragment whose dialog is showing, is
     * followed by its visible children.
     */
    private fun fragments(list: List<Fragment>): List<String> = list.filter {
        it.isVisible || (it is DialogFragment && it.dialog?.isShowing == true)
    }.flatMap { listOf(it.javaClass.simpleName) + fragments(it.childFragmentManager.fragments) }

    private fun overlays(view: View, out: MutableList<String>) {
        val content = view.findViewById<ViewGroup>(android.R.id.content) ?: return
        // Child 0 of the content view is taken as the page itself, and later shown children are
        // listed as overlays; anonymous classes have an empty simple name, so they appear as
        // overlay.
        for (i in 1 until content.childCount) {
            val child = content.getChildAt(i)
            if (child.isShown) out += child.javaClass.simpleName.ifEmpty { "overlay" }
        }
    }

    private fun collectTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is WebView -> listOf("[web ${view.url}]")
        // Newlines become spaces and each text is cut to 60 characters, so long texts still fit on
        // one printed line.
        view is TextView -> listOf(view.text.toString().replace('\n', ' ').take(60))
        view is ViewGroup -> (0 until view.childCount).flatMap { collectTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun find(view: View, text: String): View? = when {
        !view.isShown -> null
        view is TextView && view.text.toString() == text -> view
        view.contentDescription?.toString() == text -> view
        // Children are searched from last to first, so the child drawn on top wins; the match must
        // be exact on text or content description.
        view is ViewGroup -> (view.childCount - 1 downTo 0).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    private fun clickable(view: View): View {
        var v: View? = view
        while (v != null && !v.isClickable) v = v.parent as? View
        // Falls back to the view itself when no ancestor is clickable.
        return v ?: view
    }

    /** Draws every window (activity, then dialogs and popups above it) into one picture. */
    fun save(name: String): File {
        val roots = windows()
        // The picture takes the size of the largest root and is 1x1 when no window qualifies.
        val width = roots.maxOfOrNull { it.rootView.width } ?: 1
        val height = roots.maxOfOrNull { it.rootView.height } ?: 1
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.BLACK)
        for (root in roots) {
            // Each root is drawn at its screen offset, so dialogs and popups land where they
            // appear above the activity.
            val at = IntArray(2).also { root.getLocationOnScreen(it) }
            canvas.save()
            canvas.translate(at[0].toFloat(), at[1].toFloat())
            root.draw(canvas)
            canvas.restore()
        }
        val file = File(screensDir, "$name.png")
        file.parentFile!!.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
