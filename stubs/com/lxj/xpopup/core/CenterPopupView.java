// Stand-in for XPopup's CenterPopupView (com.lxj.xpopup): a popup whose content sits in the middle.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

public class CenterPopupView extends BasePopupView {

    public CenterPopupView(Context context) {
        super(context);
    }

    @Override
    protected void addInnerContent() {
        super.addInnerContent();
        if (getPopupImplView() != null) {
            ((LayoutParams) getPopupImplView().getLayoutParams()).gravity = Gravity.CENTER;
        }
    }

    /** Without a maxWidth from the builder the content takes at most 80% of the screen width. */
    @Override
    protected int getMaxWidth() {
        return popupInfo.maxWidth > 0 ? popupInfo.maxWidth
                : (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
    }
}
