package app.settings2

import app.chat2.DataStoreProvider
import app.chat2.SaveBooleanPrefActionU
import app.helpers.awaitModelState

/** Writes the flag [key] through the settings store of this view model. */
internal suspend fun ProfilesViewModel.setFlag(key: Boolean) {
    // Suspends until the store has processed the flag write.
    DataStoreProvider.storeFor(settings.context).awaitModelState(SaveBooleanPrefActionU(key, null))
}
