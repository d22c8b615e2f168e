package com.brivalio.v.show.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.brivalio.v.show.R;
import com.hjq.bar.TitleBar;

/** Binding of layout fragment_permission_setting. */
public class FragmentPermissionSettingBinding extends ViewDataBinding {
    public final View flStatusBar;
    public final TitleBar titleBar;
    public final RecyclerView recyclerView;

    public FragmentPermissionSettingBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        flStatusBar = root.findViewById(R.id.flStatusBar);
        titleBar = root.findViewById(R.id.titleBar);
        recyclerView = root.findViewById(R.id.recyclerView);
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
