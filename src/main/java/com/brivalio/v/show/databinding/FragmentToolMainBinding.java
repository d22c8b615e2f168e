package com.brivalio.v.show.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.brivalio.v.show.R;
import com.brivalio.v.show.tool.viewmodel.ToolMainViewModel;

import net.lucode.hackware.magicindicator.MagicIndicator;

/** Binding of layout fragment_tool_main (variable viewModel, which no view of the layout shows). */
public class FragmentToolMainBinding extends ViewDataBinding {
    public final MagicIndicator magicIndicator;
    public final ViewPager2 vpNews;
    private ToolMainViewModel mViewModel;

    public FragmentToolMainBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        magicIndicator = root.findViewById(R.id.magicIndicator);
        vpNews = root.findViewById(R.id.vpNews);
        setRootTag(root);
    }

    public void setViewModel(ToolMainViewModel viewModel) {
        mViewModel = viewModel;
        invalidateAll();
    }

    public ToolMainViewModel getViewModel() {
        return mViewModel;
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
