package com.garrilix.common.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window

/** A plain dialog that shows the view it is given. */
class CommonDialog(context: Context, cancelable: Boolean) : Dialog(context) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCancelable(cancelable)
    }

    fun setDialogContent(view: View) {
        setContentView(view)
    }
}
