// Stand-in for com.tencent.tencentmap.mapsdk.maps.CameraUpdate (Tencent map SDK, native): a camera move.
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/** A new centre (null: keep) and zoom (NaN: keep). */
public class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
