// Stand-in for the content SDK's news item data (com.bytedance.sdk.dp.IDPNativeData): its favor and like state.
package com.bytedance.sdk.dp;

public interface IDPNativeData {
    boolean isFavor();

    boolean isLike();
}
