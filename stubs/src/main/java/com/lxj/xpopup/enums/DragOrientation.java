// Stand-in for com.lxj.xpopup.enums.DragOrientation (XPopup, not served): the drag direction that dismisses a popup.
package com.lxj.xpopup.enums;

public enum DragOrientation {
    DragToUp
}
