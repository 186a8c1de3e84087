package app.util

import app.chat2.ChatUtils
import retrofit2.HttpException

/**
 * The text a screen shows for a failed action: the server's message for an HTTP error, the
 * message of a local check (the repositories throw IllegalArgumentException/IllegalStateException
 * with a ready sentence, e.g. "Unlock your chats to use projects."), otherwise the offline text or
 * "[fallback]. Try again." from ChatUtils.networkErrorMessage.
 */
fun errorMessage(fallback: String, cause: Exception): String = when (cause) {
    is HttpException -> ChatUtils.errorMessageFrom(cause, fallback)
    is IllegalArgumentException, is IllegalStateException ->
        cause.message?.takeIf { it.isNotBlank() } ?: ChatUtils.networkErrorMessage(fallback, cause)
    else -> ChatUtils.networkErrorMessage(fallback, cause)
}
