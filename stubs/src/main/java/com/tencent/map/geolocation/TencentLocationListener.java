// Stand-in for com.tencent.map.geolocation.TencentLocationListener (Tencent location SDK, native): location callbacks.
package com.tencent.map.geolocation;

public interface TencentLocationListener {
    /** error is 0 on success; location is null otherwise. */
    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
