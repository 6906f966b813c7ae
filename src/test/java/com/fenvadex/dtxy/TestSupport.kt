/*
 * Test helpers for Robolectric: a SoundPool shadow collects stopped stream IDs in one shared list,
 * two helpers drive the main looper, and two read SoundManager's private pool and a view
 * background's source resource.
 */
package com.fenvadex.dtxy

import android.media.SoundPool
import android.os.Looper
import android.view.View
import app.util.SoundManager
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowSoundPool
import java.time.Duration

/**
 * Records the streams that SoundManager stops, which the stock shadow leaves out.
 * robolectric.properties applies it to every test, so all share one sandbox.
 */
@Implements(SoundPool::class)
class StopRecordingSoundPool : ShadowSoundPool() {
    @Implementation
    fun stop(streamID: Int) {
        // The list lives in the companion object and is not cleared here, so it keeps entries from
        // earlier tests until a test clears it.
        stopped.add(streamID)
    }

    companion object {
        val stopped = mutableListOf<Int>()
    }
}

fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/** Runs the main looper until done, giving work started off the main thread a moment. */
fun waitFor(done: () -> Boolean) {
    // Stops after 300 rounds with a 10 ms sleep each, about three seconds, and returns without
    // failing if done() is still false.
    repeat(300) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(10)
    }
}

fun soundPool() = shadowOf(
    SoundManager::class.java.getDeclaredField("soundPool").apply { isAccessible = true }.get(SoundManager) as SoundPool
)

fun createdFrom(view: View) = shadowOf(view.background).createdFromResId
