package persistent.trie

import java.util.NoSuchElementException
import util.IndexUtils

/**
 * Iterates a 32-way trie, keeping in path the nodes from the root down to the leaf holding the
 * current index.
 */
internal class TrieIterator<out T>(
    root: Array<Any?>,
    index: Int,
    size: Int,
    trieSize: Int
) : CursorUtil<T>(index, size) {

    internal var depth: Int = trieSize
    internal var path: Array<Any?> = arrayOfNulls(trieSize)
    private var leafReached: Boolean = false

    private fun currentElement(): T {
        // Leaves hold 32 elements, so the low 5 bits pick the slot; path[depth - 1] is always the
        // leaf.
        val elementIndexInLeaf = index and 0x1f
        val leaf = path[depth - 1] as Array<Any?>
        val element: T = leaf[elementIndexInLeaf] as T

        return element
    }

    init {
        path[0] = root // Set root asn the first element in the path
        // No element exists at the end position, so the path is built for index - 1, the last
        // element, which previous() then returns without a refill.
        leafReached =
            index == size // True when the iterator starts behind the last element
        populatePath(
            index - if (leafReached) 1 else 0,
            1
        )
    }


    private fun populatePath(indexApproximation: Int, startDepth: Int) {
        // Each level consumes 5 bits, and the leaf node itself is chosen at shift 5.
        var currentShift = (depth - startDepth) * 5
        var level = startDepth

        while (level < depth) {
            val currentNode = path[level - 1] as Array<Any?>
            val currentAddr = IndexUtils.indexSegment(indexApproximation, currentShift)
            path[level] = currentNode[currentAddr]
            currentShift -= 5
            level++
        }
    }

    /**
     * Refills the levels of the path whose index segments, counted up from the leaf,
     * all equal [bitShift].
     */
    private fun shiftPath(bitShift: Int) {
        var skippedLevels = 0
        // Counts the trailing segments equal to bitShift: 0 after a forward step, 31 after a
        // backward one. Index 32 has one such segment, so only the leaf is refilled, while index
        // 1024 refills two levels.
        while (IndexUtils.indexSegment(index, skippedLevels) == bitShift) {
            skippedLevels += 5
        }

        if (skippedLevels > 0) {
            val populateStartDepth = depth - 1 - skippedLevels / 5
            populatePath(index, populateStartDepth + 1)
        }
    }

    override fun next(): T {
        if (!hasNext()) throw NoSuchElementException()

        val currentElement = currentElement()
        index++

        if (index == size) {
            leafReached = true
        } else {
            // Refill the path once the index moves into another leaf
            shiftPath(0)
        }

        return currentElement
    }

    override fun previous(): T {
        if (!hasPrevious()) throw NoSuchElementException()

        index--
        return if (leafReached) {
            leafReached = false
            currentElement()
        } else {
            // find element of previous
            shiftPath(31)
            currentElement()
        }
    }
}
