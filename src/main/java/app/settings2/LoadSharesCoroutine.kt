/*
 * Loads the share list from the cloud client into StorageState. On failure it sets only
 * sharesFailed and leaves any earlier shares in place.
 */
package app.settings2

import kotlinx.coroutines.flow.update

internal suspend fun loadSharesCoroutine(model: ReferralViewModel) {
        runCatching { model.cloud.listShares() }
            .onSuccess { list -> model._state.update { s: StorageState -> s.copy(shares = list, sharesFailed = false) } }
            .onFailure { _: Throwable -> model._state.update { s: StorageState -> s.copy(sharesFailed = true) } }
    }
