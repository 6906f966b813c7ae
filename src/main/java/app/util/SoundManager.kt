/*
 * Plays short sounds through one SoundPool. Each raw resource id maps to its loaded sound id and
 * to its latest stream id. init must run first, because loadSound and play use the lateinit pool.
 * currentResId records the last non-effect sound, so a later autoStop play stops it first.
 */
package app.util

import android.content.Context
import android.media.SoundPool
import com.fenvadex.dtxy.R

object SoundManager {
    private lateinit var soundPool: SoundPool
    private val soundIds = HashMap<Int, Int>()
    private val streamIds = HashMap<Int, Int>()
    var currentResId = 0
        private set

    private var initialized = false
    fun init(context: Context) {
        // Repeated calls keep the first pool and the sounds already loaded.
        if (initialized) return
        initialized = true
        soundPool = SoundPool.Builder()
            .setMaxStreams(8)
            .build()

        loadSound(context, R.raw.music_answer_right)
        loadSound(context, R.raw.music_answer_error)
    }

    fun loadSound(context: Context, resId: Int) {
        val soundId = soundPool.load(context, resId, 1)
        soundIds[resId] = soundId
    }

    fun playSound(resId: Int) {
        playSoundLoop(resId, 0, true)
    }

    fun playSoundLoop(resId: Int, loop: Int, autoStop: Boolean) {
        playSoundInternal(resId, loop, autoStop, false)
    }

    fun playSoundInternal(
        resId: Int,
        loop: Int,
        autoStop: Boolean,
        isEffect: Boolean
    ) {
        // A resource that was never loaded returns here without playing.
        val soundId = soundIds[resId] ?: return

        if (autoStop) {
            if (currentResId != 0) {
                stopSound(currentResId)
            }
        }

        // Plays at full left and right volume, priority 1, normal rate. A loop of 0 plays the
        // sound once.
        val streamId = soundPool.play(
            soundId,
            1f, 1f,
            1,
            loop,
            1f
        )

        if (!isEffect) {
            currentResId = resId
        }

        // Only the newest stream per resource is kept, so stopSound stops only that one.
        streamIds[resId] = streamId
    }

    fun stopSound(resId: Int) {
        val streamId = streamIds[resId]
        if (streamId != null) {
            soundPool.stop(streamId)
            // Cleared even when the stopped resource was not the current one.
            currentResId = 0
        }
    }

}
