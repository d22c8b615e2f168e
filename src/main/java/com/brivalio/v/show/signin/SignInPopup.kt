/*
 * Shows the 7-day sign-in popup from a NewerSevenSignInBean and reports its outcome through a
 * callback. onCreate lays out one cell per day and sets up the sign, rules and close buttons. sign
 * calls the backend and, on success, reports 1 and dismisses the popup. Every dismissal runs
 * onDismiss, which calls onClosed and reports 3 at most once. dismissSilently clears the callback
 * first, so only onClosed runs.
 */
package com.brivalio.v.show.signin

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.brivalio.v.show.R
import com.brivalio.v.show.ui.dialog.ClockInRewardDialog
import com.brivalio.v.show.ui.dialog.ClockInTipsDialog
import com.garrilix.common.bean.NewerSevenSignInBean
import com.garrilix.server.LocalServer
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import unnamed.ScreenUtils
import unnamed.ToastUtils

/**
 * The 7-day sign-in popup: the days with their rewards, the sign button (backend "drama/sign",
 * reward shown in ClockInRewardDialog), the rules (ClockInTipsDialog) and a close.
 */
@SuppressLint("ViewConstructor")
class SignInPopup(
    context: Context,
    val owner: Fragment,
    private val bean: NewerSevenSignInBean,
    private val showRules: Boolean,
    private var callback: ((Int) -> Unit)?,
    private val onClosed: () -> Unit
) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.popup_sign_in

    override fun onCreate() {
        super.onCreate()
        // sign_days is the count of consecutive signed days; for example, 2 shows 已连续签到2天.
        findViewById<TextView>(R.id.tvSignTitle).text = "7天签到 已连续签到${bean.sign_days}天"
        val days = findViewById<LinearLayout>(R.id.llSignDays)
        val gap = ScreenUtils.dp2px(context, 2f)
        // Zero width with weight 1 gives every day an equal share of the row, so 7 days each get a
        // seventh of it.
        bean.list.forEach { day ->
            days.addView(dayView(day), LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f).apply {
                // 2dp on each side puts 4dp between neighbouring cells.
                setMargins(gap, 0, gap, 0)
            })
        }
        val signBtn = findViewById<TextView>(R.id.tvSignBtn)
        // When today is already signed, the button is disabled and gets no listener, so sign
        // cannot be reached.
        if (bean.today_signed) {
            signBtn.text = "今日已签到"
            signBtn.isEnabled = false
        } else {
            signBtn.setOnClickListener { sign(signBtn) }
        }
        findViewById<View>(R.id.tvSignRule).apply {
            visibility = if (showRules) View.VISIBLE else View.GONE
            setOnClickListener {
                XPopup.Builder(context).asCustom(ClockInTipsDialog(context, RULES_URL)).show()
            }
        }
        findViewById<View>(R.id.tvSignClose).setOnClickListener { dismiss() }
    }

    private fun dayView(day: NewerSevenSignInBean.Day): TextView {
        // The next day is the one right after the streak, and it is marked only while today is
        // unsigned: sign_days 2 marks day 3, and once today is signed no day is marked.
        val next = !bean.today_signed && day.day == bean.sign_days + 1
        return TextView(context).apply {
            gravity = Gravity.CENTER
            textSize = 11f
            text = "第${day.day}天\n${day.money}元"
            // Signed and next cells get white text on their own background color, and all other
            // cells get black text on the third color.
            setTextColor(if (day.signed || next) Color.WHITE else Color.BLACK)
            setBackgroundColor(
                when {
                    day.signed -> Color.parseColor("#FFB300")
                    next -> Color.parseColor("#E53935")
                    else -> Color.parseColor("#E0E0E0")
                }
            )
            val pad = ScreenUtils.dp2px(context, 6f)
            setPadding(0, pad, 0, pad)
        }
    }

    private fun sign(signBtn: View) {
        // Disabled before the call so repeated taps cannot send a second request; the error branch
        // enables it again.
        signBtn.isEnabled = false
        LocalServer.call<NewerSevenSignInBean.Day>("drama/sign", emptyMap(), NewerSevenSignInBean.Day::class.java,
            onError = { _, msg ->
                signBtn.isEnabled = true
                ToastUtils.show(msg)
            }) { day ->
            callback?.invoke(1)
            // The callback gets 1 before dismiss, so a successful sign reports 1 and then 3 from
            // onDismiss.
            dismiss()
            // The reward dialog shows the money of the day that the backend returned.
            XPopup.Builder(context).asCustom(ClockInRewardDialog(context, day.money)).show()
        }
    }

    /** Closes without calling back (the page is gone). */
    fun dismissSilently() {
        // Cleared before dismiss, so onDismiss finds no callback and reports nothing.
        callback = null
        dismiss()
    }

    override fun onDismiss() {
        super.onDismiss()
        // onClosed runs on every dismissal, silent or not.
        onClosed()
        callback?.invoke(3)
        // Cleared so that a second onDismiss cannot report 3 again.
        callback = null
    }

    companion object {
        private const val RULES_URL = "file:///android_asset/h5/index.html"
    }
}
