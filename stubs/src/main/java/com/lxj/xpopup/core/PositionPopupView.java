// Stand-in for com.lxj.xpopup.core.PositionPopupView (XPopup, not served): a popup placed by offset, optionally dragged away.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.MotionEvent;

import com.lxj.xpopup.enums.DragOrientation;

/** Placed by the builder's offsets; with DragToUp, dragging it up by half its height dismisses it. */
public abstract class PositionPopupView extends BasePopupView {
    private float downY;

    public PositionPopupView(Context context) {
        super(context);
    }

    /** The drag direction that dismisses the popup; null (the default) for none. */
    protected DragOrientation getDragOrientation() {
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDragOrientation() != DragOrientation.DragToUp) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                setTranslationY(Math.min(0f, event.getRawY() - downY));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (-getTranslationY() > getHeight() / 2f) {
                    dismiss();
                } else {
                    setTranslationY(0);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
