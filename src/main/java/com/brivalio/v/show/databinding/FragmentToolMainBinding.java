/*
 * Holds the tool page's indicator and ViewPager2, both found by id, plus a stored view model.
 * setViewModel keeps the model and calls invalidateAll. This class keeps the base's empty
 * bindVariables, so that rebind leaves the views unchanged.
 */
package com.brivalio.v.show.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.viewpager2.widget.ViewPager2;

import com.brivalio.v.show.R;
import com.brivalio.v.show.tool.viewmodel.ToolMainViewModel;

import net.lucode.hackware.magicindicator.MagicIndicator;

/** Binding of layout fragment_tool_main (variable viewModel, which no view of the layout shows). */
public class FragmentToolMainBinding extends LayoutBinding {
    public final MagicIndicator magicIndicator;
    public final ViewPager2 vpNews;
    private ToolMainViewModel mViewModel;

    public FragmentToolMainBinding(DataBindingComponent component, View root) {
        super(component, root);
        magicIndicator = root.findViewById(R.id.magicIndicator);
        vpNews = root.findViewById(R.id.vpNews);
    }

    public void setViewModel(ToolMainViewModel viewModel) {
        mViewModel = viewModel;
        invalidateAll();
    }
}
