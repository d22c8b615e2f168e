/*
 * Reads and writes ints, booleans and strings in CommonApplication's private sp_helper preferences
 * file.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.garrilix.common.app.CommonApplication

/**
 * The app's key-value settings, kept in one SharedPreferences file.
 */
object SpHelper {
    /**
     * Fetched on each access; Android returns the same cached instance for a file name.
     */
    private val prefs: SharedPreferences
        get() = CommonApplication.instance.getSharedPreferences("sp_helper", Context.MODE_PRIVATE)

    @JvmStatic
    fun getInt(key: String, def: Int): Int = prefs.getInt(key, def)

    @JvmStatic
    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    @JvmStatic
    @JvmOverloads
    fun getBoolean(key: String, def: Boolean = false): Boolean = prefs.getBoolean(key, def)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    @JvmStatic
    fun getString(key: String, def: String): String = prefs.getString(key, def) ?: def

    @JvmStatic
    fun putString(key: String, value: String) = prefs.edit().putString(key, value).apply()
}
