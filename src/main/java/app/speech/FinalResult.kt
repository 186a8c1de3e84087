package app.speech

/**
 * The final result of the speech session, delivered by onResults.
 */
data class FinalResult(
    val text: String
) : RecognitionResult()
