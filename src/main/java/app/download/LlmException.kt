package app.download

/** Failure of the on-device engine; the message is shown to the user. */
class LlmException(message: String) : Exception(message)
