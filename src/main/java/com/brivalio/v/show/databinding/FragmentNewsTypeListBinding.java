package com.brivalio.v.show.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout fragment_news_type_list (its root is news_frame, the news widget's container). */
public class FragmentNewsTypeListBinding extends LayoutBinding {
    public FragmentNewsTypeListBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
