// Stand-in for com.qweather.sdk.bean.weather.WeatherNowBean (QWeather SDK, not served): the current weather.
package com.qweather.sdk.bean.weather;

import com.qweather.sdk.bean.base.Code;

public class WeatherNowBean {
    private Code code;
    private NowBean now;

    public Code getCode() {
        return code;
    }

    /** Null unless getCode() is OK. */
    public NowBean getNow() {
        return now;
    }

    public static class NowBean {
        private String temp;
        private String icon;

        /** Temperature in the requested unit. */
        public String getTemp() {
            return temp;
        }

        /** The weather icon code, e.g. "100". */
        public String getIcon() {
            return icon;
        }
    }
}
