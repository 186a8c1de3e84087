package app.chat2

/** Stores whether the legal gate is currently loading and any error. */
data class LegalGateState(
    val isLoading: Boolean = false,
    val error: String? = null,
) {
    /** The names the settings' model status dialog reads (ModelPicker): busy while loading, the error as its message. */
    val busy: Boolean get() = isLoading
    val message: String? get() = error
}
