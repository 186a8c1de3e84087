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
}
