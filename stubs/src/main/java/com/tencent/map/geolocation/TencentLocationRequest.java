// Stand-in for com.tencent.map.geolocation.TencentLocationRequest (Tencent location SDK, native): options of a location request.
package com.tencent.map.geolocation;

/** The options are kept only: the stand-in's fix comes from a setting, not from GPS or indoor positioning. */
public class TencentLocationRequest {
    private boolean allowGps;
    private boolean indoorLocationMode;

    private TencentLocationRequest() {
    }

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setAllowGPS(boolean allowGps) {
        this.allowGps = allowGps;
        return this;
    }

    public TencentLocationRequest setIndoorLocationMode(boolean indoorLocationMode) {
        this.indoorLocationMode = indoorLocationMode;
        return this;
    }
}
