/*
 * Runs one named tool from the registry through a fixed order of checks: lookup, the per-tool
 * enabled flow, device availability, an optional one-minute cache, then the tool itself.
 */
package app.assistant

import android.util.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.first

class ToolExecution(
    private val registry: ToolRegistry,
    private val toolName: String,
    private val cacheable: Boolean,
    private val arguments: Map<String, Any?>,
) {
    suspend fun execute(): ToolOutcome {
        val tool = registry.tools[toolName]
            ?: return ErrorResult("Tool not found: $toolName")
        val isEnabled = registry.infoSources[toolName]
        // first() suspends until the flow emits; a tool with no flow counts as enabled.
        val enabled = isEnabled?.let { it.first() } ?: true
        if (!enabled) {
            return SuccessResult(
                mapOf(
                    "status" to "disabled",
                    "hint" to "This tool is turned off in Settings > Device tools.",
                )
            )
        }
        if (!tool.isAvailable()) {
            return NotAvailableResult("Tool $toolName is not available on this device")
        }
        // Argument-less calls may reuse a result cached within the last minute
        if (cacheable && arguments.isEmpty()) {
            // Entries of any other type are ignored. Example: stored at 1,000,000 ms, a call at
            // 1,060,000 is a hit, while at 1,060,001 the tool runs again.
            val cachedResult = registry.pendingTools[toolName] as? CachedResult
            if (cachedResult != null && System.currentTimeMillis() - cachedResult.timestamp <= 60_000L) {
                return cachedResult.result
            }
        }
        return try {
            val result = tool.execute(arguments)
            // Any argument-less success is stored, whether or not this call was cacheable.
            if (result is SuccessResult && arguments.isEmpty()) {
                registry.pendingTools[toolName] = CachedResult(result, System.currentTimeMillis())
            }
            result
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation propagates instead of becoming an ErrorResult.
            throw e
        } catch (e: Exception) {
            Log.e("ToolRegistry", "Error executing tool $toolName", e)
            ErrorResult("Tool execution failed: ${e.message}")
        }
    }
}
