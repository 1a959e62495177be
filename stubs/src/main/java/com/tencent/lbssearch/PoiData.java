// Stand-in helper (no counterpart in the Tencent SDKs): the POI data file poi.json behind the TencentSearch and TencentLocationManager stand-ins.
package com.tencent.lbssearch;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The places in /poi.json on the class path, searched by city and keyword or by distance. */
public final class PoiData {
    /** One place; adcode is its county code. */
    public static final class Poi {
        public String title;
        public String address;
        public String city;
        public String adcode;
        public double lat;
        public double lng;
    }

    private static List<Poi> sPois;

    private PoiData() {
    }

    public static synchronized List<Poi> all() throws IOException {
        if (sPois == null) {
            InputStream in = PoiData.class.getResourceAsStream("/poi.json");
            if (in == null) {
                throw new IOException("poi.json is not on the class path");
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                sPois = Collections.unmodifiableList(Arrays.asList(new Gson().fromJson(reader, Poi[].class)));
            }
        }
        return sPois;
    }

    /**
     * Places whose title or address contains keyword (all places for a blank keyword), in the
     * city when one is given; with autoExtend, everywhere when the city has none.
     */
    public static List<Poi> search(String city, boolean autoExtend, String keyword) throws IOException {
        List<Poi> inCity = new ArrayList<>();
        List<Poi> anywhere = new ArrayList<>();
        for (Poi poi : all()) {
            boolean hit = keyword == null || keyword.trim().isEmpty()
                    || poi.title.contains(keyword) || poi.address.contains(keyword);
            if (!hit) {
                continue;
            }
            anywhere.add(poi);
            if (city == null || city.isEmpty() || poi.city.contains(city) || city.contains(poi.city)) {
                inCity.add(poi);
            }
        }
        return inCity.isEmpty() && autoExtend ? anywhere : inCity;
    }

    /** The place nearest to (lat, lng), looking in the city first when it has any place. */
    public static Poi nearest(double lat, double lng, String city) throws IOException {
        List<Poi> candidates = city == null ? new ArrayList<>() : search(city, false, null);
        if (candidates.isEmpty()) {
            candidates = all();
        }
        Poi best = null;
        double bestDistance = Double.MAX_VALUE;
        double cos = Math.cos(Math.toRadians(lat));
        for (Poi poi : candidates) {
            double dx = (poi.lng - lng) * cos;
            double dy = poi.lat - lat;
            double d = dx * dx + dy * dy;
            if (d < bestDistance) {
                bestDistance = d;
                best = poi;
            }
        }
        return best;
    }
}
