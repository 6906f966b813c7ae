/*
 * Picks random indices with Kotlin's default Random. The bound must be positive, or nextInt throws
 * IllegalArgumentException.
 */
package app.util

import kotlin.random.Random

object RandomUtil {
    /**
     * A random index into a list of the given size.
     */
    fun randomIndex(size: Int): Int = nextInt(size)

    fun nextInt(bound: Int): Int = Random.nextInt(bound)
}
