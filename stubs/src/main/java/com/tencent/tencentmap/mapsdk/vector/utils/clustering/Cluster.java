// Stand-in for com.tencent.tencentmap.mapsdk.vector.utils.clustering.Cluster (Tencent map sdk-utilities, on the native map SDK): items grouped together.
package com.tencent.tencentmap.mapsdk.vector.utils.clustering;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.Collection;

public interface Cluster<T extends ClusterItem> {
    /** The mean position of the items. */
    LatLng getPosition();

    Collection<T> getItems();

    int getSize();
}
