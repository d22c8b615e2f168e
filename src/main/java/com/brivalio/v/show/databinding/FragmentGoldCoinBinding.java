/*
 * Holds the gold coin page's views and connects them to a RedPaperViewModel and a WithdrawHandler.
 * setVm subscribes the views to the model's LiveData right away. bindVariables, which runs after
 * invalidateAll, wires the buttons only once both the handler and the model are set. The two
 * setters can come in either order, because the rebind requested by the second one sees both
 * values.
 */
package com.brivalio.v.show.databinding;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.brivalio.v.show.R;
import com.brivalio.v.show.ui.fragment.GoldCoinFragment;
import com.brivalio.v.show.viewmodel.RedPaperViewModel;
import com.garrilix.tool.ToolWebActivity;

/** Binding of layout fragment_gold_coin (variables click and vm). */
public class FragmentGoldCoinBinding extends LayoutBinding {
    public final RecyclerView rvRedPaper;
    public final TextView tvYbNum;
    public final TextView tvYbToYuan;
    public final TextView tvRule;
    public final TextView tvWechat;
    public final TextView tvAlipay;
    public final TextView btnWithdraw;
    private GoldCoinFragment.WithdrawHandler mClick;
    private RedPaperViewModel mVm;

    public FragmentGoldCoinBinding(DataBindingComponent component, View root) {
        super(component, root);
        rvRedPaper = root.findViewById(R.id.rvRedPaper);
        tvYbNum = root.findViewById(R.id.tvYbNum);
        tvYbToYuan = root.findViewById(R.id.tvYbToYuan);
        tvRule = root.findViewById(R.id.tvRule);
        tvWechat = root.findViewById(R.id.tvWechat);
        tvAlipay = root.findViewById(R.id.tvAlipay);
        btnWithdraw = root.findViewById(R.id.btnWithdraw);
    }

    public void setClick(GoldCoinFragment.WithdrawHandler click) {
        mClick = click;
        invalidateAll();
    }

    public GoldCoinFragment.WithdrawHandler getClick() {
        return mClick;
    }

    /** withdrawEnable: the WeChat channel is chosen; withdrawVisible: it is offered. */
    public void setVm(RedPaperViewModel vm) {
        mVm = vm;
        // vm must not be null, because its getters are called directly, and each call of setVm
        // adds a further set of observers.
        vm.getUserYbNum().observeForever(num -> tvYbNum.setText(String.valueOf(num)));
        vm.getYbToYuanText().observeForever(tvYbToYuan::setText);
        // The flag selects exactly one channel: true marks WeChat selected and Alipay not, and
        // false does the reverse.
        vm.getWithdrawEnable().observeForever(wechat -> {
            tvWechat.setSelected(wechat);
            tvAlipay.setSelected(!wechat);
        });
        // Only the WeChat option is hidden or shown; Alipay stays visible.
        vm.getWithdrawVisible().observeForever(visible -> tvWechat.setVisibility(visible ? View.VISIBLE : View.GONE));
        invalidateAll();
    }

    public RedPaperViewModel getVm() {
        return mVm;
    }

    @Override
    protected void bindVariables() {
        GoldCoinFragment.WithdrawHandler click = mClick;
        // Until both are set, no button gets a listener.
        if (click == null || mVm == null) return;
        btnWithdraw.setOnClickListener(v -> click.onWithdraw());
        tvWechat.setOnClickListener(v -> click.showWithdraw());
        tvAlipay.setOnClickListener(v -> click.hideWithdraw());
        tvRule.setOnClickListener(v -> {
            // The URL is read from the model on each tap rather than at bind time, so the latest
            // value is used, and a null or empty URL makes the tap do nothing.
            String url = mVm.getGuiZeUrl().getValue();
            // The view's context is cast to Activity, so the layout must be inflated with an
            // activity context.
            if (!TextUtils.isEmpty(url)) ToolWebActivity.open((Activity) v.getContext(), url);
        });
    }
}
