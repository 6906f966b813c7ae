/*
 * Keeps the default MMKV store in one shared object. init or initDefault must set kv first, or put
 * throws on the !! access.
 */
package app.util

import android.content.Context
import com.tencent.mmkv.MMKV

object KvStore {
    var kv: MMKV? = null

    fun init(context: Context) {
        MMKV.initialize(context)
        kv = MMKV.defaultMMKV()
    }

    /**
     * Skips MMKV.initialize and does not use context, so MMKV must already be initialized.
     */
    fun initDefault(context: Context) {
        kv = MMKV.defaultMMKV()
    }


    fun isInitialized() = kv != null

    fun put(key: String, value: Any) {
        // Values of other types, such as a Short, match no branch and are not stored.
        when (value) {
            is String -> kv!!.encode(key, value)
            is Int -> kv!!.encode(key, value)
            is Boolean -> kv!!.encode(key, value)
            is Long -> kv!!.encode(key, value)
            is Float -> kv!!.encode(key, value)
            is Double -> kv!!.encode(key, value)
        }
    }

}
