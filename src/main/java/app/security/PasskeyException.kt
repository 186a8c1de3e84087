package app.security

/**
 * A passkey ceremony that ended without a result to report as an error: callers end loading
 * quietly on it, unlike other failures, which carry a message to show.
 */
open class PasskeyException(message: String? = null) : Exception(message) {

    /** The user dismissed the platform's passkey sheet. */
    class Cancelled : PasskeyException("The passkey request was dismissed")
}
