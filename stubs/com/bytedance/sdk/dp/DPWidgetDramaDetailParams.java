// Stand-in for the content SDK's drama detail parameters: which drama the detail widget plays and
// the listener that hears its playback.
package com.bytedance.sdk.dp;

public class DPWidgetDramaDetailParams {
    public DPDrama mDrama;
    public IDPDramaListener mListener;

    public static DPWidgetDramaDetailParams obtain() {
        return new DPWidgetDramaDetailParams();
    }

    public DPWidgetDramaDetailParams drama(DPDrama drama) {
        mDrama = drama;
        return this;
    }

    public DPWidgetDramaDetailParams listener(IDPDramaListener listener) {
        mListener = listener;
        return this;
    }
}
