package com.data.firefly.ui.city_picker.adapter

import com.data.firefly.ui.city_picker.model.City

/**
 * What the city list reports to its screen.
 */
interface InnerListener {
    /**
     * A city was picked.
     */
    fun dismiss(position: Int, data: City?)

    /**
     * The location row asks for a (new) location fix.
     */
    fun locate()
}
