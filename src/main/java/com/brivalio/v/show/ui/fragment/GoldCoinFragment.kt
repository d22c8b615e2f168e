/*
 * Drives a gold-coin withdrawal screen: it shows the amounts the app view model offers in a
 * three-column grid, and tapping one copies its fields into this fragment's selection state. When
 * the user withdraws, WithdrawHandler checks the balance and the remaining pay count. It then
 * picks WeChat or Alipay from withdrawEnable and asks for authorization if needed. Next it routes
 * through a captcha, a phone check or both, with a confirmation dialog for large items, before
 * requestWithdraw is called. Results of the asynchronous steps come back through LiveData
 * observers set up in createObserver, which continue the chain.
 */
package com.brivalio.v.show.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.garrilix.common.app.CommonApplication
import com.garrilix.common.app.appViewModel
import com.garrilix.common.dialog.CommonDialog
import com.garrilix.common.model.videoshow.RedPaperModel
import com.garrilix.mvvm.base.BaseDbFragment
import com.garrilix.mvvm.ext.setupRecyclerView
import com.netease.nis.captcha.Captcha
import com.netease.nis.captcha.CaptchaConfiguration
import com.netease.nis.captcha.CaptchaListener
import com.brivalio.v.auth.yidun.YiDunAuth
import com.brivalio.v.show.R
import com.brivalio.v.show.adapter.GoldCoinAdapter
import com.brivalio.v.show.databinding.FragmentGoldCoinBinding
import com.brivalio.v.show.viewmodel.RedPaperViewModel
import me.hgj.jetpackmvvm.ext.view.gone
import unnamed.AppConfigHolder
import com.garrilix.ad.msdk.presenter.BottomAdPresenter
import unnamed.DebugLog
import unnamed.SpHelper
import unnamed.StatisticsHelper
import unnamed.ToastUtils
import unnamed.WechatAuth
import unnamed.WechatHelper

class GoldCoinFragment : BaseDbFragment<RedPaperViewModel, FragmentGoldCoinBinding>() {

    private val goldCoinAdapter: GoldCoinAdapter by lazy { GoldCoinAdapter() }
    private val TAG: String = "GoldCoinFragment"
    /**
     * String form of the last amount list applied to the adapter; an identical list is skipped,
     * and clearing this after a submit makes the next result rebuild the grid and reset the
     * selection to the first item.
     */
    private var lastUserYbList = ""
    /**
     * Id of the chosen amount; while empty, onWithdraw does nothing.
     */
    private var selectedId: String = ""
    private var selectedUserYb: RedPaperModel.Result.LList.UserYb? = null
    /**
     * Balance value from the latest result, compared against selectedMoney in onWithdraw.
     */
    private var ybToYuan: Double = 0.0
    /**
     * Remembers that the previous selection was below the 0.3 threshold, so updateWithdrawState
     * can keep the channel disabled when moving back up.
     */
    private var lowMoney: Boolean = false
    private var selectedMoney: Double = 0.0
    private var needCaptcha: Boolean = false
    private var captchaId: String = ""
    private var verifyMode: String = ""
    private var verifyByPhone: Boolean = false
    /**
     * Remaining payment count from the result; zero or less blocks every withdrawal.
     */
    private var payNum = 0
    private var captchaListener: CaptchaListener? = null

    /**
     * Makes startPhoneAuth open quick login at most once per fragment instance.
     */
    private var authShown = false

    /**
     * Registered in initView; checkPhonePermission needs it, so that method must not run before
     * initView.
     */
    private lateinit var permissionLauncher: ActivityResultLauncher<String>

