// Stand-in for Tencent's MMKV: the real library ships only Android native libraries, which the JVM
// can't load. It keeps the members the app calls and stores the values in the app's
// SharedPreferences, so they persist across starts.
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences

class MMKV private constructor(private val prefs: SharedPreferences) {

    fun encode(key: String, value: String?): Boolean = prefs.edit().putString(key, value).commit()

    fun encode(key: String, value: Int): Boolean = prefs.edit().putInt(key, value).commit()

    fun encode(key: String, value: Boolean): Boolean = prefs.edit().putBoolean(key, value).commit()

    fun encode(key: String, value: Long): Boolean = prefs.edit().putLong(key, value).commit()

    fun encode(key: String, value: Float): Boolean = prefs.edit().putFloat(key, value).commit()

    fun encode(key: String, value: Double): Boolean = prefs.edit().putLong(key, value.toRawBits()).commit()

    fun decodeInt(key: String, defaultValue: Int): Int = prefs.getInt(key, defaultValue)

    fun decodeBool(key: String, defaultValue: Boolean): Boolean = prefs.getBoolean(key, defaultValue)

    fun decodeString(key: String, defaultValue: String?): String? = prefs.getString(key, defaultValue)

    companion object {
        private lateinit var appContext: Context

        @JvmStatic
        fun initialize(context: Context): String {
            appContext = context.applicationContext
            return appContext.filesDir.absolutePath + "/mmkv"
        }

        @JvmStatic
        fun defaultMMKV(): MMKV = MMKV(appContext.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE))
    }
}
