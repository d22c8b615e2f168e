package com.brivalio.v.show.signin

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.garrilix.common.bean.NewerSevenSignInBean
import com.lxj.xpopup.XPopup

/**
 * Shows the 7-day sign-in popup for a registered page. The callback gets 1 once today is signed
 * and 3 when the popup closes; a page's popup closes without callback when the page is destroyed.
 */
class SignInHelper private constructor() {
    private var shown: SignInPopup? = null

    fun register(fragment: Fragment) {
        fragment.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY && shown?.owner === fragment) {
                shown?.dismissSilently()
            }
        })
    }

    fun showSignInDialog(
        activity: AppCompatActivity,
        fragment: Fragment,
        bean: NewerSevenSignInBean,
        showRules: Boolean,
        callback: (Int) -> Unit
    ) {
        if (!fragment.isAdded || shown != null) return
        val popup = SignInPopup(activity, fragment, bean, showRules, callback) { shown = null }
        shown = popup
        XPopup.Builder(activity).asCustom(popup).show()
    }

    companion object {
        private val single by lazy { SignInHelper() }

        @JvmStatic
        fun getInstance(): SignInHelper = single
    }
}
