package com.brivalio.v.show.viewmodel

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/**
 * Base of the view models that pay out money: tells the page when the user left the withdraw flow.
 */
open class WithdrawBaseViewModel : BaseViewModel() {

    interface Callback {
        fun onDismissed()
    }

    private var withdrawCallback: Callback? = null

    fun setWithdrawCallback(callback: Callback?) {
        withdrawCallback = callback
    }

    protected fun notifyDismissed() {
        withdrawCallback?.onDismissed()
    }
}
