/*
 * A dialog fragment that runs a nine-cell lottery and then moves any prize toward a withdrawal.
 * initView sizes the window, loads the grid and may start a countdown. A countdown that runs out,
 * or a tap on the start button, plays a reward ad; a verified reward, or a matching DpRewardEvent,
 * calls startLottery. When the lottery finishes, updateWithdrawState steps through account
 * binding, captcha or phone checks and the withdrawal itself. Each bind or verify result clears
 * its flag in configData and calls updateWithdrawState again, and postResult closes the flow.
 */
package com.brivalio.v.show.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.core.view.isVisible
import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter
import com.garrilix.common.bean.LotteryData
import com.garrilix.common.bean.RewardVideoParam
import com.garrilix.common.bean.WithdrawResult
import com.garrilix.common.bean.YIDunAuthBean
import com.garrilix.common.bean.caige.CaigeRedInfoBean
import com.garrilix.common.bean.tx.WechatBean
import com.garrilix.common.constant.ModelRequestType
import com.garrilix.common.dialog.PayBindDialog
import com.garrilix.common.event.BindType
import com.garrilix.common.event.DpRewardEvent
import unnamed.ToastUtils
import com.garrilix.common.model.videoshow.YiDunVerifyModel
import com.garrilix.mvvm.base.BaseVmDbDialogFragment
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.brivalio.v.show.R
import com.brivalio.v.show.adapter.LotteryAdapter
import com.brivalio.v.show.databinding.FragmentNineLotteryBinding
import com.brivalio.v.show.viewmodel.NineLotteryViewModel
import com.brivalio.v.show.viewmodel.ToolQuizViewModel
import com.brivalio.v.show.viewmodel.WithdrawBaseViewModel
import me.hgj.jetpackmvvm.ext.view.gone
import me.hgj.jetpackmvvm.ext.view.invisible
import me.hgj.jetpackmvvm.ext.view.visible
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AmountFormatter
import unnamed.AppConfigHolder
import unnamed.DelayUtils
import unnamed.DialogHelper
import unnamed.LoginUtils
import unnamed.NumberParser
import unnamed.RequestError
import com.bytedance.apm.common.utility.ScreenUtils
import unnamed.StatusBarHelper
import unnamed.Task
import unnamed.TimeUtils

/**
 * reportCallback receives 1 when the payment dialog returns 0 or 1, and 0 when a lottery ends with
 * no money to withdraw.
 */
class NineLotteryFragment(var reportCallback:(Int)->Unit = {}):BaseVmDbDialogFragment<NineLotteryViewModel,FragmentNineLotteryBinding>() {

    private var lotteryAdapter: LotteryAdapter? = null
    private var startTime = 0L
    private var payBindPopup: BasePopupView? = null
    // Holds 1 or 2, set by updateWithdrawState and passed to PayBindDialog and the withdraw call.
    // MakePaymentDialog receives 0 for 2 and 1 for anything else.
    private var payType:Int = 2
    // Created on first use by showCaigeRewardDialog and kept for later updates.
    private var rewardDialog: CaigeRewardDialogFragment?=null


    // A captcha check takes precedence over a phone check. A true result means a verification was
    // started, so callers skip the withdraw; the verify observers clear the flag and call
    // updateWithdrawState again.
    private fun checkIsNeedVerify(): Boolean {
        val config = mViewModel.configData.value
        if (config?.isVerifyCaptcha == true) {
            Log.d(logTag, "checkIsNeedVerify() called 行为验证")
            mViewModel.verifyCaptcha(requireActivity(), config.captchaId, config.verifyMode)
            return true
        }
        if (config?.isVerifyPhone == true) {
            Log.d(logTag, "checkIsNeedVerify() called 手机验证")
            mViewModel.verifyPhone(requireActivity())
            return true
        }
        return false
    }

    // Any result from the payment dialog closes this fragment through postResult; only results 0
    // and 1 are reported first.
    private fun showWithdrawSuccessDialog(amount:Double?) {
        val activity = activity ?: return
        XPopup.Builder(activity)
            .shadowBgColor(Color.parseColor("#cc000000"))
            .asCustom(MakePaymentDialog(
                activity, amount.toString(),
                if (payType == 2) 0 else 1,
                "", "九宫格抽现金底部", true,
                null, null, null, null, { result ->
                    if (result == 0 || result == 1) {
                        reportCallback(1)
                    }
                    postResult(Any())
                }))
            .show()
    }

