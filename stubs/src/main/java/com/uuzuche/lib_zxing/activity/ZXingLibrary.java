// Stand-in for com.uuzuche.lib_zxing.activity.ZXingLibrary (lib_zxing, not served): records the display metrics.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;
import android.util.DisplayMetrics;

public final class ZXingLibrary {
    static float sDensity;
    static int sScreenWidth;
    static int sScreenHeight;

    private ZXingLibrary() {
    }

    /** Records the screen density and size that scan views are sized from. */
    public static void initDisplayOpinion(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        sDensity = dm.density;
        sScreenWidth = dm.widthPixels;
        sScreenHeight = dm.heightPixels;
    }
}
