package com.brivalio.v.show.ui.dialog

import android.app.Activity
import android.widget.FrameLayout

import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter
import com.garrilix.ad.msdk.presenter.BottomAdPresenter
import com.garrilix.common.app.CommonApplication
import com.garrilix.common.bean.BottomADParam
import com.lxj.xpopup.core.CenterPopupView

import me.hgj.jetpackmvvm.ext.view.gone

import org.greenrobot.eventbus.EventBus

import unnamed.AppConfigHolder

/**
 * 描述  中心弹出的基类
 */
abstract class BaseCenterPopup(private val mActivity: Activity, private val callback:(() -> Unit)?=null) : CenterPopupView(mActivity) {


    // Unregisters this popup from EventBus when it is torn down.
    override fun onDestroy() {
        // Subclasses may or may not register, so the check lets teardown work either way before
        // the superclass runs.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onCreate() {
        super.onCreate()
        BestInterFullRewardAdPresenter.getInstance(mActivity)
    }

    /**
     * Shows the bottom ad in the given container unless the user is VIP or the dialog bottom ad is switched off.
     */
    fun showBottomAd(adContainer: FrameLayout?, param: BottomADParam) {
        // The VIP check comes first. A null container is skipped in both early returns, and
        // otherwise hidden so no empty space remains.
        if (CommonApplication.instance.isVip()) {
            adContainer?.gone()
            return
        }

        if (!AppConfigHolder.config.isDialog_bottom_ad_switch()) {
            adContainer?.gone()
            return
        }
        BottomAdPresenter.getInstance(mActivity).also { banner ->
            banner.bind(param.isDialog, param.module_type, param.did)
            banner.showAd(mActivity, adContainer)
        }
    }
}
