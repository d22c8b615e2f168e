/*
 * Tests the tool fragments in an AppCompatActivity built for each test instance. show initializes
 * DPHolder with that activity before adding a fragment to the content view and idles the looper so
 * the fragment's data arrives. page finds a pager page by the tag f plus its index, and views
 * flattens a view tree depth-first so texts can be searched. The tests check channel tabs, favor
 * and like state held in the NewsActionManager singleton, and how often permission settings load
 * on return from the system settings.
 */
package com.brivalio.v.show.tool.fragment

import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.brivalio.v.show.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.DPHolder
import unnamed.SpHelper

@RunWith(RobolectricTestRunner::class)
class ToolFragmentsTest {
    private val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
    private val activity = controller.get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun <F : Fragment> show(fragment: F) = fragment.also {
        DPHolder.getInstance().init(activity)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
        idle()
    }
    /**
     * The view itself comes first, then each child's subtree in child order.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
    private fun texts(f: Fragment) = views(f.requireView()).filterIsInstance<TextView>()
    private fun page(i: Int) = activity.supportFragmentManager.findFragmentByTag("f$i")!!

    @Test
    fun eachTitleShowsItsOwnChannel() {
        val main = show(ToolMainFragment())
        val titles = views(main.mDatabind.magicIndicator).filterIsInstance<TextView>()
        assertEquals(listOf("推荐", "娱乐", "社会"), titles.map { it.text })
        val selected = ContextCompat.getColor(activity, R.color.lib_tab_selected)
        val firstItems = titles.indices.map { i ->
            titles[i].performClick()
            idle()
            assertEquals(listOf("__all__", "news_entertainment", "news_society")[i], page(i).arguments!!.getString("TYPE"))
            // Exactly one title, the one just clicked, must have the selected color.
            assertEquals(listOf(i), titles.indices.filter { titles[it].currentTextColor == selected })
            texts(page(i)).first().text.toString()
        }
        // Three different first texts show that each tab loaded its own channel and not a shared
        // list.
        assertEquals(3, firstItems.toSet().size)
        // A list delivered again keeps one tab per channel.
        main.mViewModel.requestNewsTypeNameList()
        idle()
        assertEquals(titles.map { it.text }, views(main.mDatabind.magicIndicator).filterIsInstance<TextView>().map { it.text })
    }

    @Test
    fun favorAndLikeFollowTheItemStateUntilDetached() {
        show(ToolMainFragment())
        // The singleton keeps its lists across tests, so they are cleared before counting.
        val manager = NewsActionManager.getInstance().apply { favors.clear(); likes.clear() }
        val (favor, like) = listOf("收藏", "点赞").map { t -> texts(page(0)).first { it.text.endsWith(t) } }
        favor.performClick()
        like.performClick()
        assertEquals(listOf(true, true), listOf(manager.favors.single().isFavor, manager.likes.single().isLike))
        // A second click removes the favor, leaving the list empty.
        favor.performClick()
        assertEquals(0, manager.favors.size)
        // After the activity is destroyed, a like click must leave the list at one item.
        controller.destroy()
        like.performClick()
        assertEquals(1, manager.likes.size)
    }

    @Test
    fun permissionsReloadOnceOnReturnFromSettingsWhenLoggedIn() {
        val fragment = show(PermissionSettingFragment())
        var loads = 0
        fragment.mViewModel.permissionSetting.observeForever { loads++ }
        // Drives pause, stop, restart and resume, as when the user comes back from another app.
        val returnToPage = { controller.pause().stop().restart().resume(); idle() }
        // Returns the intent the click started, or null when it started nothing.
        val tapFirst = { fragment.mDatabind.recyclerView.getChildAt(0).performClick(); shadowOf(activity).nextStartedActivity }
        // With an empty token the tap opens nothing; with a token it opens app details settings,
        // and two returns raise the count only from 1 to 2, so the list reloads once.
        SpHelper.putString("KEY_USER_TOKEN", "")
        assertEquals(null, tapFirst())
        returnToPage()
        assertEquals(1, loads)
        SpHelper.putString("KEY_USER_TOKEN", "token")
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, tapFirst().action)
        returnToPage()
        returnToPage()
        assertEquals(2, loads)
    }
}
