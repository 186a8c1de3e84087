package app.speech

/** The engine could not play the reply. */
data class TtsError(val message: String) : TtsResult() {
    /**
     * Prints without the class name, e.g. "Error(message=x)".
     */
    override fun toString(): String = "Error(message=$message)"
}
