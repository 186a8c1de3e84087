/*
 * Runs clearLocalDataBlock(enabled) inside awaitModelFetchState, using getDataStore2 on the
 * repository's context.
 */
package app.settings

import app.chat2.clearLocalDataBlock
import app.chat2.getDataStore2

suspend fun SettingsViewModel.ClearLocalDataCoroutine(enabled: Boolean) {
    awaitModelFetchState(settingsRepository.context.getDataStore2()) { clearLocalDataBlock(enabled) }
}
