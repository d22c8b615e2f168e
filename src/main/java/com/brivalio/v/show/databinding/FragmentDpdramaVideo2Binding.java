/*
 * Holds the drama home page's views, a nested AddMoneyAnimBinding for the included overlay, and
 * one click variable. setClick stores the fragment and calls invalidateAll. The rebind that
 * follows sets only the customer service icon's listener, and the fragment sets up every other
 * view itself.
 */
package com.brivalio.v.show.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.brivalio.v.show.R;
import com.brivalio.v.show.ui.fragment.DPDramaVideoFragment2;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/** Binding of fragment_dpdrama_video2 (the drama home), as the data-binding compiler makes it. */
public class FragmentDpdramaVideo2Binding extends LayoutBinding {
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

    /**
     * Holds the page fragment itself and stays null until setClick is called.
     */
    private DPDramaVideoFragment2 mClick;

    public FragmentDpdramaVideo2Binding(DataBindingComponent component, View root) {
        super(component, root);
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
        // The overlay's views are looked up under the include's view with id addMoneyAnim, not
        // under the whole root, and the nested binding tags that view as its own root.
        addMoneyAnim = new AddMoneyAnimBinding(component, root.findViewById(R.id.addMoneyAnim));
    }

    public void setClick(DPDramaVideoFragment2 click) {
        mClick = click;
        invalidateAll();
    }

    public DPDramaVideoFragment2 getClick() {
        return mClick;
    }

    @Override
    protected void bindVariables() {
        DPDramaVideoFragment2 click = mClick;
        // With a null fragment the listener is removed; otherwise a tap calls openCustomerService
        // on the fragment that was held at bind time.
        ivCustomservice.setOnClickListener(click == null ? null : v -> click.openCustomerService());
    }
}
