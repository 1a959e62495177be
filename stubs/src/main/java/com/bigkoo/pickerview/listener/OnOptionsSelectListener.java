// Stand-in for com.bigkoo.pickerview.listener.OnOptionsSelectListener (Android-PickerView, not served): the confirm callback.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /** The chosen index in each column (0 for a column that is not used) and the confirm button. */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
