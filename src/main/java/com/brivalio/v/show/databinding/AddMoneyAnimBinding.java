package com.brivalio.v.show.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brivalio.v.show.R;

/** Binding of add_money_anim (the red packet's "+N" overlay), as the data-binding compiler makes it. */
public class AddMoneyAnimBinding extends ViewDataBinding {
    public final View addAnimLay;
    public final View addAnimContentLay;
    public final View animRedLay;
    public final View animYbLay;
    public final View coinView;
    public final TextView tvRedAmount;
    public final TextView tvYbAmount;

    public AddMoneyAnimBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        addAnimLay = root.findViewById(R.id.addAnimLay);
        addAnimContentLay = root.findViewById(R.id.addAnimContentLay);
        animRedLay = root.findViewById(R.id.animRedLay);
        animYbLay = root.findViewById(R.id.animYbLay);
        coinView = root.findViewById(R.id.coinView);
        tvRedAmount = root.findViewById(R.id.tvRedAmount);
        tvYbAmount = root.findViewById(R.id.tvYbAmount);
        setRootTag(root);
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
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
