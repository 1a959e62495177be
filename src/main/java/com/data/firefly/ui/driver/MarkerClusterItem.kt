package com.data.firefly.ui.driver

import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.vector.utils.clustering.ClusterItem

/**
 * One nearby driver on the map, at the position the server reported.
 */
class MarkerClusterItem(private val latLng: LatLng) : ClusterItem {
    override fun getPosition(): LatLng = latLng
}
