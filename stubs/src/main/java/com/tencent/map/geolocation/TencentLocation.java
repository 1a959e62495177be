// Stand-in for com.tencent.map.geolocation.TencentLocation (Tencent location SDK, native): one location fix.
package com.tencent.map.geolocation;

/**
 * A class holding fixed values in this stub, unlike the Tencent location SDK, where
 * TencentLocation is an interface with many more getters.
 */
public class TencentLocation {
    private final double latitude;
    private final double longitude;
    private final String name;
    private final String address;
    private final String city;
    private final String cityCode;
    private final String adCode;

    TencentLocation(double latitude, double longitude, String name, String address,
                    String city, String cityCode, String adCode) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.name = name;
        this.address = address;
        this.city = city;
        this.cityCode = cityCode;
        this.adCode = adCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The name of the place here. */
    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    /** e.g. "唐山市". */
    public String getCity() {
        return city;
    }

    /** e.g. "130200". */
    public String getCityCode() {
        return cityCode;
    }

    /** County code, e.g. "130203". */
    public String getadCode() {
        return adCode;
    }
}
