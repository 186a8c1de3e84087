package app.chat2

import com.ixrovio.rai.data.models.WebPreferences

/** Fetches the user's preferences from the web API. */
class FetchPreferences(private val repository: ChatRepository) {
    /**
     * Exceptions from the call come back as a failed Result instead of being thrown.
     */
    suspend operator fun invoke(): Result<WebPreferences> =
        runCatching { repository.webApi.getPreferences() }
}
