/*
 * Suspends until the given flow completes, handing every value to a MultiEmitCollector bound to
 * the registry and tool name.
 */
package app.assistant

import app.notifications.ui.MultiEmitCollector
import kotlinx.coroutines.flow.Flow

class ToolStateCollector(
    private val flow: Flow<*>,
    private val registry: ToolRegistry,
    private val toolName: String,
) {
    suspend fun collect() { flow.collect(MultiEmitCollector(8, registry, toolName)) }
}
