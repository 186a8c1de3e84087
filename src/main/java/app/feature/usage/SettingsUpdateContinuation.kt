/*
 * Saves the enabled flag from setOptionEnabled by applying a SetOptionEdit to the preferences
 * DataStore.
 */
package app.feature.usage

import androidx.datastore.preferences.core.edit
import app.chat2.DataStoreProvider
import app.chat2.SetOptionEdit

suspend fun LlmViewModel.settingsUpdateContinuation(enabled : Boolean) {
	DataStoreProvider.getDataStore2(settings.appContext).edit(SetOptionEdit(enabled))
}
