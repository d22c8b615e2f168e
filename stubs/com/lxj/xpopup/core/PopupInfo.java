// Stand-in for XPopup's PopupInfo (com.lxj.xpopup): the options an XPopup.Builder gives its popup.
package com.lxj.xpopup.core;

import android.graphics.Color;

public class PopupInfo {
    /** Largest width / height of the popup's content in px; 0 = the popup's default. */
    public int maxWidth;
    public int maxHeight;
    /** Colour of the overlay laid over the page behind the popup. */
    public int shadowBgColor = Color.parseColor("#7F000000");
}
