/*
 * Saves enabled by applying a SetFlagEdit to the DataStore that getDataStore2 returns for the app
 * context.
 */
package app.feature.usage

import androidx.datastore.preferences.core.edit
import app.chat2.DataStoreProvider
import app.chat2.SetFlagEdit

suspend fun LlmViewModel.settingsFlowContinuation(enabled : Boolean) {
	DataStoreProvider.getDataStore2(settings.appContext).edit(SetFlagEdit(enabled))
}
