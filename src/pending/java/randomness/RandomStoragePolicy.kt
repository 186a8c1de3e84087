/*
 * Reads random from a RandomHolder built with 1, casting it to Random.
 */
package randomness

import holders.RandomHolder
import java.util.Random

class RandomStoragePolicy : RandomSourceBase() {
    private val randomSource = RandomHolder(1)

    override val random: Random
        get() = randomSource.get() as Random
}
