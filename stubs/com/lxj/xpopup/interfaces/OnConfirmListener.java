// Stand-in for XPopup's OnConfirmListener (com.lxj.xpopup): the confirm button of a ConfirmPopupView.
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
