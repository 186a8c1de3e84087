package app.settings2

import app.chat2.DataStoreProvider
import app.chat2.StoreTextLambda
import app.helpers.awaitModelState

/** Writes [key] through the settings store of this view model. */
internal suspend fun ProfilesViewModel.setValue(key: String) {
    // Suspends until the store has processed the text write for key.
    DataStoreProvider.storeFor(settings.context).awaitModelState(StoreTextLambda(key, null))
}
