package app.speech

/**
 * The extension form chat callers use (`e.userFacingError(FunctionDispatcher(21))`): a network
 * failure in the cause chain gives the offline text, anything else the [fallback]'s text for this
 * throwable. EmailTextProcessor.userFacingError is the body.
 */
fun Throwable.userFacingError(fallback: (Throwable) -> Any?): String =
    EmailTextProcessor.userFacingError(this) { fallback(it) as String }
