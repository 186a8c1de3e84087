/*
 * Failure outcome for a tool call, carrying a message and an optional code.
 */
package app.assistant

data class ErrorResult(val message: String, val code: String? = null) : ToolOutcome() {
    override fun toString(): String = "Error(message=$message, code=$code)"
}
