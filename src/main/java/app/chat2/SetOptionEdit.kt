package app.chat2

import androidx.datastore.preferences.core.MutablePreferences
import app.chat2.CommandParser as SettingsKeys

/** The on-device model's thinking switch (LOCAL_THINKING) as the preferences edit the first commit's SettingsUpdateContinuation applies. */
class SetOptionEdit(private val enabled: Boolean) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[SettingsKeys.LOCAL_THINKING] = enabled
    }
}
