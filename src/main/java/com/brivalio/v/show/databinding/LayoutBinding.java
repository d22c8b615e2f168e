package com.brivalio.v.show.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * What every binding of this app shares, as the binding compiler writes into each: the root is
 * tagged with its binding, and a variable set marks the views for binding again.
 */
public abstract class LayoutBinding extends ViewDataBinding {
    private boolean dirty = true;

    protected LayoutBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        setRootTag(root);
    }

    /** Puts the variables into the views; layouts without variables have nothing to put. */
    protected void bindVariables() {
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            dirty = false;
        }
        bindVariables();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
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
