// Stand-in for com.qweather.sdk.view.QWeather (QWeather SDK, not served): city lookup and current weather from the replacement backend.
package com.qweather.sdk.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qweather.sdk.bean.base.Lang;
import com.qweather.sdk.bean.base.Unit;
import com.qweather.sdk.bean.geo.GeoBean;
import com.qweather.sdk.bean.weather.WeatherNowBean;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Posts JSON to the backend at System property firefly.baseUrl (default http://127.0.0.1:8080/):
 * weather/lookupCity {location: name} and weather/now {location: id, lang, unit}. Requests run on
 * OkHttp's threads; the listener is called on the main thread.
 */
public final class QWeather {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final Gson GSON = new Gson();

    private QWeather() {
    }

    public interface OnResultGeoListener {
        void onError(Throwable e);

        void onSuccess(GeoBean geoBean);
    }

    public interface OnResultWeatherNowListener {
        void onError(Throwable e);

        void onSuccess(WeatherNowBean weatherBean);
    }

    /** Finds cities by name; an unknown name (code other than 200, or no city) is an error. */
    public static void getGeoCityLookup(Context context, String location, OnResultGeoListener listener) {
        JsonObject body = new JsonObject();
        body.addProperty("location", location);
        post("weather/lookupCity", body, new Answer() {
            @Override
            public void onJson(JsonObject json) {
                GeoBean bean = GSON.fromJson(json, GeoBean.class);
                String code = json.has("code") ? json.get("code").getAsString() : "";
                if (!"200".equals(code) || bean.getLocationBean() == null || bean.getLocationBean().isEmpty()) {
                    listener.onError(new IOException("city lookup failed, code " + code + ": " + location));
                } else {
                    listener.onSuccess(bean);
                }
            }

            @Override
            public void onError(Throwable e) {
                listener.onError(e);
            }
        });
    }

    /** The current weather at a location id; the answer's code tells whether it was found. */
    public static void getWeatherNow(Context context, String location, Lang lang, Unit unit,
                                     OnResultWeatherNowListener listener) {
        JsonObject body = new JsonObject();
        body.addProperty("location", location);
        body.addProperty("lang", lang.getCode());
        body.addProperty("unit", unit.getCode());
        post("weather/now", body, new Answer() {
            @Override
            public void onJson(JsonObject json) {
                WeatherNowBean bean = GSON.fromJson(json, WeatherNowBean.class);
                if (bean.getCode() == null) {
                    listener.onError(new IOException("unknown weather code: " + json.get("code")));
                } else {
                    listener.onSuccess(bean);
                }
            }

            @Override
            public void onError(Throwable e) {
                listener.onError(e);
            }
        });
    }

    private interface Answer {
        void onJson(JsonObject json);

        void onError(Throwable e);
    }

    /**
     * Sends every request to the backend named by the firefly.baseUrl property and sends neither
     * the account id nor the key set in HeConfig, unlike the QWeather SDK, which calls QWeather's
     * own web API with those credentials.
     */
    private static void post(String path, JsonObject body, Answer answer) {
        String base = System.getProperty("firefly.baseUrl", "http://127.0.0.1:8080/");
        if (!base.endsWith("/")) {
            base += "/";
        }
        Request request = new Request.Builder()
                .url(base + path)
                .post(RequestBody.create(body.toString(), JSON))
                .build();
        Handler main = new Handler(Looper.getMainLooper());
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> answer.onError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody responseBody = response.body()) {
                    if (!response.isSuccessful() || responseBody == null) {
                        throw new IOException("HTTP " + response.code() + " for " + path);
                    }
                    JsonObject json = JsonParser.parseString(responseBody.string()).getAsJsonObject();
                    main.post(() -> answer.onJson(json));
                } catch (Exception e) {
                    main.post(() -> answer.onError(e));
                }
            }
        });
    }
}
