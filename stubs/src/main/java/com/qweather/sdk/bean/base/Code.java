// Stand-in for com.qweather.sdk.bean.base.Code (QWeather SDK, not served): the status code of an answer.
package com.qweather.sdk.bean.base;

import com.google.gson.annotations.SerializedName;

public enum Code {
    @SerializedName("200") OK,
    @SerializedName("204") NO_DATA,
    @SerializedName("404") NOT_FOUND
}
