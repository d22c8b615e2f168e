/*
 * Base for dialog fragments that bind a layout and own a view model. Both are set up in
 * onViewCreated, before initView, createObserver and initData run in that order. Unlike
 * BaseDbFragment, the layout comes from the abstract layoutId, and there is no lazy load.
 * toggleLoading adds a spinner over the root the first time it is needed and afterwards only shows
 * or hides it. postResult closes the dialog.
 */
package com.garrilix.mvvm.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.ParameterizedType;

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel;

/**
 * Dialog fragment base with data binding and a view model, in the order of BaseDbFragment.
 */
public abstract class BaseVmDbDialogFragment<VM extends BaseViewModel, DB extends ViewDataBinding> extends DialogFragment {
    public VM mViewModel;
    public DB mDatabind;
    public AppCompatActivity mActivity;
    private ProgressBar loadingView;

    public abstract int layoutId();

    public abstract void initView(@Nullable Bundle savedInstanceState);

    public void createObserver() {
    }

    public void initData() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching it to the container, because the dialog fragment attaches the
        // returned root itself.
        mDatabind = DataBindingUtil.inflate(inflater, layoutId(), container, false);
        return mDatabind.getRoot();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mActivity = (AppCompatActivity) requireActivity();
        // The view model class is the first type argument of the direct superclass, so subclasses
        // must extend this class with a concrete VM class.
        Class<VM> vmClass = (Class<VM>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        mViewModel = new ViewModelProvider(this).get(vmClass);
        initView(savedInstanceState);
        createObserver();
        initData();
    }

    /** Hands the dialog's result back by closing it. */
    public void postResult(Object result) {
        // Allowing state loss lets the dismiss go through even after the state was saved, where a
        // plain dismiss would throw.
        dismissAllowingStateLoss();
    }

    public void toggleLoading(boolean show) {
        // The spinner is created once, only when asked to show and only if the root can hold
        // children. The FrameLayout params centre it when the root is a FrameLayout.
        if (show && loadingView == null && mDatabind.getRoot() instanceof ViewGroup) {
            loadingView = new ProgressBar(requireContext());
            ((ViewGroup) mDatabind.getRoot()).addView(loadingView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        // Hiding before any spinner exists does nothing; later calls reuse the same view.
        if (loadingView != null) {
            loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public boolean isFragmentDestroy() {
        return !isAdded() || getActivity() == null || getActivity().isFinishing() || getView() == null;
    }
}
