// Stand-in for com.lxj.xpopup.core.PopupInfo (XPopup, not served): the options of one popup.
package com.lxj.xpopup.core;

import com.lxj.xpopup.enums.PopupAnimation;

public class PopupInfo {
    public boolean hasShadowBg = true;
    /** Kept only: no blur is drawn. */
    public boolean hasBlurBg = false;
    public boolean isDestroyOnDismiss = false;
    public boolean isCenterHorizontal = false;
    public boolean dismissOnBackPressed = true;
    public boolean dismissOnTouchOutside = true;
    /** Read by the popups themselves. */
    public boolean autoDismiss = true;
    public int offsetY = 0;
    public int animationDuration = 300;
    public PopupAnimation popupAnimation;
    /** Width in px; 0 wraps the content. */
    public int popupWidth = 0;
}
