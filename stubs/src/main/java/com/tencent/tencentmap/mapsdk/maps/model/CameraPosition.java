// Stand-in for com.tencent.tencentmap.mapsdk.maps.model.CameraPosition (Tencent map SDK, native): the map's centre and zoom.
package com.tencent.tencentmap.mapsdk.maps.model;

public class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
