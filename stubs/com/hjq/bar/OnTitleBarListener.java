// Stand-in for TitleBar's OnTitleBarListener (com.hjq.bar): clicks on the bar's parts.
package com.hjq.bar;

public interface OnTitleBarListener {

    default void onLeftClick(TitleBar titleBar) {
    }
}
