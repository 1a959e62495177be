package com.data.firefly.ui.city_picker.model;

/**
 * A hot city. In the picker's list one HotCity entry stands for the whole hot-city grid.
 */
public class HotCity extends City {

    public HotCity(String name, String code) {
        super(name, "", code);
    }

    @Override
    public String getSection() {
        return "热门城市";
    }
}
