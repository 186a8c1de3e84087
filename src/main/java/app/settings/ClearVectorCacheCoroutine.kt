/*
 * Runs clearVectorCacheBlock(enabled) inside awaitModelFetchState, using getDataStore2 on the
 * repository's context.
 */
package app.settings

import app.chat2.clearVectorCacheBlock
import app.chat2.getDataStore2

suspend fun SettingsViewModel.ClearVectorCacheCoroutine(enabled: Boolean) {
    awaitModelFetchState(settingsRepository.context.getDataStore2()) { clearVectorCacheBlock(enabled) }
}
