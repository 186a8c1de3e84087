package app.settings

import android.content.Context
import androidx.core.content.edit
import androidx.datastore.preferences.core.edit
import app.chat2.DataStoreProvider
import app.chat2.EditHistory

// Stores the chosen language in the settings store and in the locale
// preferences, then reports completion.
internal suspend fun saveLanguage(
    owner: SettingsViewModel,
    language: String,
    onDone: () -> Unit,
) {
    // Suspends until the store edit has completed, so the preference write below only starts after
    // it.
    DataStoreProvider.dataStore(owner.settingsRepository.context).edit(
        EditHistory(
            language,
            null,
        ),
    )
    // The ktx edit uses apply by default, so onDone can run before this value reaches disk.
    owner.context
        .getSharedPreferences("locale_prefs", Context.MODE_PRIVATE)
        .edit { putString("app_language", language) }
    onDone()
}
