// Stand-in for com.tencent.tencentmap.mapsdk.vector.utils.clustering.ClusterItem (Tencent map sdk-utilities, on the native map SDK): a point to cluster.
package com.tencent.tencentmap.mapsdk.vector.utils.clustering;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();
}
