// Stand-in for com.tencent.map.geolocation.TencentLocationManager (Tencent location SDK, native): fixes from a setting on this machine.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.PoiData;

/**
 * A fix is the position in System properties firefly.lat / firefly.lng / firefly.city (default
 * 39.63, 118.18, "唐山市"); its name, address and codes are those of the nearest place in poi.json.
 */
public class TencentLocationManager {
    private static TencentLocationManager sInstance;

    private TencentLocationManager() {
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TencentLocationManager();
        }
        return sInstance;
    }

    /** Delivers one fix to listener on looper; returns 0 (request accepted). */
    public int requestSingleFreshLocation(TencentLocationRequest request, TencentLocationListener listener,
                                          Looper looper) {
        Handler handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        TencentLocation location;
        try {
            double lat = Double.parseDouble(System.getProperty("firefly.lat", "39.63"));
            double lng = Double.parseDouble(System.getProperty("firefly.lng", "118.18"));
            String city = System.getProperty("firefly.city", "唐山市");
            PoiData.Poi poi = PoiData.nearest(lat, lng, city);
            String adCode = poi == null ? null : poi.adcode;
            location = new TencentLocation(lat, lng, poi == null ? null : poi.title,
                    poi == null ? null : poi.address, city,
                    adCode == null ? null : adCode.substring(0, 4) + "00", adCode);
        } catch (Exception e) {
            handler.post(() -> listener.onLocationChanged(null, 1, e.toString()));
            return 0;
        }
        handler.post(() -> listener.onLocationChanged(location, 0, "OK"));
        return 0;
    }
}
