/*
 * Suspend callback that calls b on its source when invoked.
 */
package app.chat4

import O.b
import kotlinx.coroutines.CoroutineScope

class ResumeTask(
    val source: O.m_2
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        source.b()
    }
}
