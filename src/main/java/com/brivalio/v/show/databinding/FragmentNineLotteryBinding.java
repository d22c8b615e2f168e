/*
 * Holds the nine-grid lottery page's views, each found once by id under the inflated root. There
 * are no variables, so the base bindVariables does nothing. The page's own code sets up the grid,
 * the start button and the countdown.
 */
package com.brivalio.v.show.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.brivalio.v.show.R;

/**
 * Binding of fragment_nine_lottery.xml, written as the binding compiler would generate it.
 */
public class FragmentNineLotteryBinding extends LayoutBinding {
    public final RecyclerView lotteryRecycler;
    public final ImageView startButton;
    public final TextView countDownTv;
    /**
     * Typed as a plain View, so callers must cast it to use anything beyond View.
     */
    public final View lavShouzhi;
    public final FrameLayout contentLayout;
    public final TextView clickJoinButton;

    public FragmentNineLotteryBinding(DataBindingComponent component, View root) {
        super(component, root);
        lotteryRecycler = root.findViewById(R.id.lotteryRecycler);
        startButton = root.findViewById(R.id.startButton);
        countDownTv = root.findViewById(R.id.countDownTv);
        lavShouzhi = root.findViewById(R.id.lavShouzhi);
        contentLayout = root.findViewById(R.id.contentLayout);
        clickJoinButton = root.findViewById(R.id.clickJoinButton);
    }
}
