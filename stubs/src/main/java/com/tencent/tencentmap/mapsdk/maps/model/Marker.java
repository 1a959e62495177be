// Stand-in for com.tencent.tencentmap.mapsdk.maps.model.Marker (Tencent map SDK, native): a marker kept by the map (not drawn).
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.List;

/** Made by TencentMap.addMarker; remove() takes it off its map. */
public class Marker {
    private final List<Marker> owner;
    private LatLng position;
    private final BitmapDescriptor icon;
    private final String title;

    public Marker(MarkerOptions options, List<Marker> owner) {
        this.owner = owner;
        this.position = options.getPosition();
        this.icon = options.getIcon();
        this.title = options.getTitle();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public void remove() {
        owner.remove(this);
    }
}
