/*
 * Holds the views with ids flStatusBar, titleBar and recyclerView, each found once under the root.
 * It has no variables, so a rebind changes nothing.
 */
package com.brivalio.v.show.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.brivalio.v.show.R;
import com.hjq.bar.TitleBar;

/** Binding of layout fragment_permission_setting. */
public class FragmentPermissionSettingBinding extends LayoutBinding {
    public final View flStatusBar;
    public final TitleBar titleBar;
    public final RecyclerView recyclerView;

    public FragmentPermissionSettingBinding(DataBindingComponent component, View root) {
        super(component, root);
        flStatusBar = root.findViewById(R.id.flStatusBar);
        titleBar = root.findViewById(R.id.titleBar);
        recyclerView = root.findViewById(R.id.recyclerView);
    }
}
