// Stand-in for com.lxj.xpopup.core.BasePopupView (XPopup, not served): a popup shown in a Dialog window.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lxj.xpopup.enums.PopupAnimation;

/**
 * Inflates getImplLayoutId() into itself, runs onCreate() once, and shows itself in a Dialog at
 * the top of the screen, moved down by offsetY and sized by popupWidth.
 */
public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo = new PopupInfo();
    private Dialog dialog;
    private boolean created;

    public BasePopupView(Context context) {
        super(context);
    }

    protected abstract int getImplLayoutId();

    /** Runs once, after the layout is inflated and before the first show. */
    protected void onCreate() {
    }

    public BasePopupView show() {
        if (dialog != null && dialog.isShowing()) {
            return this;
        }
        if (!created) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
        }
        if (dialog == null) {
            dialog = createDialog();
        }
        if (!created) {
            created = true;
            onCreate();
        }
        setTranslationY(0);
        dialog.show();
        if (popupInfo.popupAnimation == PopupAnimation.ScrollAlphaFromTop) {
            setPivotY(0);
            setAlpha(0f);
            setScaleY(0f);
            animate().alpha(1f).scaleY(1f).setDuration(popupInfo.animationDuration).start();
        }
        return this;
    }

    /**
     * Closes the dialog at once with no exit animation, unlike XPopup, which plays the popup's
     * dismiss animation before it removes the popup.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private Dialog createDialog() {
        Dialog d = new Dialog(getContext());
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        d.setContentView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        d.setCanceledOnTouchOutside(popupInfo.dismissOnTouchOutside);
        d.setOnKeyListener((di, keyCode, event) ->
                keyCode == KeyEvent.KEYCODE_BACK && !popupInfo.dismissOnBackPressed);
        d.setOnDismissListener(di -> {
            if (popupInfo.isDestroyOnDismiss) {
                dialog = null;
                if (getParent() != null) {
                    ((ViewGroup) getParent()).removeView(this);
                }
            }
        });
        Window window = d.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(popupInfo.popupWidth > 0 ? popupInfo.popupWidth
                    : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.TOP
                    | (popupInfo.isCenterHorizontal ? Gravity.CENTER_HORIZONTAL : Gravity.START));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.y = popupInfo.offsetY;
            if (popupInfo.hasShadowBg) {
                lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                lp.dimAmount = 0.5f;
            } else {
                lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            }
            window.setAttributes(lp);
        }
        return d;
    }
}