    // Each call performs one step, and the bind and verify observers call it again until a
    // withdraw is sent. The checks run in order: money below 0.1 with no Alipay binding starts an
    // Alipay bind; a withdrawAmount below 0.1 withdraws with payType 2; no account bound requests
    // a bind with payType 1; otherwise it withdraws, using WeChat if bound. For example, money
    // 0.05 with bindZfb false binds Alipay first, and the alipayBindResult observer calls back
    // here to withdraw.
    private fun updateWithdrawState() {
        val config = mViewModel.configData.value
        // A null or unparseable money counts as 0.
        val money = config?.money?.toString()?.toFloatOrNull() ?: 0f
        if (money < 0.1f && config?.bindZfb == false) {
            payType = 2
            mViewModel.bindZfb()
            return
        }
        val amount = mViewModel.withdrawAmount()
        if (amount < 0.1) {
            if (!checkIsNeedVerify()) {
                payType = 2
                mViewModel.withdraw(
                    config?.money!!, config.withdrawId.toString(),
                    config.type.toString(), "2", payType.toString()
                )
            }
            return
        }
        // With a null config, neither comparison is true, so the code falls through to the
        // withdraw.
        if (config?.bindZfb == false && config.bindWx == false) {
            payType = 1
            mViewModel.requestBind(BindType.NONE)
            return
        }
        payType = if (config?.bindWx == true) 1 else 2
        if (!checkIsNeedVerify()) {
            mViewModel.withdraw(
                config?.money?.toString() ?: "0", config?.withdrawId.toString(),
                config?.type.toString(), "2", payType.toString()
            )
        }
    }

    // Each call replaces the adapter, so earlier selection state lives only in the data list.
    private fun setupLotteryAdapter(dataList: List<LotteryData>) {
        lotteryAdapter = LotteryAdapter(context, dataList)
        mDatabind.lotteryRecycler.adapter = lotteryAdapter
    }

    // Disabling the button and swapping its image keeps a second tap from starting another run
    // while this one loads. The "2" argument differs from the "1" used for the first load in
    // initView.
    private fun startLottery() {
        mDatabind.startButton.isEnabled = false
        mDatabind.startButton.setImageResource(R.mipmap.nine_lottery_start_ad_unable)
        if (mDatabind.countDownTv.isVisible) {
            mDatabind.countDownTv.invisible()
        }

        // Stopping the countdown here keeps a later negative tick from calling showRewardAd again.
        mViewModel.stopCountdown()
        mViewModel.loadLotteryData("0","2")
    }

    val logTag = "WithdrawViewModel"
    // Shared by the start button and an expired countdown. It halts the countdown and hides the
    // hint views before the ad, and only a verified reward goes on to startLottery.
    private fun showRewardAd() {
        mViewModel.stopCountdown()

        if (mDatabind.countDownTv.isVisible) {
            mDatabind.countDownTv.invisible()
        }
        mDatabind.lavShouzhi.gone()

        activity?.let {
            DialogHelper.showRewardAd(it,"猜歌抽提现特权",object :BestInterFullRewardAdPresenter.RewardAdListener {
                override fun onRewardVerify(statusCode: Int, msg: String) {
                    super.onRewardVerify(statusCode, msg)
                    ToolQuizViewModel.setType(2)
                    // An unparseable msg gives 0; the parsed value is divided by 100 before
                    // formatting.
                    ToolQuizViewModel.setAmount(AmountFormatter.format(NumberParser.parse(msg,0)/100))
                    startLottery()
                }
            })
        }
    }

