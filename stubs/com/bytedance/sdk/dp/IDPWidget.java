// Stand-in for the content SDK's widget (com.bytedance.sdk.dp.IDPWidget): a fragment to show and a teardown.
package com.bytedance.sdk.dp;

import androidx.fragment.app.Fragment;

public interface IDPWidget {
    Fragment getFragment();

    void destroy();
}
