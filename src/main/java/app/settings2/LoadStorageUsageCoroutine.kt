/*
 * Loads storage usage from the API into StorageState. A success clears storageFailed, while a
 * failure sets it and keeps the earlier usage value.
 */
package app.settings2

import kotlinx.coroutines.flow.update

internal suspend fun loadStorageUsageCoroutine(model: ReferralViewModel) {
        runCatching { model.api.getStorageUsage() }
            .onSuccess { usage -> model._state.update { s: StorageState -> s.copy(storage = usage, storageFailed = false) } }
            .onFailure { _: Throwable -> model._state.update { s: StorageState -> s.copy(storageFailed = true) } }
    }
