// Stand-in for com.qweather.sdk.view.HeConfig (QWeather SDK, not served): holds the account settings.
package com.qweather.sdk.view;

/** The account id and key, and whether the development service was chosen; QWeather answers from the replacement backend in either case. */
public final class HeConfig {
    static volatile String sPublicId;
    static volatile String sKey;
    static volatile boolean sDevService;

    private HeConfig() {
    }

    public static void init(String publicId, String key) {
        sPublicId = publicId;
        sKey = key;
    }

    public static void switchToDevService() {
        sDevService = true;
    }
}
