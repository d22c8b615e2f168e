/*
 * Checks the withdraw-progress dialog. Shown with a count and a total, it fills its progress bar
 * with the percentage cut to a whole number. Once updated to the total it hides. Opened already
 * past the total, it ends closed after the main looper runs, and it toasts that the task is done.
 */
package com.brivalio.v.show.ui.dialog

import android.os.Looper
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import com.brivalio.v.show.R
import com.lxj.xpopup.XPopup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AddWithDrawNumDialogTest {
    @Test
    fun showsTheTruncatedPercentageAndClosesOnceComplete() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = AddWithDrawNumDialog(activity, 2, 3)
        XPopup.Builder(activity).asCustom(dialog).show()
        // 2 of 3 is 66.67 percent, and the bar shows 66, so the fraction is cut, not rounded.
        assertEquals(66, dialog.findViewById<ProgressBar>(R.id.progressBar).progress)
        dialog.updateProgress(3, 3)
        // Reaching the total, 3 of 3, dismisses the dialog.
        assertFalse(dialog.isShow)
        val done = AddWithDrawNumDialog(activity, 4, 3)
        XPopup.Builder(activity).asCustom(done).show()
        // The checks on the complete dialog come only after the main looper has run its queued
        // work.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(done.isShow)
        assertEquals("任务已完成，可以去提现啦", ShadowToast.getTextOfLatestToast())
    }
}
