/*
 * Shows ShowGoldDialogFragment twice on one stored gold total of 1200 with a 50 reward: first with
 * rewardKey double and then with none. The first shows 1250 and the double-button text, the second
 * 1300 and the plain accept text, so each showing adds 50 to the stored total, and the final check
 * expects 1300. The ivDouble mark must be visible only when a key is set, and both clicks must
 * report code 0.
 */
package com.brivalio.v.show.plays.dialog

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.brivalio.v.show.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.SpHelper

@RunWith(RobolectricTestRunner::class)
class ShowGoldDialogFragmentTest {
    @Test
    fun addsTheRewardToTheStoredTotalAndClosesWith0() {
        val fm = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().supportFragmentManager
        val codes = mutableListOf<Int>()
        SpHelper.putString("KEY_USER_GOLD", "1200")
        for ((key, texts) in listOf("double" to "金币翻倍 1250", null to "开心收下 1300")) {
            val dialog = ShowGoldDialogFragment.newInstance()
            dialog.rewardKey = key
            dialog.setRewardInfo("50", 50, false, "")
            dialog.setCallback { codes += it }
            dialog.show(fm, "gold")
            shadowOf(Looper.getMainLooper()).idle()
            val view = dialog.requireDialog()
            fun text(id: Int) = view.findViewById<TextView>(id).text.toString()
            assertEquals(texts, text(R.id.doubleBtnIv) + " " + text(R.id.userGoldTv))
            // Expected to be the same for both totals, 1250 and 1300.
            assertEquals("约合0.13元", text(R.id.userMoneyTv))
            assertEquals(key != null, view.findViewById<View>(R.id.ivDouble).isShown)
            view.findViewById<View>(R.id.doubleBtnIv).performClick()
        }
        assertEquals("1300", SpHelper.getString("KEY_USER_GOLD", ""))
        assertEquals(listOf(0, 0), codes)
    }
}
