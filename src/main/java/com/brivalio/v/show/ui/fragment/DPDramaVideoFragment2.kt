/*
 * Shows a pull-to-refresh, two-column grid of dramas under a header row of recently watched ones,
 * and runs a chain of home-screen popups. ViewModel LiveData fills the adapter, the header, the
 * balance texts and the popup results. Popups are chained through runFlow: each step starts a
 * request or dialog and returns, and the observer or callback that handles the outcome calls
 * runFlow again with a position number that is only logged. One-shot flags on the instance
 * (flowStarted, homeFlowStarted, rtaChecked, eventSent, signPopShown, autoSkipped) stop guarded
 * steps from repeating while this fragment lives. EventBus registration happens in initView and is
 * released in onDestroy.
 */
package com.brivalio.v.show.ui.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.GsonUtils
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.IDPWidgetFactory
import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter
import com.garrilix.common.app.CommonApplication
import com.garrilix.common.app.AppKT
import com.garrilix.common.bean.NewerSevenSignInBean
import com.garrilix.common.bean.drama.DramaHomeBean
import com.garrilix.common.event.ContinueFlowEvent
import com.garrilix.common.event.HomeFlowEvent
import com.garrilix.common.event.DpRewardEvent
import com.garrilix.common.event.RewardType
import com.garrilix.common.helper.DramaPlayHelper
import com.garrilix.common.webview.WebViewActivity
import com.garrilix.mvvm.base.BaseDbFragment
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.brivalio.v.show.R
import com.brivalio.v.show.adapter.DPDramaVideoAdapter
import com.brivalio.v.show.databinding.AddMoneyAnimBinding
import com.brivalio.v.show.databinding.FragmentDpdramaVideo2Binding
import com.brivalio.v.show.model.DPDramaModel
import com.brivalio.v.show.signin.SignInHelper
import com.brivalio.v.show.ui.dialog.TargetWithdrawDialog
import com.brivalio.v.show.ui.dialog.WithdrawSuccessDialog
import com.brivalio.dpreward.show.ui.view.DramaHistoryRecycerView
import com.brivalio.v.show.viewmodel.DPDramaViewModel2
import me.hgj.jetpackmvvm.ext.view.gone
import me.hgj.jetpackmvvm.ext.view.visible
import me.hgj.jetpackmvvm.util.LogUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdCountdown
import unnamed.AppConfigHolder
import unnamed.CoinFlyHelper
import unnamed.DPInitEvent
import unnamed.DebugLog
import unnamed.DelayUtils
import unnamed.DialogHelper
import unnamed.LoginUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import unnamed.RewardAdCallback
import unnamed.RewardCountHelper
import unnamed.RewardVideoListener
import unnamed.RewardVideoRequest
import unnamed.SpHelper
import unnamed.StatisticsHelper
import unnamed.Task
import unnamed.ToastUtils

class DPDramaVideoFragment2 : BaseDbFragment<DPDramaViewModel2, FragmentDpdramaVideo2Binding>(), OnRefreshLoadMoreListener {

    private val dramaAdapter by lazy { DPDramaVideoAdapter(activity) }
    /**
     * Latest home-page data, set only by the homePageLiveData observer. It supplies the back-press
     * frequency, the startup-dialog switch and the sign-in popup switch, and ContinueFlowEvent
     * waits for it to be non-null.
     */
    private var homeBean: DramaHomeBean? = null

    /**
     * Lets only one of the two starters call runFlow(1): the ContinueFlowEvent handler or the
     * home-page observer, whichever runs first.
     */
    private var flowStarted = false
    private var homeFlowStarted = false   // 首页启动弹窗
    private var eventSent = false
    private var rtaChecked = false
    private var signInHelper: SignInHelper? = null
    private var historyView: DramaHistoryRecycerView? = null
    private var lastWatchLayout: ViewGroup? = null
    private var autoSkipped = false
    private var signPopShown = false
    /**
     * Last frequency_back_drama_play value seen by this instance. It starts at 0, so the first
     * return from a detail screen after the fragment is created resets the stored back counter.
     */
    private var backFrequency = 0
    private var pendingSignIn = false
    /**
     * Passed to the detail and history screens, so returning from either one runs the back-counter
     * callback below.
     */
    private var resultLauncher: ActivityResultLauncher<Intent>? = null
    private lateinit var gridLm: GridLayoutManager
    private var headerView: View? = null
    private var scaleAnimation: ScaleAnimation? = null

