package app.util.list

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * Doubly linked node whose links change only through the atomic updaters. Subclasses decide when a
 * node counts as removed.
 */
abstract class LockFreeListNode(prev: QueryPart?) {
    companion object {
        @JvmField
        val nextUpdater: AtomicReferenceFieldUpdater<LockFreeListNode, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(LockFreeListNode::class.java, Any::class.java, "_next\$volatile")
        @JvmField
        val prevUpdater: AtomicReferenceFieldUpdater<LockFreeListNode, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(LockFreeListNode::class.java, Any::class.java, "_prev\$volatile")
    }

    // Read and written only through the updaters above, which look these fields up by name
    @Volatile
    private var `_next$volatile`: Any? = null
    @Volatile
    private var `_prev$volatile`: Any? = prev

    // The following node, or null at the tail or when the link holds the closed marker
    val next: LockFreeListNode?
        get() {
            val value = nextUpdater.get(this)
            if (value === ListMarkers.CLOSED) return null
            return value as LockFreeListNode?
        }

    /**
     * Once cleared, a prev link is never restored by removeNode.
     */
    fun clearPrev() {
        prevUpdater.set(this, null)
    }

    // Links the nearest live neighbours on both sides to each other; a node without a next one is left in place
    fun removeNode() {
        // A node with no next one is left in place.
        if (next == null) return
        outer@ while (true) {
            // Follows prev links back past removed nodes to the nearest live one, or to null.
            var prev = prevUpdater.get(this) as LockFreeListNode?
            while (prev != null && prev.isRemoved) prev = prevUpdater.get(prev) as LockFreeListNode?
            var currNextPointer = next!!
            while (currNextPointer.isRemoved) { // move to the right side, stopping at the tail
                currNextPointer = currNextPointer.next ?: break
            }
            while (true) {
                val oldPrev = prevUpdater.get(currNextPointer)
                // a cleared prev link stays cleared
                val newPrev: LockFreeListNode? = if (oldPrev == null) null else prev
                do {
                    // The successor's prev link is swapped first, and the predecessor's next link
                    // is set only after that succeeds.
                    if (prevUpdater.compareAndSet(currNextPointer, oldPrev, newPrev)) {
                        if (prev != null) {
                            nextUpdater.set(prev, currNextPointer)
                        }
                        // a neighbour got removed meanwhile -- start over
                        if (currNextPointer.isRemoved && currNextPointer.next != null || prev != null && prev.isRemoved) continue@outer
                        return
                    }
                } while (prevUpdater.get(currNextPointer) === oldPrev)
            }
        }
    }

    abstract val isRemoved: Boolean
}