    /**
     * 检查READ_PHONE_STATE权限，申请一次过的回调结果不影响业务流程
     */
    private fun checkPhonePermission() {
        // Clears the IS_RED_PAPER_WITH_DRAW flag before verifying, which lets the
        // withdrawFlagChanged observer submit later; with permission granted it runs the silent
        // check, otherwise the launcher callback opens quick login whatever the answer.
        activity?.let { ctx ->
            SpHelper.putBoolean("IS_RED_PAPER_WITH_DRAW", false)
            if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                startPhoneAuth(true, true)
            } else {
                permissionLauncher.launch(Manifest.permission.READ_PHONE_STATE)
            }
        }
    }

    private fun submitWithdraw() {
        // withdrawEnable true is the WeChat channel in onWithdraw and maps to type 1; false or
        // null maps to type 2.
        val withdrawType = if (mViewModel.withdrawEnable.value == true) 1 else 2
        mViewModel.requestWithdraw("2", selectedId, withdrawType.toString(), "")
        lastUserYbList = ""
    }

    /**
     * The captcha takes precedence over the phone check; a big item first shows the dialog (2 for
     * captcha, 1 for phone), and with neither check required the request goes straight out.
     */
    private fun startWithdraw() {
        if (needCaptcha) {
            if (selectedUserYb?.isBig == true)
                showWithdrawVerifyDialog(2)
            else
                showCaptcha()
        } else if (verifyByPhone) {
            if (selectedUserYb?.isBig == true)
                showWithdrawVerifyDialog(1)
            else
                checkPhonePermission()
        } else {
            submitWithdraw()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initRecyclerView() {
        val adapter = goldCoinAdapter
        mDatabind.rvRedPaper.setupRecyclerView(
            GridLayoutManager(context, 3),
            adapter,
            false,
        )

        // Copies the tapped item into the selection fields, then clears every isSelect flag so
        // exactly one item stays marked.
        adapter.setOnItemClickListener { _, _, position ->
            val data = adapter.data
            selectedUserYb = data[position]
            selectedId = data[position].id.toString()
            selectedMoney = data[position].money
            captchaId = data[position].captchaId
            verifyMode = data[position].verifyMode
            verifyByPhone = data[position].isVerifyPhone == 1
            updateWithdrawState(data[position].money)

            for (i in data.indices) {
                data[i].isSelect = false
            }
            data[position].isSelect = true

            adapter.notifyDataSetChanged()

        }

    }

    /**
     * Example: selecting 0.2 hides and disables; then selecting 0.5 shows the button but keeps
     * withdrawEnable false because lowMoney was set; going from 1.0 to 0.5 leaves withdrawEnable
     * untouched.
     */
    private fun updateWithdrawState(money: Double) {
        if (money < 0.3) {
            mViewModel.withdrawEnable.value = false
            mViewModel.withdrawVisible.value = false
            lowMoney = true
        } else {
            if (lowMoney) {
                mViewModel.withdrawEnable.value = false
            }
            mViewModel.withdrawVisible.value = true
            lowMoney = false
        }
    }

    /**
     * With verify true, forceAuth is not used; with verify false, later calls are ignored once
     * authShown is set.
     */
    private fun startPhoneAuth(verify: Boolean, forceAuth: Boolean) {
        activity?.let { ctx ->
            if (verify) {
                // 静默认证
                YiDunAuth.getInstance().startVerify(ctx)
            } else {
                // 一键(快捷)登录
                if (!authShown) {
                    YiDunAuth.getInstance().startAuth(ctx, forceAuth)
                    authShown = true
                }
            }
        }
    }

    /**
     * Bound to the layout as its click handler in initView; showWithdraw and hideWithdraw switch
     * the channel by setting withdrawEnable.
     */
    inner class WithdrawHandler {

        fun onWithdraw() {
            if (TextUtils.isEmpty(selectedId)) {
                return
            }
            StatisticsHelper.getInstance()
                .trackEvent(CommonApplication.instance, "yuanbaodrawout_click")

            // Example: selectedMoney 1.0 against ybToYuan 0.8 shows the shortage toast and stops.
            if (selectedMoney > ybToYuan) {
                ToastUtils.show("元宝不足")
                return
            }

            if (payNum <= 0) {
                ToastUtils.show("今日付款次数超过限制，请明日再来！")
                return
            }

            // Called on every tap, without the authShown guard used by startPhoneAuth.
            YiDunAuth.getInstance().startAuth(mActivity, false)

            // 用户选的微信提现
            if (mViewModel.withdrawEnable.value == true) {
                // Authorization counts if either the stored flag or the live app value says so;
                // otherwise only authorization is started and startWithdraw is not called from
                // here.
                if (SpHelper.getBoolean("IS_SUCCESS_WECHAT")
                    || appViewModel().wechatSuccess.value == true
                ) {
                    startWithdraw()
                } else {
                    WechatAuth.getInstance().authorize(activity)
                }
            } else {
                if (SpHelper.getBoolean("IS_SUCCESS_ALIPAY")
                    || appViewModel().alipaySuccess.value == true
                ) {
                    startWithdraw()
                } else {
                    mViewModel.startAlipayAuth()
                }
            }
        }

        fun showWithdraw() {
            mViewModel.withdrawEnable.value = true
        }

        fun hideWithdraw() {
            mViewModel.withdrawEnable.value = false
        }

    }

    /**
     * Uses the captchaId and verifyMode of the current selection; any verifyMode other than
     * exactly MODE_CAPTCHA gives the no-sense mode. The listener comes from initData, and its
     * onValidate result returns through yiDunVerifyResult.
     */
    private fun showCaptcha() {
        val config = CaptchaConfiguration.Builder()
            .captchaId(captchaId)
            .size("small")
            .mode(
                if (verifyMode == "MODE_CAPTCHA")
                    CaptchaConfiguration.ModeType.MODE_CAPTCHA
                else
                    CaptchaConfiguration.ModeType.MODE_INTELLIGENT_NO_SENSE
            )
            .listener(captchaListener)
            .timeout(10000L).debug(CommonApplication.instance.isDebug()).build(mActivity)

        Captcha.getInstance().init(config).validate()
    }

    /**
     * verifyType 2 leads to the captcha and any other value to the phone permission check, each
     * only after the user taps verify.
     */
    private fun showWithdrawVerifyDialog(verifyType: Int) {
        if (isFragmentDestroy()) return
        val dialog = CommonDialog(mActivity, true)
        dialog.setCanceledOnTouchOutside(true)
        val content = View.inflate(mActivity, R.layout.dialog_withdraw_verify, null)
        val tvMsg = content.findViewById<TextView>(R.id.tv_msg)
        val btnVerify = content.findViewById<Button>(R.id.verify_btn)
        val ivClose = content.findViewById<ImageView>(R.id.closeIv)
        val adFrameLayout = content.findViewById<FrameLayout>(R.id.fl_ad_container)
        adFrameLayout.run {
            // The bottom ad loads only when the remote config switch is on; otherwise its
            // container is hidden.
            if (AppConfigHolder.config.isDialog_bottom_ad_switch) {
                BottomAdPresenter.getInstance(mActivity).bind(true, "安全验证弹窗底部", "")
                BottomAdPresenter.getInstance(mActivity).showAd(mActivity, this)
            } else {
                gone()
            }
        }

        tvMsg.movementMethod = ScrollingMovementMethod.getInstance()
        // The message body is the HTML text carried in the current red paper result.
        tvMsg.text = Html.fromHtml(
            appViewModel().redPaperResult.value?.yzsm,
            Html.FROM_HTML_MODE_COMPACT
        )

        btnVerify.setOnClickListener {
            dialog.dismiss()
            if (verifyType == 2) {
                showCaptcha()
            } else {
                checkPhonePermission()
            }
        }

        ivClose.setOnClickListener {
            dialog.dismiss()
        }

        dialog.setDialogContent(content)
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun createObserver() {
        super.createObserver()
        mViewModel.run {
            // A passed captcha continues to the phone check when the selection also requires it,
            // so both checks can chain before submitWithdraw.
            yiDunVerifyResult.observe(viewLifecycleOwner) {
                if (it.result == true) {
                    if (verifyByPhone) {
                        checkPhonePermission()
                    } else {
                        submitWithdraw()
                    }
                } else {
                    ToastUtils.show("验证失败")
                }
            }
        }


        // An empty or null list is ignored entirely, so needCaptcha, ybToYuan and payNum keep
        // their previous values.
        appViewModel().redPaperResult.observeInFragment(this) { result ->
            if (isFragmentDestroy()) return@observeInFragment
            if (!result.lList.userYbList.isNullOrEmpty()) {
                mViewModel.run {
                    needCaptcha = result.isVerifyCaptcha
                    userYbNum.value = result.userYbNum
                    ybToYuanText.value = "≈${result.ybToYuan}元"
                    guiZeUrl.value = result.ybGuiZeUrl
                }
                ybToYuan = result.ybToYuan.toDouble()
                payNum = result.payNum2

                // Only a changed list replaces the adapter data; the first item then becomes the
                // selection, and data[0] is safe because of the emptiness check above.
                if (lastUserYbList != result.lList.userYbList.toString()) {
                    lastUserYbList = result.lList.userYbList.toString()
                    goldCoinAdapter.run {
                        setList(result.lList.userYbList)
                        data[0].isSelect = true
                        notifyDataSetChanged()
                    }

                    selectedUserYb = result.lList.userYbList[0]
                    selectedId = result.lList.userYbList[0].id.toString()
                    selectedMoney = result.lList.userYbList[0].money
                    captchaId = result.lList.userYbList[0].captchaId
                    verifyMode = result.lList.userYbList[0].verifyMode
                    verifyByPhone = result.lList.userYbList[0].isVerifyPhone == 1

                    updateWithdrawState(result.lList.userYbList[0].money)
                }
            }
        }

        appViewModel().wechatAuthCode.observeInFragment(this) {
            if (isFragmentDestroy()) return@observeInFragment
            // Exchanges the authorization code delivered through the app view model for a token.
            mViewModel.getWechatToken("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET", it, "authorization_code")
        }

        mViewModel.wechatShareData.observe(viewLifecycleOwner) {
            if (isFragmentDestroy()) return@observe
            WechatHelper.getInstance().share(it, activity)
        }

        appViewModel().rewardResult.observeInFragment(this) {
            if (isFragmentDestroy()) return@observeInFragment
            mViewModel.reward(it.rewardId, it.rewardType, it.rewardAmount)
        }

        appViewModel().yiDunAuth.observeInFragment(this) {
            if (isFragmentDestroy()) return@observeInFragment
            mViewModel.loginWithYiDun(it.token, it.accessToken)
        }

        // Submits only while the stored flag is false, which checkPhonePermission sets just before
        // the phone check.
        appViewModel().withdrawFlagChanged.observeInFragment(this) {
            if (!SpHelper.getBoolean("IS_RED_PAPER_WITH_DRAW")) {
                submitWithdraw()
            }
        }
    }

    override fun initData() {
        // Created only once; onValidate reads captchaId when it fires, so it uses the selection
        // that is current at that moment.
        if (captchaListener == null) {
            captchaListener = object : CaptchaListener {
                override fun onReady() {
                    DebugLog.d(TAG, "YiDunVerify onReady")
                }

                override fun onClose(closeType: Captcha.CloseType) {
                    when (closeType) {
                        Captcha.CloseType.USER_CLOSE -> {
                            DebugLog.d(
                                TAG,
                                "YiDunVerify onClose 用户关闭验证码 "
                            )
                        }
                        Captcha.CloseType.VERIFY_SUCCESS_CLOSE -> {
                            DebugLog.d(
                                TAG,
                                "YiDunVerify onClose 校验通过，流程自动关闭 "
                            )
                        }
                        Captcha.CloseType.TIP_CLOSE -> {
                            DebugLog.d(
                                TAG,
                                "YiDunVerify onClose loading关闭"
                            )
                        }
                        else -> {
                        }
                    }
                }

                override fun onError(code: Int, msg: String) {
                    // 验证码内部发生错误
                    DebugLog.d(
                        TAG,
                        "YiDunVerify code = $code msg = $msg"
                    )
                }

                override fun onValidate(result: String, validate: String, msg: String) {
                    DebugLog.d(
                        TAG,
                        "YiDunVerify result = $result validate = $validate msg = $msg"
                    )
                    // validate字段传入后台进行二次校验
                    mViewModel.verifyCaptcha(validate, captchaId)
                    if (!TextUtils.isEmpty(validate)) {
                        DebugLog.d(TAG, "YiDunVerify 验证成功 ")
                    } else {
                        DebugLog.d(TAG, "YiDunVerify 验证失败 ")
                        ToastUtils.show("验证失败")
                    }
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.click = WithdrawHandler()
        mDatabind.vm = mViewModel

        // Registration happens here, before the fragment starts, as the Activity Result API
        // requires; a denial only warns, and quick login is attempted in either case.
        permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { success ->
            if (!success) {
                ToastUtils.showLong("缺少该权限可能导致一键验证失败!")
            }
            startPhoneAuth(false, true)
        }
        // With the permission already granted, quick login opens at startup and sets authShown, so
        // the later launcher callback will not open it again.
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            startPhoneAuth(false, false)
        }
        initRecyclerView()
    }

    override fun layoutId(): Int = R.layout.fragment_gold_coin

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
