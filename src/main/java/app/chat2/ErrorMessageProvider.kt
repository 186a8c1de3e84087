/*
 * Builds a failure message by choosing a fixed prefix for the operation index and appending the
 * stored exception's message.
 */
package app.chat2

/** Builds the failure message for one of several account/subscription operations, chosen by [index]. */
class ErrorMessageProvider(val index: Int, val e: Exception) : (Throwable) -> String {

    /**
     * The thrown argument is ignored and the text comes from e. Any index outside 0 to 8, such as
     * -1 or 9, falls to the session message, and a null message reads as "Failed to load plans:
     * null".
     */
    override fun invoke(it: Throwable): String = when (index) {
        0 -> "Failed to request account deletion: " + e.message
        1 -> "Failed to confirm account deletion: " + e.message
        2 -> "Failed to get portal URL: " + e.message
        3 -> "Failed to load plans: " + e.message
        4 -> "Failed to resume renewal: " + e.message
        5 -> "Failed to select plan: " + e.message
        6 -> "Failed to cancel renewal: " + e.message
        7 -> "Failed to load subscription: " + e.message
        8 -> "Failed to create checkout: " + e.message
        else -> "Failed to verify session: " + e.message
    }
}
