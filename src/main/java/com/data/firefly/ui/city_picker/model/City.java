package com.data.firefly.ui.city_picker.model;

import java.io.Serializable;
import java.util.Locale;

/**
 * A city the picker offers or returns. Name and code may be null, e.g. after a location fix that
 * found no city; Java getters leave that to the caller.
 */
public class City implements Serializable {
    private final String name;
    private final String pinyin;
    private final String code;

    public City(String name, String pinyin, String code) {
        this.name = name;
        this.pinyin = pinyin;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    /**
     * The list section the city is shown under: the upper-case first letter of its pinyin, "#"
     * without a pinyin.
     */
    public String getSection() {
        if (pinyin == null || pinyin.isEmpty()) {
            return "#";
        }
        return pinyin.substring(0, 1).toUpperCase(Locale.ROOT);
    }
}
