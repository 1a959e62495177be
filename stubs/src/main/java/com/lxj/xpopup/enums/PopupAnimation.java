// Stand-in for com.lxj.xpopup.enums.PopupAnimation (XPopup, not served): how a popup appears.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    /** Fades in while unrolling from its top edge. */
    ScrollAlphaFromTop
}
