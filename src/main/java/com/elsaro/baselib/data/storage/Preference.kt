package com.elsaro.baselib.data.storage

import android.content.Context
import android.content.SharedPreferences
import com.elsaro.baselib.base.BaseApplication
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Property delegate over the app's SharedPreferences: each read or write goes to the entry
 * stored under name, and a read of an absent entry gives default. Holds String, Int and Boolean.
 */
class Preference<T>(val name: String, private val default: T) : ReadWriteProperty<Any?, T> {

    companion object {
        private const val FILE_NAME = "preference"

        private val prefs: SharedPreferences
            get() = BaseApplication.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

        /**
         * Removes every stored entry, so all delegates read their defaults again.
         */
        fun clear() {
            prefs.edit().clear().apply()
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = when (default) {
        is String -> prefs.getString(name, default)
        is Int -> prefs.getInt(name, default)
        is Boolean -> prefs.getBoolean(name, default)
        else -> throw IllegalArgumentException("Preference holds String, Int or Boolean only")
    } as T

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val editor = prefs.edit()
        when (value) {
            is String -> editor.putString(name, value)
            is Int -> editor.putInt(name, value)
            is Boolean -> editor.putBoolean(name, value)
            else -> throw IllegalArgumentException("Preference holds String, Int or Boolean only")
        }
        editor.apply()
    }
}
