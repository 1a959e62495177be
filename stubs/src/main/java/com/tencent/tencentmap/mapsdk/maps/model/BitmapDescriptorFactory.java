// Stand-in for com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory (Tencent map SDK, native): makes marker images.
package com.tencent.tencentmap.mapsdk.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }
}
