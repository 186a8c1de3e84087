package app.chat4

/**
 * Merged small lambdas, picked by [case]. Cases 18, 19 and 20 are the error labels of the library
 * actions (run an action, delete an item, create a share link): a failure that is not a network
 * error is shown by its own message, cut to 200 characters.
 */
class UiLabelMapper(val case: Int) : (Throwable) -> String {
    override fun invoke(error: Throwable): String = when (case) {
        18, 19, 20 -> error.message?.take(200) ?: "Something went wrong. Try again."
        else -> throw IllegalArgumentException("UiLabelMapper case $case is not an error label")
    }

    /**
     * Case 10 is the debounce of chat5.ChatViewModel's conversation search: a cleared query is
     * passed on at once, a typed one once it has stood for 300 ms.
     */
    fun timeoutMillis(query: Any?): Long = when (case) {
        10 -> if ((query as String).isBlank()) 0L else 300L
        else -> throw IllegalArgumentException("UiLabelMapper case $case is not a debounce")
    }
}
