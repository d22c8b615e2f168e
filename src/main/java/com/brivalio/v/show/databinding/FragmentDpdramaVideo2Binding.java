package com.brivalio.v.show.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.brivalio.v.show.R;
import com.brivalio.v.show.ui.fragment.DPDramaVideoFragment2;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/** Binding of fragment_dpdrama_video2 (the drama home), as the data-binding compiler makes it. */
public class FragmentDpdramaVideo2Binding extends ViewDataBinding {
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView recyclerView;
    public final View btnSign;
    public final View ivSignIcon;
    public final TextView tvSignMoney;
    public final View ivCustomservice;
    public final TextView tvGold;
    public final TextView tvYbGold;
    public final View coinTarget;
    public final View ybTarget;
    public final AddMoneyAnimBinding addMoneyAnim;

    private DPDramaVideoFragment2 mClick;
    /** Set while a variable changed and its views are not updated yet. */
    private boolean mDirty;

    public FragmentDpdramaVideo2Binding(DataBindingComponent component, View root) {
        super(component, root, 0);
        refreshLayout = root.findViewById(R.id.refreshLayout);
        recyclerView = root.findViewById(R.id.recyclerView);
        btnSign = root.findViewById(R.id.btnSign);
        ivSignIcon = root.findViewById(R.id.ivSignIcon);
        tvSignMoney = root.findViewById(R.id.tvSignMoney);
        ivCustomservice = root.findViewById(R.id.ivCustomservice);
        tvGold = root.findViewById(R.id.tvGold);
        tvYbGold = root.findViewById(R.id.tvYbGold);
        coinTarget = root.findViewById(R.id.coinTarget);
        ybTarget = root.findViewById(R.id.ybTarget);
        addMoneyAnim = new AddMoneyAnimBinding(component, root.findViewById(R.id.addMoneyAnim));
        setRootTag(root);
        invalidateAll();
    }

    public void setClick(DPDramaVideoFragment2 click) {
        mClick = click;
        invalidateAll();
    }

    public DPDramaVideoFragment2 getClick() {
        return mClick;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirty = false;
        }
        DPDramaVideoFragment2 click = mClick;
        ivCustomservice.setOnClickListener(click == null ? null : v -> click.openCustomerService());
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
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
