package app.speech

/**
 * A partial result from speech recognition, delivered by onPartialResults.
 */
data class PartialResult(
    val text: String
) : RecognitionResult()
