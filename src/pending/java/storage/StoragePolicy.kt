/*
 * Holds a kind and an inMemory flag that both enabled and check return, whatever colors is.
 */
package storage

import colors.ColorPair
import flags.StorageFlag

class StoragePolicy : StorageFlag {
    val kind: Int
    var inMemory: Boolean = false

    constructor(inMemory: Boolean) {
        this.kind = 1
        this.inMemory = inMemory
    }

    /**
     * Only kind 2 starts with inMemory false.
     */
    constructor(kind: Int) {
        this.kind = kind
        inMemory = kind != 2
    }

    override fun enabled(): Boolean = inMemory

    override fun check(colors: ColorPair): Boolean = inMemory

    /**
     * Only kind 0 has its own text, chosen by the current inMemory value.
     */
    override fun toString(): String = when (kind) {
        0 -> if (inMemory) "Main memory only with no size restriction" else "Scratch file only with no size restriction"
        else -> super.toString()
    }

    fun logMessage(tag: String, message: String) {
        if (inMemory) {
            // Builds the tag only; nothing is logged
            "AS/$tag"
        }
    }
}
