package com.fenvadex.dtxy

import android.media.SoundPool
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowSoundPool

/**
 * Records the streams that SoundManager stops, which the stock shadow leaves out.
 * robolectric.properties applies it to every test, so all share one sandbox.
 */
@Implements(SoundPool::class)
class StopRecordingSoundPool : ShadowSoundPool() {
    @Implementation
    fun stop(streamID: Int) {
        stopped.add(streamID)
    }

    companion object {
        val stopped = mutableListOf<Int>()
    }
}
