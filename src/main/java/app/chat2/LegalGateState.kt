package app.chat2

/** Stores whether the legal gate is currently loading and any error. */
data class LegalGateState(
    val isLoading: Boolean = false,
    val error: String? = null,
)
