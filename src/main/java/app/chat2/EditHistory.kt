package app.chat2

import androidx.datastore.preferences.core.MutablePreferences
import kotlin.coroutines.Continuation

/** The settings store's edit that saveLanguage runs: the chosen language under PREFERRED_LANGUAGE. */
class EditHistory(private val language: String, @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?) :
    suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[CommandParser.PREFERRED_LANGUAGE] = language
    }
}
