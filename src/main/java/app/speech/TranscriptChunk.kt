package app.speech

/**
 * A transcript fragment with its speaker role and whether it is final.
 */
data class TranscriptChunk(
    val role: String,
    val text: String,
    val isFinal: Boolean,
)
