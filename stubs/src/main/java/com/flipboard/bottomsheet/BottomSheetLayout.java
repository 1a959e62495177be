// Stand-in for Flipboard's bottomsheet library (not served by any registry): a layout that shows one sheet view at its bottom.
package com.flipboard.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class BottomSheetLayout extends FrameLayout {

    private View sheetView;

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** True while a sheet view is shown. */
    public boolean isSheetShowing() {
        return sheetView != null;
    }

    /** Shows the view as the sheet, docked at the bottom over the content. */
    public void showWithSheetView(View view) {
        dismissSheet();
        if (view.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        sheetView = view;
    }

    /** Hides the sheet, if one is shown. */
    public void dismissSheet() {
        if (sheetView != null) {
            removeView(sheetView);
            sheetView = null;
        }
    }
}
