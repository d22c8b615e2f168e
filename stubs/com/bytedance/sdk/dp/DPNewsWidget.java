// Part of the content SDK stand-in: the one-tab news feed widget that createNewsOneTab returns.
package com.bytedance.sdk.dp;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

final class DPNewsWidget implements IDPWidget {
    final DPWidgetNewsParams params;
    /** Each item's favor and like state, kept while the widget lives. */
    final Map<Long, DPNewsFragment.NativeData> states = new HashMap<>();
    private DPNewsFragment fragment;
    boolean destroyed;

    DPNewsWidget(DPWidgetNewsParams params) {
        this.params = params;
    }

    @Override
    public Fragment getFragment() {
        if (fragment == null) {
            fragment = new DPNewsFragment();
            fragment.widget = this;
        }
        return fragment;
    }

    /** After this no callback reaches the listener. */
    @Override
    public void destroy() {
        destroyed = true;
    }

    IDPNewsListener listener() {
        return destroyed ? null : params.mListener;
    }
}
