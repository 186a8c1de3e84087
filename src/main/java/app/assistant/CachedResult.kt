/*
 * Pairs a successful tool result with the epoch-millisecond time it was stored.
 */
package app.assistant

data class CachedResult(
    val result: SuccessResult,
    val timestamp: Long
)
