package app.assistant

/** Feature not available, with the reason why */
data class NotAvailableResult(val reason: String) : ToolOutcome() {
    /**
     * Prints under the shorter name NotAvailable, not the class name.
     */
    override fun toString(): String = "NotAvailable(reason=$reason)"
}
