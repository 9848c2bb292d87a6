/*
 * Backs a Boolean property with AppSettings under a fixed key: each read calls getBoolean2 with
 * defaultValue as the fallback, each write calls putBoolean2, and nothing is cached.
 */
package app.data

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Preference delegate for persisting a boolean app setting.
 */
class PreferenceDelegate(val key: String, val defaultValue: Boolean) : ReadWriteProperty<Any?, Boolean> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean {
        return AppSettings.getBoolean2(key, defaultValue)
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
        AppSettings.putBoolean2(key, value)
    }
}