    override fun createObserver() {
        mViewModel.apply {
            lotteryData.observe(this@NineLotteryFragment) {
                // A missing or non-numeric jlspNum counts as 0 and selects the no-ad start image.
                val jlspNum = it.jlspNum?.toIntOrNull()?:0

                mDatabind.startButton.setImageResource(
                    if (jlspNum>0) R.mipmap.nine_lottery_start else R.mipmap.nine_lottery_start_no_ad)

                // The adapter is rebuilt only when cjData has entries, even though it is built
                // from dataList.
                if (!it.cjData.isNullOrEmpty()) {
                    setupLotteryAdapter(it.dataList!!)
                }
            }

            configData.observe(this@NineLotteryFragment) {
                mViewModel.refreshConfig()
            }

            caigeRedInfo.observe(viewLifecycleOwner){
                showCaigeRewardDialog(it)
            }

            dataRefreshed.observe(this@NineLotteryFragment) {
                lotteryAdapter?.notifyDataSetChanged()
            }

            // A value of 0 or more shows the text and hides it at exactly 0, while a negative
            // value plays the reward ad. For example, 3 shows "3 S…", 0 hides the label, and -1
            // calls showRewardAd.
            countdown.observe(this@NineLotteryFragment) {
                if (it>=0){
                    mDatabind.countDownTv.text = "$it S后自动抽奖"
                    mDatabind.countDownTv.visibility = if (it > 0L) View.VISIBLE else View.GONE
                }else{
                    showRewardAd()
                }
            }

            // The selection at the current index is cleared before the posted task decides what
            // happens next.
            lotteryFinished.observe(this@NineLotteryFragment) {
                Log.d("TAG---","mViewModel.lotteryFinish")
                val dataList = mViewModel.lotteryData.value?.dataList
                dataList?.get(mViewModel.currentIndex())?.setSelect(false)
                lotteryAdapter?.notifyDataSetChanged()

                DelayUtils.post(object : Task() {
                    override fun run() {
                        // The task can run after the dialog is gone, so it stops when the fragment
                        // is destroyed.
                        if (isFragmentDestroy()){
                            Log.d(logTag,"run() called")
                            return
                        }

                        val config = mViewModel.configData.value
                        val money = config?.money?.toString()?.toFloatOrNull() ?: 0f
                        // A positive money value goes to the withdraw steps. Otherwise, after 200
                        // ms, the flow reports 0 and closes.
                        if (money > 0f) {
                            updateWithdrawState()
                        }else{
                            DelayUtils.postDelayed(object :Task(){
                                override fun run() {
                                    if (isFragmentDestroy()){
                                        return
                                    }
                                    reportCallback(0)
                                    postResult(Any())
                                }
                            },200)
                        }
                    }
                })
            }

            // A non-empty list passes its first two entries to bindAccount, the second if there
            // is one. An empty list triggers a fresh load.
            accountList.observe(this@NineLotteryFragment) { list ->
                if (list.isNotEmpty()) {
                    mViewModel.bindAccount(list[0], list.getOrNull(1))
                } else {
                    mViewModel.loadAccountList(requireActivity())
                }
            }

            verifyPhoneResult.observe(this@NineLotteryFragment) {
                // Clearing the flag keeps checkIsNeedVerify from asking for the phone again on
                // re-entry.
                mViewModel.configData.value?.isVerifyPhone = false
                updateWithdrawState()
            }

            // Closing the withdraw flow also closes this fragment.
            setWithdrawCallback(object : WithdrawBaseViewModel.Callback {
                override fun onDismissed() {
                    Log.e("devuser", "消失了...")
                    postResult(Any())
                }
            })
            // A WechatBean result sets bindWx, so the next updateWithdrawState pass picks payType
            // 1; any other value reopens the bind dialog.
            wechatBindResult.observe(this@NineLotteryFragment) {
                Log.e("devuser", "绑定微信成功---")
                if (it is WechatBean) {
                    mViewModel.configData.value?.bindWx = true
                    ToastUtils.show("微信绑定成功")
                    updateWithdrawState()
                } else {
                    showPayBindDialog()
                    ToastUtils.show("绑定失败，请稍后再试！")
                }
            }

            // Only the code 200 counts as success. Setting bindZfb lets the next
            // updateWithdrawState pass skip the Alipay bind branch.
            alipayBindResult.observe(this@NineLotteryFragment) {
                if (it == 200) {
                    startTime = TimeUtils.now() - startTime
                    mViewModel.configData.value?.bindZfb = true
                    ToastUtils.show("支付宝绑定成功")
                    Log.d(logTag, "Nine 支付宝绑定成功")
                    updateWithdrawState()
                }else{
                    showPayBindDialog()
                    ToastUtils.show("支付宝绑定失败")
                    Log.d(logTag, "Nine 支付宝绑定失败")
                }
            }

            // Dispatches on the type of the result. Captcha and auth results clear their flag and
            // retry the withdraw steps. A WithdrawResult opens the payment dialog and posts a
            // result at once. A RequestError shows its message and posts a result.
            verifyResult.observe(this@NineLotteryFragment) {
                if (it is YiDunVerifyModel.Result) {
                    mViewModel.configData.value?.isVerifyCaptcha = false
                    Log.d(logTag, "mViewModel.withdrawResultModel.observe 易盾校验成功")
                    updateWithdrawState()
                } else if (it is YIDunAuthBean.Result) {
                    mViewModel.configData.value?.isVerifyPhone = false
                    updateWithdrawState()
                } else if (it is WithdrawResult) {
                    showWithdrawSuccessDialog(mViewModel.withdrawAmount())
                    Log.d(logTag, "mViewModel.withdrawResultModel.observe 提现成功")
                    postResult(Any())
                } else if (it is RequestError) {
                    Log.d(logTag, "mViewModel.withdrawResultModel.observe 失败")
                    ToastUtils.show(it.errorMsg)
                    when (it.code) {
                        ModelRequestType.NEW_YI_DUN_VERIFY_MODEL.ordinal,
                        ModelRequestType.NEW_USER_AUTH_MODEL.ordinal,
                        ModelRequestType.NEW_YI_DUN_VERIFY_ERROR_MODEL.ordinal,
                        ModelRequestType.NEW_TI_XIAN_MODEL.ordinal -> {}
                    }
                    postResult(Any())
                }
            }
        }
    }

