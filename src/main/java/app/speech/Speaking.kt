package app.speech

/** A reply is being fetched or spoken. */
object Speaking : TtsResult()
