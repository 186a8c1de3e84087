/*
 * On dispose, the handle acts only if its index is at or past the buffer head and its slot still
 * holds this handle. It then writes StateFlows.UNINITIALIZED there and trims the buffer.
 */
package app.util.flow

import kotlinx.coroutines.DisposableHandle

/**
 * Handle that clears its own slot in [buffer] when disposed.
 */
class SlotDisposable(
    val buffer: SlotBuffer,
    val index: Long,
    val value: Any?,
    val continuation: Any?
) : DisposableHandle {
    override fun dispose() {
        val index = index
        synchronized(buffer) {
            if (index >= buffer.head()) {
                val m = buffer.slots!!
                // With 8 slots, index 9 gives 9 and 7, which is slot 1.
                val p = (index.toInt()) and (m.size - 1)
                if ((m[p] as Any?) !== this) return
                StateFlows.setAt(m, index, StateFlows.UNINITIALIZED)
                buffer.trim()
            }
        }
    }
}
