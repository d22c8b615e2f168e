/*
 * Base activity that sets its layout, then builds its view model from the first type argument of
 * the direct superclass. Only after both does it call initView, so initView can use the views and
 * mViewModel.
 */
package com.garrilix.mvvm.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.ParameterizedType;

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel;

/**
 * Activity base without data binding: sets layoutId() as the content, makes the view model of the
 * type argument, then calls initView.
 */
public abstract class BaseNoDbActivity<VM extends BaseViewModel> extends AppCompatActivity {
    public VM mViewModel;

    public abstract int layoutId();

    public abstract void initView(Bundle savedInstanceState);

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId());
        Class<VM> vmClass = (Class<VM>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // Scoped to the activity, so the provider returns the same instance when a configuration
        // change recreates the activity.
        mViewModel = new ViewModelProvider(this).get(vmClass);
        initView(savedInstanceState);
    }

    public boolean isDestroy() {
        // True once finishing has begun or the activity is destroyed.
        return isFinishing() || isDestroyed();
    }
}
