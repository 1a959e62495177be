/*
 * Draws every single-item marker of a Tencent map cluster manager with the driver icon scaled to
 * 120 by 120 pixels, while grouped clusters keep the base class rendering.
 */
package com.data.firefly.ui.driver

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import com.data.firefly.R
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions
import com.tencent.tencentmap.mapsdk.vector.utils.clustering.ClusterManager
import com.tencent.tencentmap.mapsdk.vector.utils.clustering.view.DefaultClusterRenderer

class CustomIconClusterRenderer(
    val mContext: Context,
    tencentMap: TencentMap,
    clusterManager: ClusterManager<MarkerClusterItem>
) :
    DefaultClusterRenderer<MarkerClusterItem>(mContext, tencentMap, clusterManager) {

    override fun onBeforeClusterItemRendered(
        item: MarkerClusterItem,
        markerOptions: MarkerOptions
    ) {
        // Runs before each item's marker is added, so the resource is decoded and scaled again on
        // every call.
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(getBitMap(R.mipmap.ic_driver)))
    }

    private fun getBitMap(resourceId: Int): Bitmap {
        var bitmap = BitmapFactory.decodeResource(mContext.resources, resourceId)

        // 设置想要的大小
        val newWidth = 120f
        val newHeight = 120f

        // 计算缩放比例
        val scaleWidth = newWidth / bitmap.width
        // Width and height are scaled separately, so the aspect ratio is not kept: a 60x80 source
        // gives factors 2.0 and 1.5, and both sides end at 120.
        val scaleHeight = newHeight / bitmap.height

        // 产生reSize后的Bitmap对象
        val matrix = Matrix()
        matrix.postScale(scaleWidth, scaleHeight)
        // 得到新的图片
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)

    }
}
