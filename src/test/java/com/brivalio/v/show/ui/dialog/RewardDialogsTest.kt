/*
 * Shows the reward dialog fragments over a bare activity and records the codes each hands its
 * callback. The first test clicks each button of DpRewardDialogFragment2 on a fresh dialog. It
 * checks the codes and that the dialog is no longer showing. The second test shows
 * CaigeRewardDialogFragment with a red info, checks its window gravity and gold text, then feeds
 * it a video error event.
 */
package com.brivalio.v.show.ui.dialog

import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.brivalio.v.show.R
import com.garrilix.common.bean.caige.CaigeRedInfoBean
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RewardDialogsTest {
    private val codes = mutableListOf<Int>()
    private val fm = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().supportFragmentManager

    @Test
    fun eachButtonReportsItsCodes() {
        // Close reports 3 and then 0, take-all reports 1 and the no-ad gold link reports 2.
        for ((id, expected) in listOf(R.id.closeIv to listOf(3, 0), R.id.allTakeIv to listOf(1), R.id.noAdGoldTv to listOf(2))) {
            val dialog = DpRewardDialogFragment2()
            dialog.setCallback { codes += it }
            dialog.show(fm, "reward")
            shadowOf(Looper.getMainLooper()).idle()
            dialog.requireDialog().findViewById<View>(id).performClick()
            assertEquals(expected, codes)
            assertFalse(dialog.isDialogShowing)
            // Cleared so the next button's codes are compared on their own.
            codes.clear()
        }
    }

    @Test
    fun caigeShowsItsRedCentredAndAVideoErrorClosesWith0() {
        val dialog = CaigeRewardDialogFragment()
        dialog.setCallback { codes += it }
        dialog.showWithInfo(fm, "caige", Gson().fromJson("""{"gold":"888"}""", CaigeRedInfoBean::class.java))
        shadowOf(Looper.getMainLooper()).idle()
        val window = dialog.requireDialog().window!!
        assertEquals(Gravity.CENTER, window.attributes.gravity)
        // A gold of "888" shows as "+888".
        assertEquals("+888", window.findViewById<TextView>(R.id.goldNumTv).text.toString())
        // The RewardVideoErrorFull event reports 0 and closes the dialog.
        dialog.onRewardEvent("RewardVideoErrorFull")
        assertEquals(listOf(0), codes)
        assertFalse(dialog.isDialogShowing)
    }
}
