/*
 * Base for fragments that pair a data-binding layout with a view model, both found from the
 * subclass's type arguments. onCreateView inflates the layout into mDatabind. onViewCreated sets
 * mActivity and gets the view model scoped to this fragment. It then calls initView,
 * createObserver and initData in that order, so observers exist before data loading starts.
 * lazyLoadData runs once, on the first onResume.
 */
package com.garrilix.mvvm.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel;

/**
 * Fragment base with data binding: inflates layoutId() into DB, makes the view model VM, then runs
 * initView, createObserver and initData; lazyLoadData runs on the first resume.
 */
public abstract class BaseDbFragment<VM extends BaseViewModel, DB extends ViewDataBinding> extends Fragment {
    public VM mViewModel;
    public DB mDatabind;
    public AppCompatActivity mActivity;
    private boolean firstResume = true;

    public abstract void initView(@Nullable Bundle savedInstanceState);

    public void createObserver() {
    }

    public void initData() {
    }

    public void lazyLoadData() {
    }

    /**
     * The layout named after the binding class, as the binding compiler names bindings:
     * FragmentDpdramaVideo2Binding is fragment_dpdrama_video2.
     */
    public int layoutId() {
        // Removes the Binding suffix, puts an underscore before each capital except the first, and
        // lowercases the result. getIdentifier returns 0 when no layout has that name.
        String name = typeArgument(1).getSimpleName().replaceAll("Binding$", "")
                .replaceAll("(?<!^)([A-Z])", "_$1").toLowerCase();
        return getResources().getIdentifier(name, "layout", requireContext().getPackageName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mDatabind = DataBindingUtil.inflate(inflater, layoutId(), container, false);
        return mDatabind.getRoot();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mActivity = (AppCompatActivity) requireActivity();
        // Scoped to this fragment, so the view model lives as long as the fragment, not the
        // activity.
        mViewModel = new ViewModelProvider(this).get((Class<VM>) typeArgument(0));
        initView(savedInstanceState);
        createObserver();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag limits lazyLoadData to one call per fragment instance, even when the fragment
        // resumes again after pauses.
        if (firstResume) {
            firstResume = false;
            lazyLoadData();
        }
    }

    /**
     * True when the fragment is not added, its activity is gone or finishing, or it has no view.
     */
    public boolean isFragmentDestroy() {
        return !isAdded() || getActivity() == null || getActivity().isFinishing() || getView() == null;
    }

    /**
     * Reads the type arguments of the direct superclass. The concrete class must therefore extend
     * BaseDbFragment with concrete classes as VM and DB; otherwise the casts fail.
     */
    private Class<?> typeArgument(int index) {
        Type type = getClass().getGenericSuperclass();
        return (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[index];
    }
}