    override fun initData() {
        super.initData()
        // The delayed auto refresh goes through onRefresh, which loads the first drama page and
        // the home page.
        mDatabind.refreshLayout.autoRefresh(1300)
    }

    /**
     * This subscriber has no thread mode, so it runs on the posting thread. It starts the flow
     * only if home data already arrived; otherwise the home-page observer starts it.
     */
    @Subscribe
    fun initEvent(event: ContinueFlowEvent?) {
        if (!flowStarted && homeBean != null) {
            flowStarted = true
            Log.e("SplashView", "event-继续处理流程--mHomePageBean--：$homeBean")
            runFlow(1)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDPInitEvent(event: DPInitEvent) {
        if (event.isSuccess) {
            loadDramaData()
        }
    }

    /**
     * 16000 is the request code used in showRewardAd. Only rewards from the DRAMA_HOME position
     * ask for the red packet, and the red-packet observer continues the flow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onDpRewardEvent(event: DpRewardEvent?) {
        if (isFragmentDestroy) return
        if (event != null && event.type == 16000 && event.position == RewardType.DRAMA_HOME) {
            mViewModel.requestRedPacket()
        }
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        Log.d("TAG+++", "lazyLoadData() called")
    }

    override fun initView(savedInstanceState: Bundle?) {
        // If the SDK is not started yet, onDPInitEvent loads the data once it reports success.
        if (DPSdk.isStartSuccess()) {
            loadDramaData()
        }
        EventBus.getDefault().run { if (!isRegistered(this@DPDramaVideoFragment2)) register(this@DPDramaVideoFragment2) }
        mDatabind.btnSign.setOnClickListener {
            if (!LoginUtils.isLogin()) return@setOnClickListener
            pendingSignIn = false
            mViewModel.getNewerSevenSignInData()
        }

        // Counts returns from detail or history screens in a persisted counter and shows dialog
        // 10010 every frequency-th return. With frequency 3: return 1 sets count 1, return 2 sets
        // count 2, return 3 reaches 3, shows the dialog and stores 0. A frequency of 0 or below is
        // never matched, so the dialog never shows.
        resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult? ->
            var count = SpHelper.getInt("KEY_BACK_FROM_DRAMA_DETAIL_COUNT", 0)

            val frequency = homeBean?.frequency_back_drama_play ?: 1

            if (frequency != backFrequency) {
                backFrequency = frequency
                count = 0
            }
            if (++count == frequency) {
                DialogHelper.showDialog(mActivity, 10010)
                count = 0
            }
            SpHelper.putInt("KEY_BACK_FROM_DRAMA_DETAIL_COUNT", count)
        }

        // 签到弹窗
        signInHelper = SignInHelper.getInstance()
        signInHelper?.register(this)

        gridLm = GridLayoutManager(context, 2)
        // Position 0 is the header and takes one column. For other positions the adapter item is
        // position minus 1; items of type 11 span both columns. For example, position 5 reads item
        // 4.
        gridLm.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // position 0 is the header view
                val itemPos = position - 1
                if (itemPos < 0) return 1
                return if (dramaAdapter.getItem(itemPos).itemType == 11) 2 else 1
            }
        }

        mDatabind.click = this

        mDatabind.refreshLayout.setOnRefreshLoadMoreListener(this)

        mDatabind.recyclerView.layoutManager = gridLm
        mDatabind.recyclerView.adapter = dramaAdapter
        mDatabind.recyclerView.addItemDecoration(GridSpaceItemDecoration(requireContext(), dramaAdapter))
        addHeaderView()

        // The item is cast to DPDramaModel. Items whose drama is null do nothing beyond the
        // tracking event.
        dramaAdapter.setOnItemClickListener { adapter, _, position ->
            StatisticsHelper.getInstance().trackEvent(CommonApplication.instance, "shuajupage_click")

            val item = adapter.getItem(position) as DPDramaModel
            item.drama
                ?.let { openDramaDetail(it) }
        }

        // The customer-service icon shows only when kf_url is non-empty, the same URL that
        // openCustomerService opens.
        val isShowService = !AppConfigHolder.config?.kf_url.isNullOrEmpty()
        if(isShowService) {
            mDatabind.ivCustomservice.visible()
        }else{
            mDatabind.ivCustomservice.gone()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun createObserver() {
        with(mViewModel) {
            // An empty map hides the recently watched row. A null map falls into the else branch,
            // which shows the row and leaves the list unchanged.
            mViewModel.getShowDatasLive().observe(viewLifecycleOwner) { maps ->
                if (maps?.isEmpty() == true) {
                    lastWatchLayout?.gone()   //有数据才显示
                } else {
                    lastWatchLayout?.visible()   //有数据才显示
                }
                maps?.toList()?.let { historyView?.setList(it) }
            }

            // A refresh replaces the list and a load-more appends to it. finishLoadMore runs for
            // every emission, including invalid ones, so the footer spinner always stops.
            dramaListLiveData.observe(viewLifecycleOwner) { state ->
                if (state?.isValid == true) {
                    if (state.isRefresh) {
                        dramaAdapter.setList(state.data())
                        mDatabind.refreshLayout.finishRefresh()
                    } else {
                        if (!state.hasMore()) {
                            mDatabind.refreshLayout.setNoMoreData(true)
                        }
                        dramaAdapter.addData(state.data())
                    }
                }
                mDatabind.refreshLayout.finishLoadMore()
            }

            initSdkLiveData.observe(viewLifecycleOwner) { success ->
                if (!success) {
                    ToastUtils.show("sdk初始化失败了")
                }
            }

            homePageLiveData.observe(viewLifecycleOwner) { home ->
                if (isFragmentDestroy) return@observe
                if (home == null) return@observe
                homeBean = home
                // Gold is printed with two decimals followed by its unit. Null gold prints as
                // 0.00, and 12.3 prints as 12.30.
                mDatabind.tvGold.text =    String.format("%.2f", home.gold ?: 0.0) + home.gold_dan_wei
                mDatabind.tvYbGold.text = "${home.ybgold}${home.ybgold_dan_wei}"

                mDatabind.ivSignIcon.visibility = if (home.sign_icon_switch == true) View.VISIBLE else View.GONE
                mDatabind.tvSignMoney.text = "${home.sign_total_money}元"
                Log.e("SplashView", "isSplashShow:${CommonApplication.instance.isSplashShow()}")
                // While the splash is still showing, the flow waits for ContinueFlowEvent instead.
                // flowStarted stops later home-page reloads from onResume from starting it again.
                if(!CommonApplication.instance.isSplashShow()&&!flowStarted){
                    flowStarted = true
                    runFlow(1)
                }
            }

            // Answers the RTA request made in runFlow. If both the response and the config mark
            // the user as an RTA target, a withdraw dialog continues the flow at 12 after a
            // successful withdrawal or at 13 otherwise. Any other case continues at 9.
            rtaTargetLiveData.observe(viewLifecycleOwner) { bean ->
                if (isFragmentDestroy) return@observe
                if (bean?.is_rta_target == true && AppConfigHolder.config?.isIs_rta_target == true) {
                    TargetWithdrawDialog.show(mActivity,
                        { account ->
                            WithdrawSuccessDialog.show(mActivity, account, 4, 0) { runFlow(12) }
                        },
                        { runFlow(13) })
                } else {
                    runFlow(9)
                }
            }

            // With no sign-in data the flow goes on at once; otherwise it goes on when the sign-in
            // dialog reports type 3.
            signDataLiveData.observe(viewLifecycleOwner) { signInfo ->
                if (isFragmentDestroy) return@observe
                // With no sign-in data the flow goes on, as after the sign-in popup.
                if (signInfo != null) showSignIn(signInfo) else { pendingSignIn = true; runFlow(2) }
            }

            // Observed in the activity's scope, so events fire while the activity is alive; the
            // destroyed check drops them once this fragment is gone.
            AppKT.getInstance().events().observeInActivity(mActivity) { type ->
                if (isFragmentDestroy) return@observeInActivity
                // 0 and 1 show the reward ad, 3 and 4 continue the home flow
                when (type) {
                    0, 1 -> showRewardAd(RewardType.DRAMA_HOME)
                    3, 4 -> runFlow(6)
                }
            }

            // A non-null packet stores the new-user flag, shows the amounts and plays the
            // animation, which calls runFlow(4) after 1600 ms. A null packet goes on at once at 3.
            redPacketLiveData.observe(viewLifecycleOwner) { bean ->
                if (!isFragmentDestroy && bean != null) {
                    SpHelper.putBoolean("KEY_NEW_USER_RED", true)
                    with(mDatabind.addMoneyAnim) {
                        tvRedAmount.text = "+" + bean.hongbao_gold
                        tvYbAmount.text = "+0"
                    }
                    showRedPacketAnim(bean.hongbao_gold)
                    ToastUtils.show("恭喜获得剧集免费观看资格")
                    return@observe
                }
                runFlow(3)
            }
        }
    }

    /**
     * Steps run in this order: startup dialog, RTA check, HomeFlowEvent, sign-in popup, auto-open
     * of a drama. Each step that returns depends on its callback to call runFlow again. Once every
     * flag is set, later calls only rewrite the first-entry key.
     */
    private fun runFlow(position: Int) {
        DebugLog.i("调用位置", "" + position)
        val isNew = AppConfigHolder.config?.userData?.isNew ?: 0

        if (!homeFlowStarted) {
            val chapingSwitch = homeBean?.qidong_chaping_switch ?: 0
            // The dialog shows only when the switch is 1, except on a new user's first entry. With
            // switch 1, isNew 1 and no stored key, it is skipped; on that user's next entry the
            // key is false, so it shows.
            val showStartDialog = chapingSwitch == 1 &&
                    !(SpHelper.getBoolean("KEY_IS_FIRST_ENTER_DRAMA_HOME", true) && isNew == 1)
            if (showStartDialog) {
                homeFlowStarted = true
                DialogHelper.showDialog(mActivity, 10011, onConfirm = { runFlow(10) }, onDismiss = { runFlow(11) })
                return
            }
        }
        // Set on this path as well, so a call that skips the dialog never checks it again in this
        // instance.
        homeFlowStarted = true
        SpHelper.putBoolean("KEY_IS_FIRST_ENTER_DRAMA_HOME", false)


        // RTA
        val rta = AppConfigHolder.config.isZfb_rta_switch
        // The RTA request runs only when the switch is on and rta_is_tx is false. Its answer comes
        // back through rtaTargetLiveData.
        if (!rtaChecked && rta && !AppConfigHolder.config.isRta_is_tx) {
            rtaChecked = true
            mViewModel.fetchAdWithdrawTips()
            return
        }

        // Posted once per instance. The return means the next step waits for another runFlow call.
        if (!eventSent) {
            eventSent = true
            EventBus.getDefault().post(HomeFlowEvent(true))
            return
        }

        // 签到弹窗
        if (!signPopShown && homeBean?.sign_pop_switch == true) {
            signPopShown = true
            mViewModel.getNewerSevenSignInData()
            return
        }
        val isNewUser = AppConfigHolder.config?.userData?.isNew ?: 0
        val jujiId = AppConfigHolder.config?.userData?.juji_id ?: 0L
        // For a new user with a positive juji_id, this fetches that drama and opens its detail
        // page. The stored flag is set only on success, so a failed request can be retried by a
        // later instance; autoSkipped blocks a retry in this one. runCatching swallows errors
        // thrown while opening.
        if (!autoSkipped && isNewUser == 1 && jujiId > 0 && !SpHelper.getBoolean("KEY_IS_AUTO_SKIPPED_DRAMA", false)) {
            autoSkipped = true
            DPSdk.factory().requestDrama(listOf(jujiId),
                object : IDPWidgetFactory.DramaCallback {
                    override fun onError(code: Int, msg: String?) {
                        LogUtils.debugInfo("获取刷剧数据失败！")
                    }

                    override fun onSuccess(
                        dpDramas: List<DPDrama>?,
                        extraMap: Map<String, Any>?
                    ) {
                        if (isFragmentDestroy) return
                        SpHelper.putBoolean("KEY_IS_AUTO_SKIPPED_DRAMA", true)
                        dpDramas?.firstOrNull()?.let { runCatching { openDramaDetail(it) } }
                    }
                })
        }
    }


    /**
     * Inflated once. Its More link opens the history list with resultLauncher, so that return also
     * counts toward the back dialog.
     */
    private fun addHeaderView() {
        if (headerView == null) {
            headerView = LayoutInflater.from(context).inflate(R.layout.layout_dpdrama_header, mDatabind.recyclerView, false)
            lastWatchLayout = headerView!!.findViewById(R.id.layoutLastWatch)
            historyView = headerView!!.findViewById(R.id.rlLastWatch)
            historyView?.setOnDpdrameItemPlayListener(object : DramaHistoryRecycerView.OnDpdrameItemPlayListener {
                override fun onPlay(item: DPDrama, position: Int) {
                    openDramaDetail(item)
                }
            })
            headerView!!.findViewById<View>(R.id.tvMore).setOnClickListener {
                BaseReplaceFragmentActivity.start(
                    DPDramaHistoryFragment(),
                    mActivity,
                    bundleOf(),
                    resultLauncher
                )
            }
            dramaAdapter.addHeaderView(headerView!!)
        }
    }

    /**
     * Grows the view to 110% about its centre over 200 ms, then returns to normal size because
     * fillAfter is not set. One animation object is shared by every call.
     */
    private fun playScaleAnimation(view: View?) {
        if (isFragmentDestroy || view == null) return
        if (scaleAnimation == null) {
            scaleAnimation = ScaleAnimation(
                1.0f, 1.1f,
                1.0f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
            )
        }
        scaleAnimation?.let {
            it.repeatCount = 0
            it.duration = 200
        }
        view.startAnimation(scaleAnimation)
    }

    /**
     * The drama goes to the detail screen as JSON under key_drama.
     */
    private fun openDramaDetail(drama: DPDrama) {
        BaseReplaceFragmentActivity.start(
            DPDramaDetailFragment(),
            mActivity,
            bundleOf("key_drama" to GsonUtils.toJson(drama)),
            resultLauncher
        )
    }

    /**
     * Callback type 1 hides the sign-in group in this fragment's view, and type 3 continues the
     * flow at 2.
     */
    private fun showSignIn(signInfo: NewerSevenSignInBean) {
        signInHelper?.showSignInDialog(
            mActivity,
            this,
            signInfo,
            true
        ) { type ->
            when (type) {
                1 -> view?.findViewById<View?>(R.id.gp_sign_in)?.gone()
                3 -> {
                    pendingSignIn = true
                    runFlow(2)
                }
            }
        }
    }

    /**
     * hongbaoGold must be an integer string, or toInt throws. If calculate returns 3, coins fly at
     * 0, 200 and 400 ms and prolong ends at 600. The content hides at 600 ms, the countdown
     * finishes at 900 ms, and at 1600 ms the content hides again, the red status reloads and the
     * coin target pulses. runFlow(4) also fires at 1600 ms.
     */
    private fun showRedPacketAnim(hongbaoGold: String) {
        val binding = mDatabind.addMoneyAnim
        binding.addAnimLay.visible()
        binding.addAnimContentLay.visible()
        binding.animRedLay.visible()
        binding.animYbLay.gone()

        var prolong = 0
        binding.animRedLay.postDelayed({ runFlowDelayed() }, 1600)
        for (i in 0 until RewardCountHelper.calculate(hongbaoGold.toInt())) {
            binding.addAnimLay.postDelayed({ playCoinFly(binding, 1f) }, prolong.toLong())
            prolong += 200
        }

        DelayUtils.postDelayed(object : Task() {
            override fun run() {
                if (isFragmentDestroy) return
                binding.addAnimContentLay.gone()
            }
        }, prolong.toLong())

        // Unlike the other tasks, this one runs even after the fragment is destroyed.
        DelayUtils.postDelayed(object : Task() {
            override fun run() {
                AdCountdown.instance().finish()
            }
        }, (1f * 1000 * 0.9).toLong())

        DelayUtils.postDelayed(object : Task() {
            override fun run() {
                if (isFragmentDestroy) return
                binding.addAnimContentLay.gone()
                mViewModel.getRedStatus()
                playScaleAnimation(mDatabind.coinTarget)
            }
        }, ((1f * 1000).toInt() + prolong).toLong())
    }

    private fun runFlowDelayed() {
        if (isFragmentDestroy) return
        runFlow(4)
    }

    private fun playCoinFly(binding: AddMoneyAnimBinding, delay: Float) {
        if (isFragmentDestroy) return
        CoinFlyHelper.fly(binding.coinView, mDatabind.tvGold, mActivity, mDatabind.ybTarget, delay)
    }

    /**
     * Uses request code 16000, the same code checked in onDpRewardEvent. On a load or show error
     * for the DRAMA_HOME position, the flow continues at 7 so the chain does not stall.
     */
    private fun showRewardAd(rewardType: Int) {
        if (isFragmentDestroy) return
        val adPresenter = BestInterFullRewardAdPresenter.getInstance(mActivity)
        val request = RewardVideoRequest(mActivity, 16000)
        request.setParams(rewardType, "", "")
        request.setListener(
            object : RewardVideoListener {
                override fun onProgress(pro: Float, msg: String) {
                }

                override fun onError(errMsg: String) {
                    if (rewardType == RewardType.DRAMA_HOME) runFlow(7)
                }
            }
        )
        adPresenter.show(mActivity, request.build(), RewardAdCallback(request))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in initView. The isRegistered check keeps unregister from being
        // called when nothing is registered.
        EventBus.getDefault().run { if (isRegistered(this@DPDramaVideoFragment2)) unregister(this@DPDramaVideoFragment2) }
    }

    override fun onResume() {
        super.onResume()
        StatisticsHelper.getInstance().trackEvent(CommonApplication.instance, "shuajupage_show")
        StatisticsHelper.getInstance().onPageStart(null, "shuajupage_view")
        // Every resume reloads the red status and the home page, so balances refresh. flowStarted
        // keeps the popup chain from restarting.
        mViewModel.getRedStatus()
        mViewModel.getHomePage()
    }

    override fun onPause() {
        super.onPause()
        StatisticsHelper.getInstance().onPageEnd(null, "shuajupage_view")
    }

    /**
     * Publishes the tab state together with the id of the drama DramaPlayHelper reports as
     * playing.
     */
    fun postTabState(state: Int) {
        AppKT.getInstance()
            .showDpdrama()
            .setValue(state)
        AppKT.getInstance()
            .dpdramaID()
            .setValue(DramaPlayHelper.getPlayingDramaId())
    }

    /**
     * Does the same as onRefresh. It runs once the SDK is started, from initView or from
     * onDPInitEvent.
     */
    private fun loadDramaData() {
        mViewModel.loadDramas(true)
        mViewModel.getHomePage()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mViewModel.loadDramas(true)
        mViewModel.getHomePage()
    }

    /**
     * Asks for the next page. The list observer appends it and turns off load-more when hasMore is
     * false.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        mViewModel.loadMoreDramas()
    }

    /**
     * Opens the same kf_url that controls the icon's visibility in initView.
     */
    fun openCustomerService() {
        WebViewActivity.start(mActivity, AppConfigHolder.config?.kf_url, "人工客服",true)
    }
}
