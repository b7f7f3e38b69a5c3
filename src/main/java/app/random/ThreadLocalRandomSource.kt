/*
 * Every random request goes to ThreadLocalRandom.current(), so each calling thread draws from its
 * own generator rather than from one shared instance.
 */
package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import kotlin.random.Zi_2

class ThreadLocalRandomSource:Zi_2(){
    /**
     * The bounds follow ThreadLocalRandom: from is inclusive, until is exclusive, and from >=
     * until throws IllegalArgumentException.
     */
    override fun nextInt(
        from: Int,
        until: Int
    ): Int {
        return ThreadLocalRandom.current().nextInt(from, until)
    }

    override fun nextDouble(until: Double): Double {
       return ThreadLocalRandom.current().nextDouble(until)
    }

    override fun nextLong(until: Long): Long {
        return ThreadLocalRandom.current().nextLong(until)
    }

    override fun nextLong(from: Long, until: Long): Long {
        return ThreadLocalRandom.current().nextLong(from, until)
    }

    override fun Zi(): Random {
        return ThreadLocalRandom.current()
    }
}
