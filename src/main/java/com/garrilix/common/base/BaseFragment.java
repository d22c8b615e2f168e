package com.garrilix.common.base;

import androidx.fragment.app.Fragment;

/**
 * Fragment base: onVisible runs whenever the page comes into view (resumed while shown, or shown
 * again after being hidden).
 */
public abstract class BaseFragment extends Fragment {

    public boolean isFragmentDestroy() {
        return !isAdded() || getActivity() == null || getActivity().isFinishing() || getView() == null;
    }

    public void initStatusBar() {
    }

    public void onVisible() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            onVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) {
            onVisible();
        }
    }
}
