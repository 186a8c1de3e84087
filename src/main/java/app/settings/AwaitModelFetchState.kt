package app.settings

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit

/** Applies [block] to [store] and returns once the edit is written (the settings coroutines' store edit). */
suspend fun awaitModelFetchState(store: DataStore<Preferences>, block: MutablePreferences.() -> Unit): Preferences =
    store.edit { it.block() }
