// Stand-in for com.qweather.sdk.bean.base.Lang (QWeather SDK, not served): the language of an answer.
package com.qweather.sdk.bean.base;

public enum Lang {
    ZH_HANS("zh");

    private final String code;

    Lang(String code) {
        this.code = code;
    }

    /** The value sent to the backend. */
    public String getCode() {
        return code;
    }
}
