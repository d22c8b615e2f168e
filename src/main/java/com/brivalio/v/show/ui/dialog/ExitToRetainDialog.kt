/*
 * Shows a confirmation popup with the given title and a custom layout, and runs the callback once
 * the user confirms.
 */
package com.brivalio.v.show.ui.dialog

import android.annotation.SuppressLint
import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.brivalio.v.show.R

/**
 * 退出挽留弹窗（基于 CenterPopupView）
 */
@SuppressLint("ViewConstructor")
class ExitToRetainDialog(
    context: FragmentActivity,
    private val title:String,
    private val confirmCallback: () -> Unit
) : CenterPopupView(context) {

    // 以确认弹窗的形式展示，确认后关闭并回调
    override fun show(): BasePopupView {
        // show() builds and returns a separate confirm popup instead of displaying this view; on
        // confirm, dismiss runs before the callback.
        val popupView = XPopup.Builder(context)
            .asConfirm(title,"",
                "","",{
                    dismiss()
                    confirmCallback()
                },
                null,false, R.layout.dialog_exit_to_retain)
        popupView.show()
        return popupView
    }
}
