package app.speech

/** The state of a dictation: ready, a partial or final transcript, or an error. */
abstract class RecognitionResult
