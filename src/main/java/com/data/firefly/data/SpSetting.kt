/*
 * User and app settings, each property delegated to Preference with its storage key and default
 * value.
 */
package com.data.firefly.data

import com.elsaro.baselib.data.storage.Preference

object SpSetting {

    var name: String by Preference("name", "")
    var token: String by Preference("token", "")
    var icon: String by Preference("icon", "")
    var defaultName: String by Preference("default_name", "")
    var userId: Int by Preference("user_id", 0)

    var textSize: Int by Preference(TEXT_SIZE, 1)
    var isEngineer: Boolean by Preference("is_engineer", false)

    /**
     * App reads this to decide whether full Umeng init runs. It defaults to false.
     */
    var isUserAgree: Boolean by Preference("is_user_agree", false)

    /**
     * The city code and city name defaults form a matching pair.
     */
    var cityCode: String by Preference("city_code", "130200")
    var cityName: String by Preference("city_name", "唐山")

    /**
     * The type is inferred from the default, so status is an Int.
     */
    var status by Preference("version_status", 1)
}

const val TEXT_SIZE = "text_size"
