package com.brivalio.v.show.databinding;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.brivalio.v.show.R;
import com.brivalio.v.show.ui.fragment.GoldCoinFragment;
import com.brivalio.v.show.viewmodel.RedPaperViewModel;
import com.garrilix.tool.ToolWebActivity;

/** Binding of layout fragment_gold_coin (variables click and vm). */
public class FragmentGoldCoinBinding extends ViewDataBinding {
    public final RecyclerView rvRedPaper;
    public final TextView tvYbNum;
    public final TextView tvYbToYuan;
    public final TextView tvRule;
    public final TextView tvWechat;
    public final TextView tvAlipay;
    public final TextView btnWithdraw;
    private GoldCoinFragment.WithdrawHandler mClick;
    private RedPaperViewModel mVm;
    private boolean mDirty = true;

    public FragmentGoldCoinBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        rvRedPaper = root.findViewById(R.id.rvRedPaper);
        tvYbNum = root.findViewById(R.id.tvYbNum);
        tvYbToYuan = root.findViewById(R.id.tvYbToYuan);
        tvRule = root.findViewById(R.id.tvRule);
        tvWechat = root.findViewById(R.id.tvWechat);
        tvAlipay = root.findViewById(R.id.tvAlipay);
        btnWithdraw = root.findViewById(R.id.btnWithdraw);
        setRootTag(root);
    }

    public void setClick(GoldCoinFragment.WithdrawHandler click) {
        mClick = click;
        invalidateAll();
    }

    public GoldCoinFragment.WithdrawHandler getClick() {
        return mClick;
    }

    public void setVm(RedPaperViewModel vm) {
        mVm = vm;
        if (vm != null) {
            vm.getUserYbNum().observeForever(num -> tvYbNum.setText(String.valueOf(num)));
            vm.getYbToYuanText().observeForever(tvYbToYuan::setText);
            vm.getWithdrawEnable().observeForever(wechat -> {
                tvWechat.setSelected(Boolean.TRUE.equals(wechat));
                tvAlipay.setSelected(!Boolean.TRUE.equals(wechat));
            });
            vm.getWithdrawVisible().observeForever(visible ->
                    tvWechat.setVisibility(Boolean.FALSE.equals(visible) ? View.GONE : View.VISIBLE));
        }
        invalidateAll();
    }

    public RedPaperViewModel getVm() {
        return mVm;
    }

    @Override
    protected void executeBindings() {
        GoldCoinFragment.WithdrawHandler click;
        RedPaperViewModel vm;
        synchronized (this) {
            click = mClick;
            vm = mVm;
            mDirty = false;
        }
        btnWithdraw.setOnClickListener(click == null ? null : v -> click.onWithdraw());
        tvWechat.setOnClickListener(click == null ? null : v -> click.showWithdraw());
        tvAlipay.setOnClickListener(click == null ? null : v -> click.hideWithdraw());
        tvRule.setOnClickListener(vm == null ? null : v -> {
            String url = vm.getGuiZeUrl().getValue();
            if (!TextUtils.isEmpty(url) && v.getContext() instanceof Activity) {
                ToolWebActivity.open((Activity) v.getContext(), url);
            }
        });
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirty;
        }
    }

    @Override
    public boolean setVariable(int id, Object v) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int id, Object o, int f) {
        return false;
    }
}
