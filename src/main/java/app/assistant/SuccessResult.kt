/*
 * Holds a tool's result map, with the timestamp defaulting to creation time in epoch milliseconds.
 */
package app.assistant

/** Tool executed successfully */
data class SuccessResult(
    val data: Map<String, Any?>,
    val timestamp: Long = System.currentTimeMillis()
) : ToolOutcome() {
    override fun toString(): String = "Success(data=$data, timestamp=$timestamp)"
}
