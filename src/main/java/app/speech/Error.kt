/*
 * The failure outcome of recognition, carrying a readable message and the raw SpeechRecognizer
 * error code.
 */
package app.speech

data class Error(
    val message: String,
    val code: Int
) : RecognitionResult()
