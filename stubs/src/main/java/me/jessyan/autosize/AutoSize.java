// Stand-in for me.jessyan.autosize.AutoSize (AndroidAutoSize, not served): keeps the context; no density adaptation is done.
package me.jessyan.autosize;

import android.content.Context;

public final class AutoSize {
    private AutoSize() {
    }

    public static void initCompatMultiProcess(Context context) {
        AutoSizeConfig.getInstance().mContext = context.getApplicationContext();
    }
}