    private fun showCaigeRewardDialog(item: CaigeRedInfoBean) {

        // The reward dialog is created once and reused for later red-info updates; its callback
        // takes the latest item.
        if (rewardDialog == null) {
            rewardDialog = CaigeRewardDialogFragment()
        }
        // The callback is set again on every call, so a button press uses the item passed most
        // recently; only a value of 1 sends the red id, plays the video and closes.
        rewardDialog?.setCallback {
            if (it == 1) {
                ToolQuizViewModel.sendRedId(item.red_id)
                DialogHelper.showRewardVideo(
                    activity,
                    RewardVideoParam().apply {
                        this.position = 1090
                        this.type = 16000
                    }
                )
                postResult(Any())
            }
        }
        rewardDialog?.showWithInfo(
            childFragmentManager, "首页短视频界面",
            item
        )
    }

    // A popup that is already showing is dismissed first, so only one is on screen. Choosing type
    // 2 records startTime and starts the Alipay bind; the second callback hides loading and closes
    // the fragment.
    fun showPayBindDialog() {
        val activity = activity ?: return
        if (payBindPopup != null && payBindPopup!!.isShow) {
            payBindPopup!!.dismiss()
        }
        payBindPopup = XPopup.Builder(activity)
            .asCustom(PayBindDialog(
                activity, payType,
                { type ->
                    if (type == 2) {
                        startTime = TimeUtils.now()
                        mViewModel.bindZfb()
                    }
                },
                {
                    toggleLoading(false)
                    postResult(Any())
                }
            ))
        payBindPopup!!.show()
    }


    override fun initView(savedInstanceState: Bundle?) {
        // Registration is paired with the unregister in onDestroy, which lets onDpRewardEvent
        // receive events while the fragment exists.
        EventBus.getDefault().register(this)
        mDatabind.lavShouzhi.visible()
        dialog?.let { dialog ->
            StatusBarHelper.fullScreen(dialog.window)
            dialog.window?.run {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val params = attributes!!
                params.dimAmount = 0f
                // The window is 200 px taller than the screen height, matching the height given to
                // contentLayout below.
                params.height = ScreenUtils.getScreenHeight(activity) + 200
                attributes = params
                addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }
        }
        mDatabind.contentLayout.layoutParams.apply {
            this.width = ScreenUtils.getScreenWidth(activity)
            this.height = ScreenUtils.getScreenHeight(activity) + 200
            mDatabind.contentLayout.layoutParams = this
        }

        mDatabind.contentLayout.setBackgroundColor(Color.parseColor("#D9000000"))
        mViewModel.bindLifecycle(this)
        mViewModel.initLotteryData()
        // This first load uses "1", while startLottery loads with "2".
        mViewModel.loadLotteryData("0","1")



        activity?.let {
            StatusBarHelper.setTransparentStatusBar(it)
            StatusBarHelper.setNavBarTransparent(it)
        }
        // auto_jump_time is in seconds; for example, 5 becomes 5000 ms. A missing config gives 0,
        // which hides the label and skips the countdown.
        val autoJumpTime = (AppConfigHolder.config?.auto_jump_time?:0)*1000L

        mDatabind.countDownTv.visibility = if (autoJumpTime > 0L) View.VISIBLE else View.GONE
        if (autoJumpTime>0){
            mViewModel.startCountdown()
        }

        mDatabind.apply {
            // Taps from a user who is not logged in do nothing.
            startButton.setOnClickListener {
                if (LoginUtils.isLogin()) {
                    showRewardAd()
                }
            }

            clickJoinButton.setOnClickListener {
                if (LoginUtils.isLogin()) {
                    postResult(Any())
                }
            }
        }
    }

    override fun layoutId(): Int = R.layout.fragment_nine_lottery

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

    }

    // A destroyed activity ends handling, but a null activity does not. Only events of type 1091
    // start the lottery, with the event's amount standing in for the one parsed in showRewardAd.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDpRewardEvent(event: DpRewardEvent?) {
        val activity = activity

        if (activity != null && activity.isDestroyed) {
            return
        }
        if (event != null && event.type == 1091) {
            ToolQuizViewModel.apply {
                setType(2)
                setAmount(event.amount)
            }
            startLottery()
        }

    }
}
