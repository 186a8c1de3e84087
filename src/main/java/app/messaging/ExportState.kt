package app.messaging

/** UI state for the export flow. */
data class State(
    val busy: Boolean = false,
    val error: String? = null,
    val progress: String? = null,
)
