/*
 * Suspend callback that calls b on its held source when run.
 */
package app.chat4

import O.b
import kotlinx.coroutines.CoroutineScope

class ObserveTask(
    val source: O.m_2,
    continuation: Any? = null,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        source.b()
    }
}
