package com.data.firefly.ui.city_picker.model;

/**
 * The city of the device's location. In the picker's list the LocatedCity entry is the location
 * row.
 */
public class LocatedCity extends City {

    public LocatedCity(String name, String code) {
        super(name, "", code);
    }

    @Override
    public String getSection() {
        return "定位城市";
    }
}
