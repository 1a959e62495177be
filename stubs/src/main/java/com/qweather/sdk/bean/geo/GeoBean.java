// Stand-in for com.qweather.sdk.bean.geo.GeoBean (QWeather SDK, not served): the cities a lookup found.
package com.qweather.sdk.bean.geo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GeoBean {
    @SerializedName("location")
    private List<LocationBean> locationBean;

    public List<LocationBean> getLocationBean() {
        return locationBean;
    }

    public static class LocationBean {
        private String id;

        /** The location id that weather requests take. */
        public String getId() {
            return id;
        }
    }
}
