package app.helpers

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit

/** Applies [transform] to the stored preferences in one edit and waits until it is written. */
suspend fun DataStore<Preferences>.awaitModelState(transform: suspend (MutablePreferences) -> Unit): Preferences =
    edit(transform)

/** The same edit through a first-commit Java edit lambda (AppHelpers.awaitModelState is the body). */
@JvmName("awaitModelStateThrough")
suspend fun DataStore<Preferences>.awaitModelState(transform: Function2<Any?, Any?, Any?>): Preferences =
    AppHelpers.awaitModelState(this, transform)
