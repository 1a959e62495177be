// Stand-in for com.qweather.sdk.bean.base.Unit (QWeather SDK, not served): the unit system of an answer.
package com.qweather.sdk.bean.base;

public enum Unit {
    METRIC("m");

    private final String code;

    Unit(String code) {
        this.code = code;
    }

    /** The value sent to the backend. */
    public String getCode() {
        return code;
    }
}
